// Stand-in for the SuperPlayer demo module's VideoDataMgr (not served): the demo's video-list
// service, which this app doesn't query.
package com.tencent.liteav.demo.player.server;

public class VideoDataMgr {
    private static final VideoDataMgr INSTANCE = new VideoDataMgr();

    public static VideoDataMgr getInstance() {
        return INSTANCE;
    }

    public void setGetVideoInfoListListener(GetVideoInfoListListener listener) {
    }

    public interface GetVideoInfoListListener {
    }
}
