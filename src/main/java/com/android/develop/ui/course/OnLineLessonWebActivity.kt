/*
 * Shows a lesson web page in a com.tencent.smtt WebView, with the title taken from the intent. The
 * user can zoom the page content in steps of 10 between 30 and 100 percent. Zooming works in two
 * parts: MyWeb defines a JavaScript function test each time a page finishes loading, and setScale
 * calls it with scaleF/100. The WebView's pause, resume and destroy follow the activity lifecycle.
 * Any exception from the WebView calls is caught and ignored.
 */
package com.android.develop.ui.course

import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.zjctools.utils.ZColor
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import me.drakeet.multitype.MultiTypeAdapter

class OnLineLessonWebActivity : AppActivity() {
    var binder: DownLoadBinder?=null
    var adapter = MultiTypeAdapter()
    /**
     * The current zoom percent. It starts at the maximum, so only reducing is possible at first.
     */
    var scaleF = 100f
    /**
     * With bounds 30 and 100 and a step of 10, there are eight levels: 30, 40 and so on up to 100.
     */
    var minScaleF=30f
    var maxScaleF=100f

    override fun layoutId(): Int {
        return R.layout.activity_lesson_web
    }

    override fun initUI() {

        getCenterTitleView().text=intent.getStringExtra("title")?:""
        getCenterTitleView().maxLines = 1
        getCenterTitleView().maxEms = 13
        getCenterTitleView().ellipsize = TextUtils.TruncateAt.END
        // Greys the enlarge button because scaleF starts at maxScaleF.
        findViewById<ImageView>(R.id.ivAdd).setColorFilter(ZColor.byRes(R.color.graya))

        setWebConfig()

        // If there is no "web_url" extra, no page is loaded.
        val webUrl = intent.getStringExtra("web_url")
        if (webUrl != null) {
            try {
                findViewById<WebView>(R.id.webView).loadUrl(webUrl)
            } catch (e: Exception) {
            }
        }

        findViewById<ImageView>(R.id.ivReduce).setOnClickListener { setScale(false) }
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener { setScale(true) }
    }

    /**
     * For example, at 100 an enlarge returns early. A reduce goes to 90, turns both buttons white,
     * shows "90" and runs test(0.9). Reducing from 40 reaches 30 and greys the reduce button.
     */
    private fun setScale(isAdd: Boolean) {
        if(isAdd){
            if (scaleF >= maxScaleF) return
            scaleF+=10f
        }else{
            if (scaleF <= minScaleF) return
            scaleF-=10f
        }

        // Resets both buttons to white, then greys whichever one has reached its bound.
        findViewById<ImageView>(R.id.ivReduce).setColorFilter(ZColor.byRes(R.color.white))
        findViewById<ImageView>(R.id.ivAdd).setColorFilter(ZColor.byRes(R.color.white))

        if(scaleF>=maxScaleF){
            findViewById<ImageView>(R.id.ivAdd).setColorFilter(ZColor.byRes(R.color.graya))
        }
        if(scaleF<=minScaleF){
            findViewById<ImageView>(R.id.ivReduce).setColorFilter(ZColor.byRes(R.color.graya))
        }

        findViewById<TextView>(R.id.tvScaleNum).text=scaleF.toInt().toString()

        // The page-side test function exists only after MyWeb.onPageFinished has run for the
        // current page.
        findViewById<WebView>(R.id.webView)?.loadUrl("javascript:test(" + scaleF/100 + ");");
    }

    private fun setWebConfig(){
        try {
            // setWebContentsDebuggingEnabled is a static call, guarded to API level 19 and above.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            val webSettings = findViewById<WebView>(R.id.webView).getSettings()
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            // A fixed desktop browser user agent, so the server sees a desktop browser instead of
            // a mobile one.
            val userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36"
            webSettings.setUserAgentString(userAgent)
            webSettings.setJavaScriptEnabled(true)//support js
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
            webSettings.setAllowFileAccess(true)
            webSettings.setAllowFileAccessFromFileURLs(false)
            webSettings.setAllowUniversalAccessFromFileURLs(false)
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false)
            findViewById<WebView>(R.id.webView).getSettingsExtension()?.setJavaScriptOpenWindowsBlockedNotifyEnabled(true)
            webSettings.setSupportZoom(true) //support zoom
            webSettings.setBuiltInZoomControls(true)
            webSettings.setUseWideViewPort(true)
            webSettings.setSupportMultipleWindows(true)
            webSettings.setLoadWithOverviewMode(true)
            webSettings.setAppCacheEnabled(true)
            webSettings.setDomStorageEnabled(true)
            webSettings.setGeolocationEnabled(true)
            webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE) // 设置缓冲大小
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            findViewById<WebView>(R.id.webView).requestFocusFromTouch()

            //设置webviewclient,webchromclient,便于页面跳转、显示等
            findViewById<WebView>(R.id.webView).setWebViewClient(MyWeb(findViewById<WebView>(R.id.webView)))
            findViewById<WebView>(R.id.webView).setWebChromeClient(WebChromeClient())

            webSettings.setJavaScriptEnabled(true)
            // Makes this activity available to page scripts under the name "Android".
            findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "Android")

        } catch (e: Exception) {
        }
    }

    /**
     * Passes the activity's pause to the WebView, and onResume below passes resume the same way.
     */
    override fun onPause() {
        super.onPause()
        try {
            findViewById<WebView>(R.id.webView).onPause()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            findViewById<WebView>(R.id.webView).onResume()
        } catch (e: Exception) {
        }
    }

    /**
     * Keeps the WebView passed in and injects script through it, not through the view argument of
     * each callback.
     */
    class MyWeb(webView: WebView) : WebViewClient() {
        var webView: WebView? = webView

        /**
         * Loads every navigation inside this WebView and returns true, so the link is not handed
         * to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // defines the zoom function that setScale calls
            webView?.loadUrl("javascript:function test(scaleF){document.body.style.zoom = scaleF}")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the WebView once the activity is destroyed.
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun initData() {

    }
}
