// Stands in for the calendar view's CalendarLayout (com.haibin.calendarview): a vertical LinearLayout around a
// CalendarView and the content below it; shrink folds the calendar to the selected day's week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void shrink() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) ((CalendarView) getChildAt(i)).setShrunk(true);
        }
    }
}
