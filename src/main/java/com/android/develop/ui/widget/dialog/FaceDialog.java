/*
 * Wraps a face-detection view in a modal dialog styled by ZDialogStyle and keeps the view's pause
 * and resume in step with the dialog. The constructor inflates the layout and configures the
 * dialog, showSetFaceView prepares the detection view and opens it, and dismiss closes it. Back
 * presses are forwarded to an optional BackPressListener, and the host's onPause and onResume
 * calls reach the detection view only while the dialog is up.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.develop.R;
import com.android.develop.ui.widget.FaceDeteView;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;

public class FaceDialog {
    private Context context;
    private View mRootView;
    private Dialog dialog;
    private FaceDeteView faceDecteView;

    public FaceDeteView getFaceDecteView() {
        return faceDecteView;
    }

    public FaceDialog(Context context) {
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_face, null);
        initDialog();
    }

    private void initDialog() {
        faceDecteView = mRootView.findViewById(R.id.faceDecteView);
        // The dialog is created once per instance, and touching outside does not close it unless
        // setTouchOutside(true) is called.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.ZDialogStyle);
            dialog.setContentView(mRootView);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Any close, including one not made through dismiss, pauses the detection view here.
        // setOnDimissListener replaces this listener, and that pause then happens only when
        // dismiss is called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                faceDecteView.onPause();
            }
        });
        // Every back-key event is consumed, so back never closes the dialog. backPress runs once
        // per press, on the up event. setOnKeyListener replaces this handler.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (backPressListener != null && event.getAction() == KeyEvent.ACTION_UP)
                        backPressListener.backPress();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stays null until a caller sets it, and in that case back presses are still consumed but
     * nothing is notified.
     */
    BackPressListener backPressListener;

    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public interface BackPressListener {
        void backPress();
    }

    /**
     * Order matters: the detection view is set up and started before the dialog itself is shown.
     */
    public void showSetFaceView(FaceDeteView.CompleteListener listener) {
        faceDecteView.setVisibility(View.VISIBLE);
        // Both controls are hidden here but still get a dismiss action, so they close the dialog
        // if they become visible later.
        faceDecteView.getIvSetCancel().setVisibility(View.GONE);
        faceDecteView.getTvClear().setVisibility(View.GONE);
        faceDecteView.getIvSetCancel().setOnClickListener(v -> dismiss());
        faceDecteView.getTvClear().setOnClickListener(v -> dismiss());
        faceDecteView.setCompleteListener(listener);
        faceDecteView.show();
        show();
    }

    public void setTouchOutside(boolean touchOutside) {
        dialog.setCanceledOnTouchOutside(touchOutside);
    }

    public void setTitle(String title) {
        setTitle(title, ZColor.byRes(R.color.z_black_87));
    }

    public void setTitleId(int messageId) {
    }

    /**
     * Replacing the built-in listener removes its pause call, so the caller takes over that duty.
     */
    public void setOnDimissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }

    public boolean isShowing() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    public void setTitle(String title, int colorId) {
    }

    public void show() {
        try {
            // Window attributes are applied after show, because the width is set on the window the
            // dialog has just attached.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
                // Integer math: on a 1080-pixel-wide screen, 1080 * 5 / 6 gives 900 pixels.
                window.width = ZDimen.getScreenWidth() * 5 / 6;
                window.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(window);
            }
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                // The view is paused before the dialog closes, and the dismiss listener may pause
                // it again.
                faceDecteView.onPause();
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void onPause() {
        // The call reaches the detection view only while the dialog is on screen, so a closed
        // dialog leaves it untouched.
        if (dialog != null && dialog.isShowing())
            faceDecteView.onPause();
    }

    public void onResume() {
        if (dialog != null && dialog.isShowing())
            faceDecteView.onResume();
    }
}
