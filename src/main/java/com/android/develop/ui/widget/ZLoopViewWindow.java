/*
 * Shows a full-screen popup anchored at the bottom that holds a non-looping wheel of strings, and
 * reports the chosen index through SelectedListener when the confirm button is pressed. The
 * constructor inflates the layout, builds the PopupWindow in initWindow and wires the wheel in
 * showLoopView. Callers then style the window with the setters and call show(). Tapping the cancel
 * button or the backdrop dismisses the window, and dismiss() drops the PopupWindow, so an instance
 * can be shown only once.
 */
package com.android.develop.ui.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;
import com.weigan.loopview.LoopView;

import java.util.List;

/**
 * 滚动齿轮控件
 */
public class ZLoopViewWindow {
    private PopupWindow mPWindow;
    private Activity mActivity; //上下文
    private View mView;

    private TextView mTitleTV;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private View bottomView;

    /**
     * Receives the wheel index on confirm; when it is null, confirm only dismisses the window.
     */
    SelectedListener mSelectedListener;
    ZLoopViewWindow.OnWindowListener mListener;

    /**
     * 滚动卷轴
     */
    LoopView loopView;

    List<String> mSelectStrs;

    /**
     * Does nothing when the activity is null or finishing: every field stays null and show()
     * returns without showing anything.
     */
    public ZLoopViewWindow(Activity ac, List<String> selectStrs, SelectedListener seSelectedListener){
        if(ac != null && !ac.isFinishing()){
            mSelectedListener = seSelectedListener;
            mSelectStrs = selectStrs;
            mActivity = ac;
            // Inflated with a null parent, so the root's layout params are not applied; the
            // PopupWindow sets the size to match parent instead.
            mView = LayoutInflater.from(ac).inflate(R.layout.widget_loopview_single, null);

            bottomView = mView.findViewById(R.id.bottomView);
            mTitleTV = (TextView) mView.findViewById(R.id.window_title_tv);
            mCancelBtn = (TextView) mView.findViewById(R.id.window_cancel_btn);
            mConfirmBtn = (TextView) mView.findViewById(R.id.window_confirm_btn);

            loopView = (LoopView)mView.findViewById(R.id.loopView);

            initWindow();

            showLoopView();
        }
    }

    public interface SelectedListener{
        void setPosition(int pos);
    }

    /**
     * The index passed to setPosition is the wheel's selected item and indexes into mSelectStrs;
     * with ["A","B","C"] and the wheel resting on "B", the listener gets 1.
     */
    public void showLoopView(){
        // 设置不循环
        loopView.setNotLoop();
        //设置原始数据
        loopView.setItems(mSelectStrs);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectedListener != null){
                    mSelectedListener.setPosition(loopView.getSelectedItem());
                }
                dismiss();
            }
        });

    }

    private void initWindow() {
        // The null check makes repeated calls no-ops while a window exists.
        if (mPWindow == null) {
            mPWindow = new PopupWindow(mActivity);
            mPWindow.setContentView(mView);

            mPWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPWindow.setFocusable(true);
            mPWindow.setTouchable(true);

            mPWindow.setOutsideTouchable(true);
            mPWindow.setBackgroundDrawable(null);


            // Making the bottom panel clickable lets it consume taps, so touches on the wheel area
            // do not fall through to mView's dismiss listener.
            bottomView.setClickable(true);

            // The content fills the screen, so a tap outside the bottom panel lands on mView and
            // closes the window.
            mView.setOnClickListener(v -> dismiss());

            mCancelBtn.setOnClickListener(v -> dismiss());
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    public void setCancelColor(int colorResId) {
        mCancelBtn.setTextColor(ZColor.byRes(colorResId));
    }
    /**
     * textSize is in sp; it is converted to pixels and applied with the pixel unit so it is not
     * scaled a second time.
     */
    public void setCancelText(int colorResId,int textSize){
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZDimen.sp2px(textSize));
        mCancelBtn.setTextColor(ZColor.byRes(colorResId));
    }
    public TextView getTextCancel(){
        return mCancelBtn;
    }

    public void setConfirmColor(int colorResId) {
        mConfirmBtn.setTextColor(ZColor.byRes(colorResId));
    }
    public void setConfirmText(int colorResId,int textSize){
        mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZDimen.sp2px(textSize));
        mConfirmBtn.setTextColor(ZColor.byRes(colorResId));
    }
    public TextView getTextConfirm(){
        return mConfirmBtn;
    }

    public void setWindowListener(ZLoopViewWindow.OnWindowListener listener) {
        this.mListener = listener;
    }

    public interface OnWindowListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the default dismiss listener set in initWindow, so the given listener must call
     * dismiss() itself if the window should close.
     */
    public void setCancelClick(View.OnClickListener listener) {
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(listener);
    }
    public void setCancelClick(int textRes,View.OnClickListener listener) {
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setText(textRes);
        mCancelBtn.setOnClickListener(listener);
    }

    /**
     * The isShowing check stops a second show while the window is open; after dismiss() mPWindow
     * is null, so this call does nothing.
     */
    public void show() {
        if (mPWindow != null) {
            if (!mPWindow.isShowing()) {
                mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Because mPWindow is cleared and initWindow runs only from the constructor, this instance
     * cannot be shown again; create a new one instead.
     */
    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
            mPWindow = null;
        }
    }
}
