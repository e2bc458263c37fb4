/*
 * Bottom popup date picker that reports one chosen day through DateSelectListener. The constructor
 * inflates the layout, fills the picker from an optional starting date and minimum date, and
 * builds a full-screen PopupWindow. The date is kept as a year-month-day string: the picker's
 * listener updates it, and Confirm formats it with DateTimeUtils before the callback. Tapping
 * outside the bottom panel or on Cancel closes the window. dismiss discards the PopupWindow and
 * nothing recreates it, so each instance can be shown only once.
 */
package com.android.develop.ui.widget;

import android.app.Activity;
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

import java.util.Calendar;

public class ZDateWindow {
    private Activity mActivity;
    private View mView;
    private PopupWindow mPWindow;
    private OnWindowListener mListener;

    private TextView mTitleTV;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private View bottomView;
    DatePicker mDatePicker;

    public ZDateWindow(Activity activity ,String strDate, String minDate, DateSelectListener dateListener) {
        // On an early return every field stays null. show and dismiss then do nothing because they
        // check mPWindow.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDateSelectListener = dateListener;
        mActivity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.zjc_widget_window_date, null);
        bottomView = mView.findViewById(R.id.bottomView);
        mDatePicker = (DatePicker) mView.findViewById(R.id.datePick);
        mTitleTV = (TextView) mView.findViewById(R.id.window_title_tv);
        mCancelBtn = (TextView) mView.findViewById(R.id.window_cancel_btn);
        mConfirmBtn = (TextView) mView.findViewById(R.id.window_confirm_btn);
        // showDate runs before initWindow, but both need only views that were already found above.
        showDate(strDate,minDate);
        initWindow();
    }

    private String mSelectDate ="";
    DateSelectListener mDateSelectListener;
    public interface  DateSelectListener{
        void setDate(String strDate);
    }
    public void showDate(String strDate,String minDate) {
        // 初始化日历实例
        Calendar calendar = Calendar.getInstance();
        int mYear ;
        int mMonth;
        int mDay ;
        // Strings that are empty or shorter than ten characters fall back to today. Otherwise the
        // first three dash-separated fields are read as year, 1-based month and day.
        if(TextUtils.isEmpty(strDate) || strDate.length()<10){
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH)+1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }else {
             mYear = Integer.parseInt(strDate.split("-")[0]);
             mMonth = Integer.parseInt(strDate.split("-")[1]);
             mDay = Integer.parseInt(strDate.split("-")[2]);
        }
        // Not zero-padded, so month 5 day 7 becomes "-5-7". Confirm passes this through
        // DateTimeUtils.formatDateString.
        mSelectDate = mYear+"-"+mMonth+"-"+mDay;
        DatePicker.OnDateChangedListener listener = (view, year, month, day) -> {
            // The picker's month is 0-based, so 1 is added back to keep mSelectDate 1-based.
            mSelectDate = year+"-"+(month+1)+"-"+day;
        };
        mDatePicker.setCalendarViewShown(false);
        if(!TextUtils.isEmpty(minDate)){
            // minDate is parsed with the "yyyy-MM-dd" pattern, so it must match that form.
            mDatePicker.setMinDate(DateTimeUtils.strDate2Long("yyyy-MM-dd",minDate));
        }
        // The maximum is the current time, so later days cannot be picked.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        // The stored month is 1-based, so 1 is subtracted here for the picker.
        mDatePicker.init(mYear, mMonth - 1, mDay, listener);
        mConfirmBtn.setOnClickListener(view -> {
            // The window is dismissed before the listener runs, so the callback sees it closed.
            dismiss();
            if(mDateSelectListener!=null){
                mDateSelectListener.setDate(DateTimeUtils.formatDateString(mSelectDate));
            }
        });
    }

    private void initWindow() {
        if (mPWindow == null) {
            mPWindow = new PopupWindow(mActivity);

            mPWindow.setContentView(mView);
            mPWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // With MATCH_PARENT in both directions the popup covers the screen, and its root view
            // acts as the dimmed outside area.
            mPWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPWindow.setFocusable(true);
            mPWindow.setTouchable(true);
            mPWindow.setOutsideTouchable(true);
            mPWindow.setBackgroundDrawable(null);
            // A clickable bottom panel consumes taps inside it, so only taps on the rest of the
            // root reach the dismiss listener below.
            bottomView.setClickable(true);
            mView.setOnClickListener(view -> dismiss());
            mCancelBtn.setOnClickListener(view -> dismiss());
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    public void setCancelColor(int color) {
        mCancelBtn.setTextColor(ZColor.byRes(color));
    }

    public void setCancelText(int color, int textSize) {
        // setTextSize with a bare number is taken in sp.
        mCancelBtn.setTextSize(textSize);
        mCancelBtn.setTextColor(ZColor.byRes(color));
    }

    public TextView getTextCancel() {
        return mCancelBtn;
    }

    public void setConfirmColor(int color) {
        mConfirmBtn.setTextColor(ZColor.byRes(color));
    }
    public void setConfirmText(int color, int textSize) {
        mConfirmBtn.setTextSize(textSize);
        mConfirmBtn.setTextColor(ZColor.byRes(color));
    }
    public TextView getTextConfirm() {
        return mConfirmBtn;
    }

    public void setWindowListener(OnWindowListener listener) {
        mListener = listener;
    }

    public void setCancelClick(View.OnClickListener listener) {
        // This replaces the default dismiss listener, so the given listener must close the window
        // itself if needed.
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(listener);
    }

    public void setCancelClick(int res, View.OnClickListener listener) {
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setText(res);
        mCancelBtn.setOnClickListener(listener);
    }

    public void show(){
        if (mPWindow != null && !mPWindow.isShowing()) {
            mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        }
    }
    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
            // Nulling the window makes later show calls do nothing, since only the constructor
            // creates one.
            mPWindow = null;
        }
    }

    public interface OnWindowListener {
        void onItemClick(int position);
    }
}
