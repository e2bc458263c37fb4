/*
 * Wraps a themed Dialog whose layout and buttons depend on the Type chosen at construction. For
 * ALERT and SELECT, confirm and cancel both dismiss the dialog, and confirm then calls the
 * listener stored by setConfirmClick, which can be set at any time before the tap. PROGRESS has no
 * buttons and cannot be closed by an outside touch unless setTouchOutside changes that. show and
 * dismiss guard against a finishing activity and against a dialog that is not showing.
 */
package com.android.zjctools.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.zjctools.R;

/**
 * The library dialog: PROGRESS (spinner and optional message), ALERT (title, message, confirm)
 * and SELECT (title, message, cancel and confirm). Confirm and cancel close it; confirm then runs
 * the listener set with setConfirmClick.
 */
public class ZPDialog {

    public enum Type {
        PROGRESS, ALERT, SELECT
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitleTV;
    private final TextView mMessageTV;
    /**
     * Stays null for PROGRESS, so getConfirmTV returns null in that case.
     */
    private TextView mConfirmTV;
    private View.OnClickListener mConfirmListener;

    public ZPDialog(Context context, Type type) {
        mContext = context;
        mDialog = new Dialog(context, R.style.ZjcDialog);
        if (type == Type.PROGRESS) {
            mDialog.setContentView(R.layout.z_zjc_dialog_progress);
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialog.setContentView(R.layout.z_zjc_dialog);
            mConfirmTV = mDialog.findViewById(R.id.zjc_dialog_confirm);
            mConfirmTV.setOnClickListener(v -> {
                // Dismisses before the listener runs, so a listener that opens another dialog is
                // not left under this one.
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
            });
            View cancel = mDialog.findViewById(R.id.zjc_dialog_cancel);
            cancel.setOnClickListener(v -> dismiss());
            if (type == Type.ALERT) {
                cancel.setVisibility(View.GONE);
                mDialog.findViewById(R.id.zjc_dialog_btn_line).setVisibility(View.GONE);
            }
        }
        // These lookups may find nothing in the progress layout; setText checks for null.
        mTitleTV = mDialog.findViewById(R.id.zjc_dialog_title);
        mMessageTV = mDialog.findViewById(R.id.zjc_dialog_message);
    }

    public void setTitle(String title) {
        setText(mTitleTV, title);
    }

    public void setMessage(String message) {
        setText(mMessageTV, message);
    }

    private void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null or empty text hides the view, so the space for an unused title or message
        // collapses.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTouchOutside(boolean touchOutside) {
        mDialog.setCanceledOnTouchOutside(touchOutside);
    }

    public void setConfirmClick(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public TextView getConfirmTV() {
        return mConfirmTV;
    }

    public void setOnDimissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void show() {
        // Showing a dialog for an activity that is finishing can fail to add its window, so show
        // does nothing in that case.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
