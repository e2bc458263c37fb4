/*
 * Shows a dialog that asks for a rejection reason and enables its reject button only while the
 * input holds text. Callers fetch the button with getConfirmTv to attach their action and read the
 * entered text with getReason. The dialog closes from its close icon, by default from an outside
 * touch, or through dismiss.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.utils.ZDimen;

public class RejectDialog {
    private Dialog dialog;
    private Context mContext;
    private View view;

    private ImageView ivClose;
    View errorLine;
    EditText evInput;
    TextView rejectTv;
    int type;

    public RejectDialog(Context context) {
        this.mContext = context;
        type = 1;
        view = LayoutInflater.from(mContext).inflate(R.layout.widget_reject, null);
        initDialog();
    }

    private void initDialog() {
        // The close icon is optional in the layout, while the input, the reject view and the error
        // line are looked up unconditionally.
        ivClose = view.findViewById(com.android.ford.R.id.ivClose);
        errorLine = view.findViewById(R.id.errorLine);
        evInput = view.findViewById(com.android.ford.R.id.evInput);
        rejectTv = view.findViewById(R.id.rejectTv);
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ZDialogStyle);
            dialog.setContentView(view);
            // By default an outside touch closes the dialog, and setTouchOutside can change this
            // later.
            dialog.setCanceledOnTouchOutside(true);
        }
        if (ivClose != null)
            ivClose.setOnClickListener(v -> dialog.dismiss());
        evInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state changes only after an edit, so before the first keystroke the
                // button keeps whatever state the layout gives it. Clearing the field disables it
                // again.
                if (TextUtils.isEmpty(s.toString())) {
                    rejectTv.setEnabled(false);
                } else {
                    rejectTv.setEnabled(true);
                }
            }
        });
    }

    /**
     * Exposes the reject button so callers attach the submit action, and that action is what reads
     * getReason.
     */
    public TextView getConfirmTv() {
        return rejectTv;
    }

    public String getReason(){
        // The text is returned as typed, with no trimming, and an empty field gives an empty
        // string.
        return evInput.getText().toString();
    }

    public void setTouchOutside(boolean touchOutside) {
        dialog.setCanceledOnTouchOutside(touchOutside);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            // Integer math: on a 1080-pixel screen, 1080 * 6 = 6480, and 6480 / 7 gives 925
            // pixels.
            window.width = ZDimen.getScreenWidth() * 6 / 7;
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(window);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDimissListener(DialogInterface.OnDismissListener listener) {
        // Applies to every close path, whether by close icon, outside touch or dismiss.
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


}
