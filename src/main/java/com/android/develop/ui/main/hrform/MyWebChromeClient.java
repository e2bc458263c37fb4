package com.android.develop.ui.main.hrform;

import android.webkit.WebChromeClient;

/**
 * WebView的ChromeClient（使用系统默认的对话框、进度处理）
 */
public class MyWebChromeClient extends WebChromeClient {
}
