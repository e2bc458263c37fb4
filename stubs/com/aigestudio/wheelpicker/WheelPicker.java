// Stands in for WheelPicker (com.aigestudio.wheelpicker): a wheel of items, here the platform NumberPicker, whose
// selection divider is the indicator.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {
    private List<?> mData = new ArrayList<>();
    private int mIndicatorColor;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setMaximumWidthText(String text) {
        // NumberPicker sizes itself to its widest item.
    }

    public void setIndicator(boolean hasIndicator) {
        setSelectionDividerHeight(hasIndicator ? (int) getResources().getDisplayMetrics().density : 0);
    }

    /** Kept for the getter; NumberPicker's divider colour comes from its theme. */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public void setData(List<?> data) {
        mData = data;
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) setDisplayedValues(values);
    }

    public List<?> getData() {
        return mData;
    }

    /**
     * This returns the same value as getSelectedItemPosition, while in the library the current
     * item can differ from the selected one until the wheel stops.
     */
    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onItemSelected(this, newVal < mData.size() ? mData.get(newVal) : null, newVal));
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
