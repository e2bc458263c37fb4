/*
 * Sets up and configures AgentWeb/WebView pages and builds a small HTML page for showing one
 * image. injectWebView clears the shared file-chooser state and then loads the URL with this
 * object's single client instances. setWebViewConfig applies zoom, cache and storage settings to a
 * WebView, and loadHtmlData returns markup that can be passed to a WebView for loading.
 */
package com.android.develop.utils

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

object AgentWebUtils {
    /**
     * Shared mutable request code. It is reset to 0 by each injectWebView call.
     */
    var REQUEST_SELECT_FILE = 0
    val SELECT_IMAGE = 1000

    /**
     * Holds a pending file-chooser callback across the whole app, since this is an object. It is
     * cleared on each injectWebView, so a new page never inherits an older page's callback.
     */
    var h5filePathCallback: ValueCallback<Array<Uri>>? = null

    private val mWebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        }
    }

    private val mWebChromeClient = object : WebChromeClient() {

    }

    //设置Webview模式
    fun injectWebView(activity: Activity, lvWebParent: ViewGroup, url: String): AgentWeb {
        h5filePathCallback = null
        REQUEST_SELECT_FILE = 0
        // Each -1 in the layout params is MATCH_PARENT, so the web view fills lvWebParent in both
        // directions. closeIndicator hides the loading progress bar.
        return AgentWeb.with(activity)
            .setAgentWebParent(lvWebParent, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    /**
     * Callers can leave isFitWide at its default of false, because wide viewport and overview mode
     * are set a few lines later in either case.
     */
    fun setWebViewConfig(webView: WebView, isFitWide:Boolean = false){
        val settings = webView.settings
        settings.javaScriptEnabled = true
        if (isFitWide) {
            settings.useWideViewPort = true//可任意比例缩放
            settings.loadWithOverviewMode = true//设置此属性，可任意比例缩放。大视图模式
        }

        settings.setSupportZoom(true) //支持缩放
        settings.loadWithOverviewMode = true //缩放至屏幕的大小
        settings.useWideViewPort = true
        // A scale of 100 means 100 percent, so the page starts unscaled rather than at the
        // WebView's own default zoom.
        webView.setInitialScale(100) //加载出来的页面的宽度
        settings.builtInZoomControls = true //设置是否出现缩放工具
        settings.displayZoomControls = false //缩放按钮

        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache. DOM storage
        // and database stay enabled, so page scripts can still keep local data.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        settings.loadsImagesAutomatically = true //支持自动加载图片
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
    }



    /**
     * imgStr is placed as-is into the img src, so it can be a URL or a data URI. The width of 100%
     * with auto height scales the image to the device width and keeps its aspect ratio.
     */
    fun loadHtmlData(imgStr:String):String{
        return "<html>\n" +
                "<head>\n" +
                "</head>\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=yes'> \n" +
                "<body>\n" +
                "<h1> \n" +
                "<img  src='${imgStr}' style='width:100%;height:auto'/>\n"+
                "</h1>\n" +
                "</body>\n" +
                "</html>"
    }
}
