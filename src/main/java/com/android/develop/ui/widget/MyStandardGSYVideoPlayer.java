/*
 * Wraps a GSY video player in a custom layout that adds a text watermark overlay and hides the
 * fullscreen button. init runs the base setup and then looks up views in the layout from
 * getLayoutId, so those ids must exist there. A caller first sets the watermark text, which
 * prepares the overlay but leaves it hidden, and then turns it on or off with handleWaterMark.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.ford.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.liteav.demo.play.view.WaterMarkBg;

import java.util.ArrayList;
import java.util.List;

public class MyStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView waterWorkView;

    public MyStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        waterWorkView = (ImageView) findViewById(R.id.waterWorkView);
        // The fullscreen control is hidden, disabled and made unclickable, so it can neither show
        // nor react to taps.
        findViewById(com.android.develop.R.id.fullscreen).setVisibility(INVISIBLE);
        findViewById(com.android.develop.R.id.fullscreen).setEnabled(false);
        findViewById(com.android.develop.R.id.fullscreen).setClickable(false);

    }

    /**
     * Wraps the single string in a list for WaterMarkBg and installs it as the overlay's
     * background.
     */
    public void setWaterMarkString(String waterMarkString) {
        List<String> list = new ArrayList<>();
        list.add(waterMarkString);
        waterWorkView.setBackgroundDrawable(new WaterMarkBg(mContext, list, -30, 10));
        // Stays INVISIBLE until handleWaterMark(true) is called. Call this before showing the
        // overlay so it is never visible without a background.
        waterWorkView.setVisibility(INVISIBLE);
    }

    public void handleWaterMark(boolean b) {
        if (b) {
            waterWorkView.setVisibility(View.VISIBLE);
        } else {
            // GONE also takes the overlay out of layout, unlike the INVISIBLE used when the text
            // is set.
            waterWorkView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.android.develop.R.layout.video_my_standard;
    }
}
