/*
 * Builds a full-screen PopupWindow that lists string options through a MultiTypeAdapter with a
 * WindowOptionBinder. The caller creates the window, sets a SelectListener and calls show. Picking
 * a row dismisses the window first and then reports the row position. Tapping the backdrop or the
 * cancel button only dismisses. If the activity is null or finishing, nothing is built, and show
 * and dismiss do nothing.
 */
package com.android.develop.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 连线题选项选择：底部弹出全部选项，当前选中项高亮，点选后回调其位置并关闭
 */
public class ExamOptionSelectWindow {
    /**
     * Stays null when the constructor returned early, and every method checks for that.
     */
    private PopupWindow mPWindow;
    private Activity mActivity;
    private SelectListener mSelectListener;

    /**
     * activity为空或正在关闭时不创建窗口，show()不做任何事
     */
    public ExamOptionSelectWindow(Activity activity, List<String> options, int selected) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_exam_option_select, null);
        WindowOptionBinder binder = new WindowOptionBinder(activity, selected);
        // The window is dismissed before the listener runs, and a negative position is ignored.
        binder.setOnItemClickListener((action, item, position) -> {
            dismiss();
            if (mSelectListener != null && position >= 0) {
                mSelectListener.onSelect(position);
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(String.class, binder);
        adapter.setItems(options);
        RecyclerView recyclerView = view.findViewById(R.id.optionRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Making the bottom panel clickable consumes its taps, so they do not reach the root's
        // dismiss listener.
        view.findViewById(R.id.bottomView).setClickable(true);
        // The root fills the screen, so a tap on the area around the panel closes the window.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.window_cancel_btn).setOnClickListener(v -> dismiss());

        // The focusable flag lets the popup take touches and the back key.
        mPWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPWindow.setOutsideTouchable(true);
    }

    public void setSelectListener(SelectListener listener) {
        mSelectListener = listener;
    }

    public void show() {
        if (mPWindow != null && !mPWindow.isShowing()) {
            // The popup is anchored to the decor view at the bottom. It is only shown when it is
            // not already showing.
            mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
        }
    }

    public interface SelectListener {
        void onSelect(int position);
    }
}
