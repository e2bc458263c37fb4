/*
 * A dialog with two actions, recollect and return, each forwarded to an
 * OnTimeoutDialogClickListener. Clicks before a listener is set do nothing. The return view is
 * kept in a field so hideBackView can remove it, which leaves recollect as the only choice.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.develop.R;

/**
 * 人脸采集超时：重新采集或返回
 */
public class TimeoutDialog extends Dialog {

    private OnTimeoutDialogClickListener mListener;
    private final View mReturnView;

    public TimeoutDialog(Context context) {
        super(context, R.style.ZDialogStyle);
        setContentView(R.layout.dialog_face_timeout);
        findViewById(R.id.timeoutRecollectTv).setOnClickListener(v -> {
            if (mListener != null) mListener.onRecollect();
        });
        mReturnView = findViewById(R.id.timeoutReturnTv);
        mReturnView.setOnClickListener(v -> {
            if (mListener != null) mListener.onReturn();
        });
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * 不允许返回时隐藏"返回"
     */
    public void hideBackView() {
        mReturnView.setVisibility(View.GONE);
    }

    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }
}
