/*
 * Displays a fixed forum page in a WebView. initUI installs the custom view client and chrome
 * client and applies the shared WebView settings before calling loadUrl, so the first load already
 * runs with them.
 */
package com.android.develop.ui.main.forum

import android.webkit.WebView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.ui.main.hrform.MyWebChromeClient
import com.android.develop.ui.main.hrform.MyWebViewClient
import com.android.develop.utils.WebViewUtils

class DynamicSelfJoinActivity : AppActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_self_join
    }

    override fun initUI() {
        findViewById<WebView>(R.id.webView).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = MyWebChromeClient()
        WebViewUtils().setWebSetting(findViewById(R.id.webView))
        // The address is fixed and does not depend on any intent extra.
        findViewById<WebView>(R.id.webView).loadUrl("https://h5.portal.example//APPH5/forumMyPartakeRecord.html")

    }
    override fun initData() {

    }


}
