// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video). The real one decodes and
// draws video with native code; this one is a plain FrameLayout that inflates getLayoutId(), shows the cover and
// keeps the state the app reads: url, play tag, started flag, full-screen flag and callbacks. It plays
// nothing, so it never reports preparation or progress. Views it looks for in the layout, by id: start, back,
// title, fullscreen (ImageView), progress (SeekBar) and thumb (a ViewGroup holding the cover).
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.develop.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected Context mContext;
    protected boolean mChangePosition;

    private View mStartButton;
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private ImageView mFullscreenButton;
    private View mThumb;
    private VideoAllCallBack mCallBack;
    private String mUrl;
    private String mPlayTag = "";
    private boolean mStarted;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mFullscreen;
    private int mEnlargeRes;
    private int mShrinkRes;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mStartButton = start;
        }
        mStartButton.setOnClickListener(v -> startPlayLogic());
        // Views the layout lacks are made detached, so the app's calls on them still work.
        mBackButton = findViewById(R.id.back);
        if (mBackButton == null) mBackButton = new ImageView(context);
        mTitleTextView = findViewById(R.id.title);
        if (mTitleTextView == null) mTitleTextView = new TextView(context);
        mFullscreenButton = findViewById(R.id.fullscreen);
        if (mFullscreenButton == null) mFullscreenButton = new ImageView(context);
    }

    public int getLayoutId() {
        return 0;
    }

    private void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty() || mStarted) return;
        // Nothing decodes the stream, so the player stays started but never prepared.
        mStarted = true;
        GSYVideoManager.setCurrent(this);
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                             String title) {
        mUrl = url;
        mStarted = false;
        mTitleTextView.setText(title);
        return true;
    }

    public void setThumbImageView(View view) {
        ViewGroup container = findViewById(R.id.thumb) instanceof ViewGroup ? (ViewGroup) findViewById(R.id.thumb) : this;
        if (mThumb != null && mThumb.getParent() instanceof ViewGroup) ((ViewGroup) mThumb.getParent()).removeView(mThumb);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumb = view;
        container.addView(view, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setFullscreenImageRes(int enlargeRes, int shrinkRes) {
        mEnlargeRes = enlargeRes;
        mShrinkRes = shrinkRes;
        if (enlargeRes != 0) mFullscreenButton.setImageResource(enlargeRes);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime,
                                      boolean forceChange) {
        View bar = findViewById(R.id.progress);
        if (bar instanceof SeekBar) {
            ((SeekBar) bar).setProgress(progress);
            ((SeekBar) bar).setSecondaryProgress(secProgress);
        }
    }

    protected void touchSurfaceUp() {
        // Seeking by a drag on the surface needs a playing stream; none plays here.
    }

    protected void dismissProgressDialog() {
        // The drag-seek dialog is never shown here.
    }

    public void seekTo(long position) {
        // There is no stream to seek in.
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mFullscreen;
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mFullscreen = true;
        if (mShrinkRes != 0) mFullscreenButton.setImageResource(mShrinkRes);
        GSYVideoManager.setFull(this);
        return this;
    }

    /** Leaves full screen and tells the callback; used by GSYVideoManager.backFromWindowFull. */
    public void quitFullscreen() {
        mFullscreen = false;
        if (mEnlargeRes != 0) mFullscreenButton.setImageResource(mEnlargeRes);
        GSYVideoManager.setFull(null);
        if (mCallBack != null) mCallBack.onQuitFullscreen(mUrl, mTitleTextView.getText());
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mFullscreen) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mFullscreen) {
            GSYVideoManager.backFromWindowFull(activity);
        }
    }

    public void onVideoPause() {
        // Nothing plays, so there is nothing to pause or resume.
    }

    public void onVideoResume(boolean seek) {
    }

    public void release() {
        mStarted = false;
    }

    // The touch gestures seek and change volume or brightness of a playing stream, which this player lacks.
    public void setIsTouchWiget(boolean touch) {
    }

    public void setIsTouchWigetFull(boolean touch) {
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setReleaseWhenLossAudio(boolean release) {
        mReleaseWhenLossAudio = release;
    }

    public boolean isReleaseWhenLossAudio() {
        return mReleaseWhenLossAudio;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
