// Stand-in for the live-room demo module's TCVideoView (not served): a link-mic slot holding one
// user's video surface.
package com.tencent.liteav.liveroom.ui.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoView extends FrameLayout {
    public TXCloudVideoView playerVideo;
    String userId;

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerVideo = new TXCloudVideoView(context);
        addView(playerVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showKickoutBtn(boolean show) {
    }

    public interface OnRoomViewListener {
        void onKickUser(String userId);
    }
}
