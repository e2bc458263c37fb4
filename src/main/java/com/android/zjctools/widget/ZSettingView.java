/*
 * Builds a horizontal settings row in code: a title, a description that stretches to fill the
 * remaining space and is aligned to the end, and an arrow icon. Text and the arrow's visibility
 * come from styled attributes read once in the constructor. A thin bottom divider is drawn in
 * onDraw when the attribute asks for it; no method changes this later. The one-argument
 * constructor passes null attributes, so the defaults apply: no text, the arrow shown and no line.
 */
package com.android.zjctools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zjctools.R;

/**
 * A settings row: title on the left, description and an optional arrow on the right, and an
 * optional bottom line. XML attributes: zsvTitle, zsvDesc, zsvShowArrow (default true),
 * zsvShowLine (default false).
 */
public class ZSettingView extends LinearLayout {

    private final TextView mTitleTV;
    private final TextView mDescTV;
    private final Paint mLinePaint = new Paint();
    private boolean mShowLine;

    public ZSettingView(Context context) {
        this(context, null);
    }

    public ZSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding and height are converted from dp, so the row keeps its size across screen
        // densities.
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(50));

        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTV.setTextColor(0xFF333333);
        addView(mTitleTV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDescTV = new TextView(context);
        mDescTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDescTV.setTextColor(0xFF999999);
        mDescTV.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes the description take all leftover width, which pushes the
        // arrow to the right edge.
        LayoutParams descParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        descParams.leftMargin = dp(10);
        addView(mDescTV, descParams);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.z_zjc_arrow_right);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZSettingView);
        mTitleTV.setText(a.getString(R.styleable.ZSettingView_zsvTitle));
        mDescTV.setText(a.getString(R.styleable.ZSettingView_zsvDesc));
        arrow.setVisibility(a.getBoolean(R.styleable.ZSettingView_zsvShowArrow, true) ? VISIBLE : GONE);
        mShowLine = a.getBoolean(R.styleable.ZSettingView_zsvShowLine, false);
        // Recycling the TypedArray returns it to the system. Its values must be read before this
        // call.
        a.recycle();

        mLinePaint.setColor(0xFFE5E5E5);
        // A ViewGroup skips its own onDraw by default; clearing that flag is what lets the bottom
        // line appear.
        setWillNotDraw(false);
    }

    private int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // which gives 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        mTitleTV.setText(title);
    }

    public void setDesc(CharSequence desc) {
        mDescTV.setText(desc);
    }

    public TextView getTvDesc() {
        return mDescTV;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowLine) {
            // The line is 1 px high, starts at the left padding and runs to the right edge, so it
            // is inset on the left only.
            canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), mLinePaint);
        }
    }
}
