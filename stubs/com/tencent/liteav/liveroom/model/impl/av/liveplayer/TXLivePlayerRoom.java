// Stand-in for the live-room demo module's TXLivePlayerRoom (CDN players; native SDK): no player
// runs in this process, so there is nothing to stop.
package com.tencent.liteav.liveroom.model.impl.av.liveplayer;

public class TXLivePlayerRoom {
    private static final TXLivePlayerRoom INSTANCE = new TXLivePlayerRoom();

    public static TXLivePlayerRoom getInstance() {
        return INSTANCE;
    }

    public void stopAllPlay() {
    }
}
