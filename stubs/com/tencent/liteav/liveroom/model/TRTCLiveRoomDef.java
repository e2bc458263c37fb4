// Stand-in for the live-room demo module's TRTCLiveRoomDef (customised; not served).
package com.tencent.liteav.liveroom.model;

public class TRTCLiveRoomDef {
    public static class TRTCLiveUserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
        public int userVolumesCount;
    }

    public static class TRTCLiveRoomInfo {
        public int roomStatus;
    }
}
