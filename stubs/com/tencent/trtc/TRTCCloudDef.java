// Stand-in for Tencent TRTC's TRTCCloudDef (native SDK): the volume report of one user.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
