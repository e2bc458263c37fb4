/*
 * Layout that sizes itself from one side and a ratio. The other side becomes that side divided by
 * scale. The ratio and the choice of driving side come from XML attributes or from setUnifyWidth,
 * and onMeasure forces both sides as exact specs before letting RelativeLayout measure the
 * children.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.develop.R;

public class RatioSquareLayout extends RelativeLayout {
    private boolean isUnifyWidth;
    private float scale = 1f;

    public RatioSquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public RatioSquareLayout(Context context) {
        this(context, null);
    }

    public RatioSquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        handleAttrs(context, attrs);
    }

    private void handleAttrs(Context context, AttributeSet attrs) {
        // With no attributes, the field defaults stay: width-driven off and scale 1. So a layout
        // built in code is height-driven, while the XML default is width-driven.
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioSquareLayout);
        // Attributes are read by position in the styleable array, so index 1 must be the width
        // flag and index 0 the ratio.
        isUnifyWidth = array.getBoolean(1, true);
        scale = array.getFloat(0, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 uses the spec's size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 调整视图宽高
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int widthMeasureSpec_new = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        int heightMeasureSpec_new = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        if (isUnifyWidth) {
            // A width of 300 with scale 1.5 gives a height of 200. A scale of 0 would make the
            // quotient infinite, so scale must be non-zero.
            heightMeasureSpec_new = MeasureSpec.makeMeasureSpec((int) ((float) childWidthSize / scale), MeasureSpec.EXACTLY);
        } else {
            // Height-driven case: a height of 300 with scale 1.5 gives a width of 200.
            widthMeasureSpec_new = MeasureSpec.makeMeasureSpec((int) ((float) childHeightSize / scale), MeasureSpec.EXACTLY);
        }
        // Both specs are now EXACTLY, so RelativeLayout measures the children into exactly this
        // box and takes it as its own size.
        super.onMeasure(widthMeasureSpec_new, heightMeasureSpec_new);
    }

    /**
     * 设置要以宽还是高来定布局的宽高
     */
    public void setUnifyWidth(boolean unifyWidth) {
        this.isUnifyWidth = unifyWidth;
        // requestLayout reruns onMeasure so the new driving side takes effect.
        requestLayout();
    }
}
