/*
 * Shows a report detail web page. initUI applies the shared WebView settings and attaches custom
 * page and chrome clients, and initData builds the page URL from the intent extras and loads it
 * into the same WebView.
 */
package com.android.develop.ui.main.hrform

import android.util.Log
import android.webkit.WebView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.utils.WebViewUtils

/**
 * 报表明细
 */
class FormDetailActivity : AppActivity() {

    override fun layoutId() = R.layout.activity_form_detail

    override fun initUI() {
        try {
            WebViewUtils().setWebSetting(findViewById(R.id.webView))
            findViewById<WebView>(R.id.webView)
                    .webViewClient = MyWebViewClient()
            findViewById<WebView>(R.id.webView)
                    .webChromeClient = MyWebChromeClient()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        try {
            // A missing "type" falls back to 1 and a missing "dealer_id" becomes empty, so type 2
            // with dealer D01 gives "?type=2&dealerCode=D01&year=0".
            val type = intent.getIntExtra("type", 1)
            val dealerCode = intent.getStringExtra("dealer_id") ?: ""
            var url = "https://reports.example//APPH5/reportFormDealerDetailChart.html" + "?type=$type&dealerCode=$dealerCode&year=0"
            Log.e("zjun", "url:$url")
            findViewById<WebView>(R.id.webView).loadUrl(url)
        } catch (e: Exception) {
        }
    }
}
