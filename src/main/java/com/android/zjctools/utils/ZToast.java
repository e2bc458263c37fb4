/*
 * Shows short toasts with the application context, optionally centred, and moves calls made from
 * other threads to the main thread.
 */
package com.android.zjctools.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public class ZToast {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static ZToast create() {
        return new ZToast();
    }

    public void showNormal(String msg) {
        show(msg, false);
    }

    public void showCenter(String msg) {
        show(msg, true);
    }

    private void show(final String msg, final boolean center) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts the same call to the main looper, where this check passes and the toast is
            // built.
            sHandler.post(() -> show(msg, center));
            return;
        }
        Toast toast = Toast.makeText(ZTools.getContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
