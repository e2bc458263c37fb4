// Stands in for the calendar view's CalendarView (com.haibin.calendarview): a month grid, weeks from Sunday, with
// the adjacent months' days greyed. A tap selects a day (a greyed day also turns the month) and a horizontal fling
// turns the month; each selection calls the listener. Days in the scheme map get a dot; the selected day a circle.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final int SELECTED_COLOR = 0xff3f7cf7;

    private final TextView[] mCells = new TextView[42];
    private final LinearLayout[] mRows = new LinearLayout[6];
    private final GestureDetector mGesture;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mListener;
    private Calendar mSelected;
    private boolean mMonthScrollable = true;
    private boolean mWeekScrollable = true;
    private boolean mShrunk;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        addView(row(), new LayoutParams(-1, cellHeight));
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = cell();
            label.setText(name);
            ((LinearLayout) getChildAt(0)).addView(label, new LayoutParams(0, -1, 1));
        }
        for (int r = 0; r < 6; r++) {
            mRows[r] = row();
            addView(mRows[r], new LayoutParams(-1, cellHeight));
            for (int c = 0; c < 7; c++) {
                TextView cell = cell();
                cell.setOnClickListener(v -> select((Calendar) v.getTag(), true));
                mCells[r * 7 + c] = cell;
                mRows[r].addView(cell, new LayoutParams(0, -1, 1));
            }
        }
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY) || !(mShrunk ? mWeekScrollable : mMonthScrollable)) {
                    return false;
                }
                // Even while shrunk, a fling here turns a whole month, where the real view's week
                // view would move by one week.
                turnMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        java.util.Calendar today = java.util.Calendar.getInstance();
        mSelected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        render();
    }

    public void setMonthViewScrollable(boolean scrollable) {
        mMonthScrollable = scrollable;
    }

    public void setWeekViewScrollable(boolean scrollable) {
        mWeekScrollable = scrollable;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    /**
     * smoothScroll is ignored in this stub, and the jump is immediate, where the real view can
     * animate to the day.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        mShrunk = false;
        select(day(year, month, day), false);
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        render();
    }

    void setShrunk(boolean shrunk) {
        mShrunk = shrunk;
        render();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // A sideways drag is taken from the day cells, so it turns the month without tapping a day.
        float dx = Math.abs(ev.getX() - mDownX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        return true;
    }

    private void turnMonth(int delta) {
        int month = mSelected.getMonth() + delta;
        int year = mSelected.getYear() + (month > 12 ? 1 : month < 1 ? -1 : 0);
        month = (month + 11) % 12 + 1;
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        mShrunk = false;
        select(day(year, month, Math.min(mSelected.getDay(), days)), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        render();
        if (mListener != null) mListener.onCalendarSelect(calendar, isClick);
    }

    private void render() {
        java.util.Calendar date = new GregorianCalendar(mSelected.getYear(), mSelected.getMonth() - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 42; i++) {
            Calendar day = day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                    date.get(java.util.Calendar.DAY_OF_MONTH));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
            TextView cell = mCells[i];
            cell.setTag(day);
            cell.setText(String.valueOf(day.getDay()));
            boolean selected = day.toString().equals(mSelected.toString());
            cell.setTextColor(selected ? 0xffffffff : day.getMonth() == mSelected.getMonth() ? 0xff333333 : 0xffbbbbbb);
            LayerDrawable circle = null;
            if (selected) {
                GradientDrawable oval = new GradientDrawable();
                oval.setShape(GradientDrawable.OVAL);
                oval.setColor(SELECTED_COLOR);
                circle = new LayerDrawable(new Drawable[]{oval});
                circle.setLayerGravity(0, Gravity.CENTER);
                circle.setLayerSize(0, (int) (32 * density), (int) (32 * density));
            }
            cell.setBackground(circle);
            GradientDrawable dot = null;
            if (mSchemes.containsKey(day.toString())) {
                dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(selected ? 0xffffffff : SELECTED_COLOR);
                dot.setBounds(0, 0, (int) (4 * density), (int) (4 * density));
            }
            cell.setCompoundDrawables(null, null, null, dot);
        }
        for (int r = 0; r < 6; r++) {
            boolean hasSelected = false;
            for (int c = 0; c < 7; c++) hasSelected |= mCells[r * 7 + c].getTag().toString().equals(mSelected.toString());
            // Shrinking only hides the rows without the selected day, with none of the real
            // layout's animated fold.
            mRows[r].setVisibility(!mShrunk || hasSelected ? VISIBLE : GONE);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls this, as it keeps no date range, while the real view calls it for
         * a date outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
