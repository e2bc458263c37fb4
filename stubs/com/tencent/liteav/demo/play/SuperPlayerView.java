// Stand-in for the SuperPlayer demo module's SuperPlayerView (customised; not served, and its
// LiteAV player is native). It decodes no video; it keeps the play state and mode the app reads,
// and shows the watermark over an empty video surface.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.liteav.demo.play.view.WaterMarkBg;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Collections;

public class SuperPlayerView extends FrameLayout {
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;
    public static final int PLAYMODE_WINDOW = 1;

    private final TXCloudVideoView mVideoView;
    private final ImageView mWaterMarkView;
    private int mPlayState = PLAYSTATE_END;
    private int mPlayMode = PLAYMODE_WINDOW;
    private SuperPlayerModel mModel;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TXCloudVideoView(context);
        mWaterMarkView = new ImageView(context);
        mWaterMarkView.setVisibility(View.GONE);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mWaterMarkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        // Only the state changes, so a url or fileId counts as playing though nothing decodes,
        // while the library's view starts its player here.
        boolean hasSource = model.url != null || (model.videoIdV2 != null && model.videoIdV2.fileId != null);
        mPlayState = hasSource ? PLAYSTATE_PLAYING : PLAYSTATE_END;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getCurrentPlayMode() {
        return mPlayMode;
    }

    /**
     * The mode is only stored, while the library's view also switches its layout to full screen or
     * a floating window.
     */
    public void requestPlayMode(int mode) {
        mPlayMode = mode;
    }

    public void switchLivePlayMode(int mode) {
        mPlayMode = mode;
    }

    public void updatePlayType(int type) {
    }

    public void onResume() {
        if (mPlayState == PLAYSTATE_PAUSE) mPlayState = PLAYSTATE_PLAYING;
    }

    public void onPause() {
        if (mPlayState == PLAYSTATE_PLAYING) mPlayState = PLAYSTATE_PAUSE;
    }

    public void release() {
        mPlayState = PLAYSTATE_END;
    }

    public void resetPlayer() {
        mPlayState = PLAYSTATE_END;
        mPlayMode = PLAYMODE_WINDOW;
    }

    public TXCloudVideoView getTXCloudVideoView() {
        return mVideoView;
    }

    public void setWaterMarkString(String text) {
        mWaterMarkView.setBackground(new WaterMarkBg(getContext(), Collections.singletonList(text), -30, 14));
    }

    public void handleWaterMark(boolean show) {
        mWaterMarkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
