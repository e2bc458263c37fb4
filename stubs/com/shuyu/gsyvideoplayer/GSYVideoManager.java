// Stands in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): it knows the player started last and
// the one shown full screen.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer sCurrent;
    private static StandardGSYVideoPlayer sFull;

    /** Called by the players: the one started last, and the one now full screen (null when none). */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        sCurrent = player;
    }

    public static void setFull(StandardGSYVideoPlayer player) {
        sFull = player;
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) sCurrent.release();
        sCurrent = null;
    }

    /** Leaves full screen; true when a player was full screen. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = sFull;
        if (full == null) return false;
        full.quitFullscreen();
        return true;
    }
}
