/*
 * GSY video player that always shows a gray text watermark and reports playback progress to a
 * hosting OnlineVideoActivity. init sets the watermark right away from StringUtils and keeps the
 * progress SeekBar for the callbacks. Each progress update is forwarded to the activity after the
 * base class handles it. When a drag-to-seek ends, the activity's isCanDragSeekBar decides whether
 * the base release handling runs at all. The activity link exists only when the view's context is
 * an OnlineVideoActivity.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.develop.ui.course.OnlineVideoActivity;
import com.android.develop.utils.StringUtils;
import com.android.ford.R;
import com.android.zjctools.utils.ZColor;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.liteav.demo.play.view.WaterMarkBg;

import java.util.ArrayList;
import java.util.List;

public class WaterStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    ImageView waterWorkView;
    SeekBar seekBar;

    public WaterStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WaterStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public WaterStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        waterWorkView = (ImageView) findViewById(R.id.waterWorkView);
        // Kept so the same SeekBar instance can be passed to the activity on every progress tick.
        seekBar = (SeekBar) findViewById(com.android.develop.R.id.progress);
        setWaterMarkString(StringUtils.getWaterString());
    }

    public void setWaterMarkString(String waterMarkString) {
        List<String> list = new ArrayList<>();
        list.add(waterMarkString);
        // Unlike the other player, this does not change the overlay's visibility, so the watermark
        // shows as soon as init runs.
        waterWorkView.setBackgroundDrawable(new WaterMarkBg(getContext(), list, -30, 10, ZColor.byRes(com.android.develop.R.color.grayc14)));
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // Logs on every progress update, so this runs at the player's refresh rate.
        Log.e("devtag","progress:"+progress+" currentTime:"+currentTime+" totalTime:"+totalTime);
        // The instanceof check skips the callback in any other host, such as an activity of
        // another type.
        if(getContext() instanceof OnlineVideoActivity){
            ((OnlineVideoActivity)getContext()).progressCallback(currentTime,totalTime,seekBar);
        }
    }

    @Override
    protected void touchSurfaceUp() {
        if(getContext() instanceof OnlineVideoActivity) {
            // Runs when drag-seeking is forbidden and the inherited mChangePosition flag is set.
            // It closes the seek dialog and returns without calling super, so the base release
            // handling for that gesture is skipped.
            if (!((OnlineVideoActivity) getContext()).isCanDragSeekBar() && mChangePosition) {
                dismissProgressDialog();
                return;
            }
        }
        // Every other touch release, and all releases in other hosts, go through the base class.
        super.touchSurfaceUp();
    }

    @Override
    public int getLayoutId() {
        return com.android.develop.R.layout.widget_water_standard_video;
    }
}
