/*
 * Wraps any click listener it is given so that clicks closer together than one second are dropped.
 * The wrapper reads a monotonic clock on each click and compares it with the time of the last
 * click it let through, stored in mLastClickTime. Passing null removes the listener outright.
 */
package com.android.zjctools.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that ignores a second click within one second of the last accepted one.
 */
public class NoDoubleClickButton extends AppCompatTextView {

    private static final long MIN_INTERVAL = 1000;
    private long mLastClickTime;

    public NoDoubleClickButton(Context context) {
        super(context);
    }

    public NoDoubleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (l == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            // Only accepted clicks move mLastClickTime forward. With clicks at 5000, 5600 and 6000
            // ms, the first is accepted, the second is dropped (600 < 1000) and the third is
            // accepted, because 1000 is not below MIN_INTERVAL.
            if (now - mLastClickTime < MIN_INTERVAL) {
                return;
            }
            mLastClickTime = now;
            l.onClick(v);
        });
    }
}
