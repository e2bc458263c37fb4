/*
 * Displays the page passed in the "web_url" intent extra in a WebView. The custom view client,
 * chrome client and shared settings are applied before loadUrl, so they are in effect from the
 * first load.
 */
package com.android.develop.ui.main.forum

import android.webkit.WebView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.ui.main.hrform.MyWebChromeClient
import com.android.develop.ui.main.hrform.MyWebViewClient
import com.android.develop.utils.WebViewUtils

class DynamicWebDetailActivity : AppActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_web_detail
    }

    override fun initUI() {
        findViewById<WebView>(R.id.webView).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()
        WebViewUtils().setWebSetting(findViewById(R.id.webView))
        // Without the extra, an empty string is passed to loadUrl instead of null.
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("web_url") ?: "")

    }
    override fun initData() {

    }


}
