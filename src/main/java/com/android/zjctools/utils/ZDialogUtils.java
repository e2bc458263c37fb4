/*
 * Builds a ZPDialog of SELECT or ALERT type, sets its title, message and confirm listener, shows
 * it, and returns it so the caller can dismiss or change it.
 */
package com.android.zjctools.utils;

import android.content.Context;
import android.view.View;

import com.android.zjctools.widget.dialog.ZPDialog;

/**
 * Shows the library dialogs and returns them.
 */
public class ZDialogUtils {

    public static ZPDialog showSelectDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        return show(new ZPDialog(context, ZPDialog.Type.SELECT), title, message, onConfirm);
    }

    public static ZPDialog showAlertDialog(Context context, String message, View.OnClickListener onConfirm) {
        // The alert variant passes a null title on to setTitle.
        return show(new ZPDialog(context, ZPDialog.Type.ALERT), null, message, onConfirm);
    }

    private static ZPDialog show(ZPDialog dialog, String title, String message, View.OnClickListener onConfirm) {
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmClick(onConfirm);
        dialog.show();
        return dialog;
    }
}
