/*
 * Closes the host screen's loading dialog when a page finishes loading in the WebView.
 */
package com.android.develop.ui.main.hrform;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.develop.base.AppActivity;

/**
 * 页面加载完成后关闭所在页面的加载弹窗
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only an AppActivity context has dismissDialog. A WebView created with any other context
        // is left alone.
        if (view.getContext() instanceof AppActivity) {
            ((AppActivity) view.getContext()).dismissDialog();
        }
    }
}
