// Stand-in for the SuperPlayer demo module's WaterMarkBg (not served): a drawable that tiles its
// text lines across its bounds, rotated by the given degrees, at the given size in sp.
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

public class WaterMarkBg extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mLabels;
    private final int mDegrees;

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSizeSp) {
        this(context, labels, degrees, fontSizeSp, 0x40AEAEAE);
    }

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSizeSp, int color) {
        mLabels = labels;
        mDegrees = degrees;
        mPaint.setColor(color);
        mPaint.setTextSize(fontSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        float lineHeight = mPaint.getTextSize() * 1.5f;
        float textWidth = 0;
        for (String label : mLabels) textWidth = Math.max(textWidth, mPaint.measureText(label));
        float stepX = textWidth + mPaint.getTextSize() * 3;
        float stepY = lineHeight * (mLabels.size() + 2);
        canvas.save();
        canvas.rotate(mDegrees, width / 2f, height / 2f);
        int diagonal = (int) Math.hypot(width, height);
        for (float y = -diagonal / 2f; y < height + diagonal / 2f; y += stepY) {
            for (float x = -diagonal / 2f; x < width + diagonal / 2f; x += stepX) {
                for (int i = 0; i < mLabels.size(); i++) {
                    canvas.drawText(mLabels.get(i), x, y + i * lineHeight, mPaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
