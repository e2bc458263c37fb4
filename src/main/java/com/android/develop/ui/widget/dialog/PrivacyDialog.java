/*
 * Presents a privacy consent dialog whose message contains a colored, clickable phrase that opens
 * the privacy policy in an in-app web page. The dialog cannot be closed by back, outside touch or
 * the cancel button. Only confirm closes it, after it records the user's agreement through
 * SPManager.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.develop.R;
import com.android.develop.common.SPManager;
import com.android.develop.router.Router;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;
import com.android.zjctools.utils.ZStr;

public class PrivacyDialog {
    Context mContext;
    private Dialog dialog;
    private final View view;
    private TextView cancelTV, confirmTV;
    TextView tvMessage;

    public PrivacyDialog(Context context) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy, null);
        initDialog();
    }


    private void initDialog() {
        // The cancel view is optional in the layout, hence the null check below. The confirm view
        // and the message view must exist.
        cancelTV = view.findViewById(com.android.ford.R.id.tvCancel);
        confirmTV = view.findViewById(com.android.ford.R.id.tvConfirm);
        tvMessage = view.findViewById(R.id.tvMessage);
        // The message is styled before the dialog is created, since it relies only on the inflated
        // view.
        setSpanText();
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ZDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // Together with the previous line this blocks every close path except the confirm
            // button.
            dialog.setCancelable(false);
            if (cancelTV != null)
                cancelTV.setOnClickListener(v -> Toast.makeText(mContext, "点击“同意”后方可使用本软件", Toast.LENGTH_SHORT).show());
            confirmTV.setOnClickListener(v -> {
                // Agreement is saved before dismissing, so the stored flag is set even if closing
                // fails.
                SPManager.getInstance().putAgreePrivacy(true);
                dismiss();
            });
        }
    }

    public void setSpanText() {
        String text = ZStr.byRes(R.string.privacy_tip);
        String heavyText = ZStr.byRes(R.string.privacy_heavy);
        // The heavy phrase must occur inside the tip text. Otherwise start is -1 and setSpan
        // throws. For a text "abc XY def" with phrase "XY", start is 4 and end is 6.
        int start = text.indexOf(heavyText);
        int end = start + heavyText.length();
        SpannableString spannable = new SpannableString(text);
        // Both spans cover the same range: this one handles the click, and the next one supplies
        // the color.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.goCommonWeb(mContext, "隐私政策", "https://privacy.example/PrivacyPolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the underline is removed, so the link color comes from the
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ZColor.byRes(R.color.app_theme_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight keeps the pressed link from flashing a selection color.
        tvMessage.setHighlightColor(ZColor.byRes(android.R.color.transparent));
        tvMessage.setText(spannable);
        //添加点击事件时，必须要加这句话
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            // The width is five sixths of the screen in integer math, for example 900 pixels on a
            // 1080-pixel screen.
            window.width = ZDimen.getScreenWidth() * 5 / 6;
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(window);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
