/*
 * Draws a solid divider of a fixed pixel height under each list item. getItemOffsets reserves that
 * height below every child, and onDraw then paints a rectangle of the same height into that gap,
 * using the paint colour given at creation.
 */
package com.android.zjctools.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured divider of a fixed height below every item of a vertical list.
 */
public class ZItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    private ZItemDecoration(int color, int heightPx) {
        mPaint.setColor(color);
        mHeight = heightPx;
    }

    public static RecyclerView.ItemDecoration createVertical(Context context, int color, int heightPx) {
        return new ZItemDecoration(color, heightPx);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The bottom inset must equal the height that onDraw paints; otherwise the divider
        // overlaps the next item or leaves a gap.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the child's bottom margin, inside the space reserved by
            // getItemOffsets. With a bottom of 100, a margin of 0 and a height of 2, it covers y
            // 100 to 102 across the child's width.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
        }
    }
}
