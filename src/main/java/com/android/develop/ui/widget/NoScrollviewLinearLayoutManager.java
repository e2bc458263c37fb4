/*
 * Horizontal RecyclerView layout manager whose horizontal scrolling can be switched on and off and
 * whose smooth-scroll speed can be tuned. canScrollHorizontally reports false while the flag is
 * off. smoothScrollToPosition builds a fresh LinearSmoothScroller on each call, and its per-pixel
 * speed is read from a mutable field that the speed setters rewrite.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrollviewLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts false, so horizontal scrolling is reported as unavailable until
     * setCanHorScroll(true).
     */
    private boolean mCanHorizontalScroll = false;
    /**
     * The per-pixel time is this value divided by density. The default 0.05 on a density-3 screen
     * gives about 0.0167 ms per pixel.
     */
    private float MILLISECONDS_PER_INCH = 0.05f;

    Context mContext;

    public NoScrollviewLinearLayoutManager(Context context) {
        // Orientation is fixed to horizontal and not reversed.
        super(context, RecyclerView.HORIZONTAL, false);
        mContext = context;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The flag is read on every call, so changes apply at once.
        if (!mCanHorizontalScroll) {
            return false;
        }
        return super.canScrollHorizontally();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Reuses the layout manager's own vector, so the direction follows its horizontal
                // orientation.
                return NoScrollviewLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //控制加速的程序，值越小加速度越大，值越大加速度越小
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The speed is read when the scroller asks for it, so a change made by
                // setSpeedSlow or setSpeedFast affects the next smooth scroll.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setSpeedSlow() {
        // Density is multiplied in here and divided out again in calculateSpeedPerPixel, so slow
        // is always 0.3 ms per pixel on any screen. On density 3: 0.9 / 3 = 0.3.
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.3f;
    }

    public void setSpeedFast() {
        // Fast works the same way and always gives 0.03 ms per pixel, ten times quicker than slow.
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.03f;
    }

    public void setCanHorScroll(boolean b) {
        mCanHorizontalScroll = b;
    }

}
