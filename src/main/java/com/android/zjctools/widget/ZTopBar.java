/*
 * A frame holding one single-line title that is centred both ways, in dark grey at 17 sp, which is
 * the default unit of setTextSize.
 */
package com.android.zjctools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar with a centred title.
 */
public class ZTopBar extends FrameLayout {

    private final TextView mTitleTV;

    public ZTopBar(Context context) {
        this(context, null);
    }

    public ZTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(17);
        mTitleTV.setTextColor(0xFF333333);
        mTitleTV.setSingleLine();
        addView(mTitleTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(int resId) {
        mTitleTV.setText(resId);
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }
}
