/*
 * Opens a web page in an in-app WebView. The caller passes the page title and address as intent
 * extras. initUI shows the title, installs the WebView clients and settings, shows the loading
 * indicator and then loads the address.
 */
package com.android.develop.ui.web

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.ui.main.hrform.MyWebChromeClient
import com.android.develop.ui.main.hrform.MyWebViewClient
import com.android.develop.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_common_web.*

/**
 * 跳转 H5 页面
 */
class CommonWebActivity : AppActivity() {
    var title: String = ""
    var url: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun initUI() {
        // Missing extras fall back to an empty string, so neither field is ever null.
        title = intent.getStringExtra("title") ?: ""
        url = intent.getStringExtra("web_url") ?: ""

        centerTitleView.text = title

        mWebView.webViewClient = MyWebViewClient()
        mWebView.webChromeClient = MyWebChromeClient()
        WebViewUtils().setWebSetting(mWebView)
        showLoading()

        mWebView.loadUrl(url)

    }

    override fun initData() {

    }

}
