/*
 * Lets the user pick a year and month in a full-screen popup at the bottom of the activity, using
 * a DatePicker whose day column is hidden. The constructor inflates the layout, sets up the picker
 * through showDate and then builds the window. Confirm closes the window and passes the picked
 * value, reformatted by DateTimeUtils, to DateSelectListener. The picker is limited to an optional
 * earliest date and to the current moment.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.utils.DateTimeUtils;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ZDateYearMonthWindow {
    private Activity mActivity;
    private PopupWindow mPWindow;
    private OnWindowListener mListener;
    /**
     * Holds "year-month" after showDate and becomes "year-month-day" once the user moves the
     * picker, so confirm may pass either shape to the formatter.
     */
    private String mSelectDate = "";
    private View mView;
    private TextView mTitleTV;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    DateSelectListener mDateSelectListener;
    DatePicker mDatePicker;

    /**
     * 构造方法
     *
     * @param activity acitivity
     * @param strDate  当前时间
     * @param minDate  最小时间
     */
    public ZDateYearMonthWindow(Activity activity, String strDate, String minDate, DateSelectListener dateListener) {
        // With a null or finishing activity nothing is inflated, and show and dismiss do nothing
        // because mPWindow stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDateSelectListener = dateListener;
        mActivity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.zjc_widget_window_date, null);
        mDatePicker = mView.findViewById(R.id.datePick);
        mTitleTV = mView.findViewById(R.id.window_title_tv);
        mCancelBtn = mView.findViewById(R.id.window_cancel_btn);
        mConfirmBtn = mView.findViewById(R.id.window_confirm_btn);
        showDate(strDate, minDate);
        initWindow();
    }

    public void showDate(final String strDate, String minDate) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to keep month one-based like the parsed
        // string.
        int month = calendar.get(Calendar.MONTH) + 1;
        // Only strings of at least ten characters in a yyyy-MM-dd shape are parsed. The first
        // dash-separated field becomes the year, the second becomes the month, and the day is
        // ignored.
        if (!TextUtils.isEmpty(strDate) && strDate.length() >= 10) {
            year = Integer.parseInt(strDate.split("-")[0]);
            month = Integer.parseInt(strDate.split("-")[1]);
        }
        mSelectDate = year + "-" + month;
        // 初始化 选中的日期
        DatePicker.OnDateChangedListener onDateChangedListener = (view, pickedYear, monthOfYear, dayOfMonth) -> mSelectDate = pickedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        mDatePicker.setCalendarViewShown(false);//隐藏周
        // 设置 日期限制
        if (!TextUtils.isEmpty(minDate)) {
            // The minimum is parsed with the yyyy-MM-dd pattern, so minDate must follow that
            // format.
            mDatePicker.setMinDate(DateTimeUtils.strDate2Long("yyyy-MM-dd", minDate));
        }
        // The maximum is set before init, so the current moment is the latest selectable date.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        // The picker starts on the first day of the chosen month, and month - 1 turns it back into
        // Calendar's zero-based form.
        mDatePicker.init(year, month - 1, 1, onDateChangedListener);
        // Each call to showDate replaces this listener. The window is dismissed before the caller
        // is notified.
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();
            if (null != mDateSelectListener) {
                String selectDate = DateTimeUtils.formatDateString(mSelectDate);
                mDateSelectListener.setDate(selectDate);
            }
        });
        // The day column is hidden last, after init has built the picker's spinners.
        hideDay(mDatePicker);
    }

    /**
     * 初始化 窗口
     */
    private void initWindow() {
        if (mPWindow == null) {
            mPWindow = new PopupWindow(mActivity);
            mPWindow.setContentView(mView);
            // 设置菜单属性
            mPWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup fills the screen with a transparent background, so the root view acts as a
            // backdrop.
            mPWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup takes key events such as back.
            mPWindow.setFocusable(true);
            mPWindow.setTouchable(true);
            mPWindow.setOutsideTouchable(true);
            mPWindow.setBackgroundDrawable(new ColorDrawable(0));
            // A tap on the full-screen root, outside its child views, closes the window.
            mView.setOnClickListener(v -> dismiss());
            // 取消
            mCancelBtn.setOnClickListener(v -> dismiss());
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    public void setCancelColor(int colorId) {
        mCancelBtn.setTextColor(ZColor.byRes(colorId));
    }

    public void setCancelText(int colorId, int fontSize) {
        // TextView's one-argument setTextSize reads the value in scaled pixels.
        mCancelBtn.setTextSize(fontSize);
        mCancelBtn.setTextColor(ZColor.byRes(colorId));
    }

    public TextView getTextCancel() {
        return mCancelBtn;
    }

    public void setConfirmColor(int colorId) {
        mConfirmBtn.setTextColor(ZColor.byRes(colorId));
    }

    public void setConfirmText(int colorId, int fontSize) {
        mConfirmBtn.setTextSize(fontSize);
        mConfirmBtn.setTextColor(ZColor.byRes(colorId));
    }

    public TextView getTextConfirm() {
        return mConfirmBtn;
    }

    public void setWindowListener(OnWindowListener listener) {
        this.mListener = listener;
    }

    public void setCancelClick(View.OnClickListener listener) {
        mCancelBtn.setVisibility(View.VISIBLE);
        // The caller's listener replaces the built-in dismiss action.
        mCancelBtn.setOnClickListener(listener);
    }

    public void setCancelClick(int textRes, View.OnClickListener listener) {
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setText(textRes);
        mCancelBtn.setOnClickListener(listener);
    }

    public void show() {
        if (mPWindow != null && !mPWindow.isShowing()) {
            mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
            // After this, show finds mPWindow null and does nothing, so a new instance is needed
            // to show the window again.
            mPWindow = null;
        }
    }

    private static void hideDay(DatePicker mDatePicker) {
        try {

            // On API 21 and later, the day spinner is found by the framework's "day" view id. On
            // older versions it is found by reflecting over the picker's fields instead.
            if (Build.VERSION.SDK_INT >= 21) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                // getIdentifier returns 0 when the id does not exist, and in that case the day
                // column stays visible.
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();

                for (Field datePickerField : datePickerfFields) {
                    // Only fields with these two names are hidden, and every other field of the
                    // picker class is skipped.
                    if ("mDaySpinner".equals(datePickerField.getName()) ||
                            "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is logged and ignored, and the picker then simply keeps its day
            // column.
            e.printStackTrace();
        }
    }

    /**
     * Receives the picked value after DateTimeUtils has formatted it.
     */
    public interface DateSelectListener {
        void setDate(String date);
    }

    public interface OnWindowListener {
        void onItemClick(int position);
    }

}
