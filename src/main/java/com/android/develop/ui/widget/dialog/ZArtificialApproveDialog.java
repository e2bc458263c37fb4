/*
 * Wraps a Dialog rather than extending it. The constructor inflates the layout with no parent and
 * builds the Dialog once, and show, dismiss and setTouchOutside all act on that one instance.
 * Touching outside cancels it unless setTouchOutside(false) is called.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.utils.ZDimen;

/**
 * Dialog shown when no real-name verification attempts are left: the account goes to manual
 * review. The confirm click dismisses the dialog, then calls the caller's listener.
 */
public class ZArtificialApproveDialog {
    private Context mContext;
    private View view;

    private Dialog dialog;
    TextView artificialConfirmTv;

    public ZArtificialApproveDialog(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_artificial_approve, null);
        initDialog();
    }

    private void initDialog() {
        artificialConfirmTv = view.findViewById(R.id.artificialConfirmTv);
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ZDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    public void setArtificialApproveClick(View.OnClickListener listener) {
        // The listener runs after dismiss and must not be null, since it is called without a check
        // when the button is clicked.
        artificialConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClick(view);
            }
        });
    }

    /**
     * @param enable 设置触摸dialog外围是否可以关闭dialog
     */
    public void setTouchOutside(boolean enable) {
        dialog.setCanceledOnTouchOutside(enable);
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Calling show while the dialog is already showing does nothing.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
            // The width is set after show because the window is set up by then. It is 6/7 of the
            // screen width, so 1080px gives 925px.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ZDimen.getScreenWidth() * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 销毁dialog
     */
    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
