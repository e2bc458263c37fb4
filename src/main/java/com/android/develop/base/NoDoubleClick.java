/*
 * Click listener that drops clicks arriving within 500 ms of the last accepted click and passes
 * the rest to myOnSingleClick. lastClickTime is static, so the window is shared by every instance
 * and by direct isFastDoubleClick calls.
 */
package com.android.develop.base;

import android.util.Log;
import android.view.View;

public abstract class NoDoubleClick implements View.OnClickListener {

    public abstract void myOnSingleClick(View v);

    /** 上次点击的时间 */
    private static long lastClickTime;
    /** 两次点击间隔不能少于500ms */
    private static final int TIME = 500;


    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Rejected clicks leave lastClickTime unchanged. With clicks at 0, 300 and 600 ms, the
        // click at 300 is dropped and the one at 600 passes.
        if (timeD < TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    @Override
    public void onClick(View v) {
        Log.e("NoDoubleClick", "lastClickTime:" + lastClickTime);
        if (!isFastDoubleClick()) {
            myOnSingleClick(v);
        }
    }
}
