package com.android.zjctools.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.zjctools.R;
import com.android.zjctools.toorbar.StatusBarUtil;

/**
 * Base screen: sets the content view from layoutId(), then calls getValues(), initUI() and
 * initData(). The title bar (z_bar_* ids) comes from the layout; its back icon closes the screen.
 * A layout with a z_bar_status_View spacer is drawn under a transparent status bar.
 */
public abstract class ZBActivity extends ZActivity {

    private boolean mDarkTextStatusBar;
    private boolean mCreated;

    protected abstract int layoutId();

    protected abstract void initUI();

    protected abstract void initData();

    protected void getValues() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        mCreated = true;
        if (getHandleTitleBar() && findViewById(R.id.z_bar_status_View) != null) {
            // The layout has its own status bar spacer: draw under a transparent status bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        applyStatusBar();
        View back = findViewById(R.id.z_bar_iv_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        getValues();
        initUI();
        initData();
    }

    /**
     * Whether this base manages the status bar (its text colour).
     */
    public boolean getHandleTitleBar() {
        return true;
    }

    /**
     * Dark status bar text when dark is true. May be called before onCreate: the flag is then
     * applied once the window exists.
     */
    public void setDarkTextStatusBar(boolean dark) {
        mDarkTextStatusBar = dark;
        if (mCreated) {
            applyStatusBar();
        }
    }

    private void applyStatusBar() {
        if (getHandleTitleBar()) {
            StatusBarUtil.setStatusBarDarkTheme(this, mDarkTextStatusBar);
        }
    }
}
