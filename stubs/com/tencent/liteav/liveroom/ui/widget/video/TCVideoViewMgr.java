// Stand-in for the live-room demo module's TCVideoViewMgr (not served): hands out the link-mic
// slots, one per user, and takes them back.
package com.tencent.liteav.liveroom.ui.widget.video;

import android.view.View;

import java.util.List;

public class TCVideoViewMgr {
    private final List<TCVideoView> mViews;

    public TCVideoViewMgr(List<TCVideoView> views, TCVideoView.OnRoomViewListener listener) {
        mViews = views;
    }

    /** The user's slot, else a free one; null when all are taken. */
    public TCVideoView applyVideoView(String userId) {
        TCVideoView free = null;
        for (TCVideoView v : mViews) {
            if (userId.equals(v.userId)) return v;
            if (v.userId == null && free == null) free = v;
        }
        if (free != null) {
            free.userId = userId;
            free.setVisibility(View.VISIBLE);
        }
        return free;
    }

    public void recycleVideoView(String userId) {
        for (TCVideoView v : mViews) {
            if (userId.equals(v.userId)) recycle(v);
        }
    }

    public void recycleVideoView() {
        for (TCVideoView v : mViews) recycle(v);
    }

    /** The slot of the first user on the link, else the first slot. */
    public TCVideoView getPkUserView() {
        for (TCVideoView v : mViews) {
            if (v.userId != null) return v;
        }
        return mViews.get(0);
    }

    public void clearPKView() {
        recycle(getPkUserView());
    }

    private static void recycle(TCVideoView v) {
        v.userId = null;
        v.setVisibility(View.GONE);
    }
}
