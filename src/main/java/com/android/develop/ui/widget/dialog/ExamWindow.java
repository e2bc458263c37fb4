/*
 * Shows a fixed-height, full-width popup anchored to the bottom of the activity's window, built
 * from an inflated layout holding a pager, a title, a close icon and a back icon. The constructor
 * inflates the layout and builds the window once, and show and dismiss then toggle it. Because
 * dismiss clears the window reference, each instance can be shown and closed only once.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.develop.R;

public class ExamWindow {
    private Activity mActivity;
    private PopupWindow mPWindow;
    private View mView;

    private ImageView mClose;
    private TextView mTitleTV;
    private ImageView mLast;
    ViewPager viewPager;

    int mHeight;

    /**
     * 构造方法
     *
     * @param activity acitivity
     */
    public ExamWindow(Activity activity, int height) {
        // With a null or finishing activity nothing is built, so mPWindow stays null and show and
        // dismiss do nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.mHeight = height;
        this.mActivity = activity;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.widget_live_exam, null);
        viewPager = mView.findViewById(com.android.ford.R.id.viewPager);
        mTitleTV = mView.findViewById(R.id.window_title_tv);
        mLast = mView.findViewById(R.id.ivLast);
        mClose = mView.findViewById(com.android.ford.R.id.ivClose);
        // The listener hook runs before the window is built, so it sees the inflated views but no
        // popup yet.
        initListener();
        initWindow();
    }

    private void initWindow() {
        if (mPWindow == null) {
            mPWindow = new PopupWindow(mActivity);
            mPWindow.setContentView(mView);
            // 设置菜单属性
            mPWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The caller's height is used as given in pixels, while the width always spans the
            // parent.
            mPWindow.setHeight(mHeight);
            // Not focusable, so key events such as back stay with the activity while touches still
            // reach the popup's views.
            mPWindow.setFocusable(false);
            mPWindow.setTouchable(true);
            mPWindow.setOutsideTouchable(true);
            mPWindow.setBackgroundDrawable(new BitmapDrawable());
            // This default close action lasts only until setCloseClick replaces the listener.
            mClose.setOnClickListener(view -> dismiss());
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
        // The title view is made visible only when a title is set.
        mTitleTV.setVisibility(View.VISIBLE);
    }

    public void setCloseClick(View.OnClickListener listener) {
        mClose.setVisibility(View.VISIBLE);
        // The listener replaces the default dismiss action, so the caller must dismiss the window
        // itself if needed.
        mClose.setOnClickListener(listener);
    }

    public void setLastClick(View.OnClickListener listener) {
        mLast.setVisibility(View.VISIBLE);
        mLast.setOnClickListener(listener);
    }

    public void initListener() {
    }

    public void show() {
        if (mPWindow != null && !mPWindow.isShowing()) {
            mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
            // After this, show finds mPWindow null and returns, so a new instance is needed to
            // show the window again.
            mPWindow = null;
        }
    }
}
