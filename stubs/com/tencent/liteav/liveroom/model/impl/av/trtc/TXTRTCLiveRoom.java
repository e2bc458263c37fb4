// Stand-in for the live-room demo module's TXTRTCLiveRoom (TRTC players; native SDK): no remote
// stream plays in this process, so there is nothing to stop.
package com.tencent.liteav.liveroom.model.impl.av.trtc;

public class TXTRTCLiveRoom {
    private static final TXTRTCLiveRoom INSTANCE = new TXTRTCLiveRoom();

    public static TXTRTCLiveRoom getInstance() {
        return INSTANCE;
    }

    public void stopAllPlay() {
    }
}
