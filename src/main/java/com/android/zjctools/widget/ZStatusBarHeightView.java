/*
 * A spacer that measures itself as tall as the system status bar when its activity's window is
 * drawn beneath that bar, and 0 high otherwise. The check runs on every measure pass, so a change
 * to the window flags shows on the next layout.
 */
package com.android.zjctools.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A spacer as tall as the status bar when the window draws under the status bar (translucent
 * status, or a layout-fullscreen decor); otherwise 0 high.
 */
public class ZStatusBarHeightView extends View {

    public ZStatusBarHeightView(Context context) {
        super(context);
    }

    public ZStatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores heightMeasureSpec, so the parent's constraints never change it.
        int height = isUnderStatusBar() ? getStatusBarHeight() : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private boolean isUnderStatusBar() {
        Context context = getContext();
        // Views can be created with a wrapped context, so the wrapper chain is walked down to the
        // Activity. A context that leads to no Activity counts as not under the status bar.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    private int getStatusBarHeight() {
        // Looks the size up by name among the platform resources; if the lookup finds nothing, the
        // result is 0 and so is the spacer.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
