// Stand-in for the live-room demo module's ProfileManager (not served): the demo's own sign-in,
// which this app doesn't use, so its user model is the user signed in to the app.
package com.tencent.liteav.liveroom.model;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private final UserModel mUserModel = new UserModel();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        mUserModel.userId = com.android.develop.common.SPManager.getInstance().getUid();
        mUserModel.userAvatar = com.android.develop.common.SPManager.getInstance().getAvatar();
        return mUserModel;
    }

    public static class UserModel {
        public String userId = "";
        public String userName = "";
        public String userAvatar = "";
    }
}
