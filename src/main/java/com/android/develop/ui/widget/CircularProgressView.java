/*
 * Draws a ring that shows a progress value from 0 to 100. A faint full circle is drawn first, and
 * then a themed arc with rounded ends is drawn over it. onSizeChanged fits the largest centred
 * square inside the padding and insets it by half the stroke width, and onDraw turns the clamped
 * progress into a sweep angle. Both setProgress methods clamp their input, and the two-argument
 * form animates from 0 through the one-argument form.
 */
package com.android.develop.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.develop.R;
import com.android.zjctools.utils.ZColor;

/**
 * 圆环进度（0-100），从12点方向顺时针绘制
 */
public class CircularProgressView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp, converted to pixels with the screen density.
        float width = 4 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(width);
        mBackPaint.setColor(0x1A000000);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(width);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(ZColor.byRes(R.color.app_theme_color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the outer half of the stroke inside the view. For
        // example, a 100x80 view with no padding at density 2 gives size 80, left 10, top 0 and
        // half 4, so the rect is (14, 4, 86, 76).
        float half = mBackPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // The arc starts at -90 degrees, which is 12 o'clock. Progress 25 sweeps 360 * 25 / 100 =
        // 90 degrees, ending at 3 o'clock.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgPaint);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values are clamped, so -5 draws as 0 and 150 draws as 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 以动画方式从0走到progress
     */
    public void setProgress(int progress, long animTime) {
        // Every call starts a new animator from 0, even when the ring already shows a value.
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(100, progress)));
        animator.setDuration(animTime);
        animator.addUpdateListener(a -> setProgress((int) a.getAnimatedValue()));
        animator.start();
    }
}
