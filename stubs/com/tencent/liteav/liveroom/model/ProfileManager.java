// Stand-in for the live-room demo module's ProfileManager (not served): the demo's own sign-in,
// which this app doesn't use, so its user model stays empty.
package com.tencent.liteav.liveroom.model;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private final UserModel mUserModel = new UserModel();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    public static class UserModel {
        public String userId = "";
        public String userName = "";
        public String userAvatar = "";
    }
}
