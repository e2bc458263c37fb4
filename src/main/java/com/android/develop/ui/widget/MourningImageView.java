/*
 * Renders a RelativeLayout and all its children in grayscale. A paint whose color filter has zero
 * saturation is built once, and each drawing pass is routed through an offscreen layer that uses
 * that paint. Whatever the view and its children draw is composited back through the filter, so
 * colors come out as gray. The measured size is forced to the dimensions reported by ZDimen,
 * whatever the parent asks for.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.android.zjctools.utils.ZDimen;

public class MourningImageView extends RelativeLayout {
    private Paint mPaint;

    public MourningImageView(Context context) {
        this(context, null);
    }

    public MourningImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MourningImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPaint();
    }

    /**
     * Builds the grayscale paint only once because of the null check, so the repeated calls from
     * draw and dispatchDraw cost nothing after construction. Saturation 0 in a ColorMatrix
     * collapses each color to its luminance.
     */
    private void createPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is still needed because it measures the children; only this view's own
        // size is replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ZDimen.getScreenWidth(),ZDimen.getScreenHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("devtag","width:"+w+" height:"+h);
    }

    @Override
    public void draw(Canvas canvas) {
        createPaint();
        // saveLayer sends all drawing until restore into a layer, and restore composites that
        // layer through mPaint's gray filter.
        canvas.saveLayer(null, mPaint,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        createPaint();

        // The children drawn by dispatchDraw are wrapped in a second gray layer of their own.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
