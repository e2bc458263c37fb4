/*
 * Scans QR codes while the screen is in the foreground and submits a sign-in for each code that
 * parses to a QrResultBean with a class id. The scanner starts in onResume and stops in onPause,
 * and each result is handled on the UI thread. Scanning restarts after an unreadable code or a
 * failed request. A successful request opens the result page when data came back and closes this
 * screen either way.
 */
package com.android.develop.ui.zxing

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.QrResultBean
import com.android.develop.bean.ScheduleCourseInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.http.Urls
import com.android.develop.router.Router
import com.android.zjctools.utils.ZToast
import scanner.QrScanner

/**
 * 扫码签到：识别到线下课程二维码（QrResultBean 的 JSON）后提交签到，并进入扫码结果页
 */
class CaptureActivity : AppActivity() {

    override fun layoutId(): Int = R.layout.activity_capture

    override fun initUI() {
        setTopBar(whiteType, "扫一扫")
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        scan()
    }

    override fun onPause() {
        QrScanner.stop()
        super.onPause()
    }

    private fun scan() {
        QrScanner.start { runOnUiThread { onScanned(it) } }
    }

    private fun onScanned(code: String) {
        // Parse errors become null so they follow the same path as a code without a class id.
        val qr = try {
            QrResultBean.objectFromData(code)
        } catch (e: Exception) {
            null
        }
        if (qr?.classID.isNullOrEmpty()) {
            ZToast.create().showNormal("无法识别的二维码")
            scan()
            return
        }
        HttpUtils.getInstance().postClass(mActivity, Urls.SIGN_DOWN_LINE, qr, QrResultBean::class.java,
            object : MyStringCallBack<ScheduleCourseInfo>(mActivity) {
                override fun onSuccess(result: ScheduleCourseInfo?) {
                    result?.let { Router.goScanResult(mActivity, it) }
                    finish()
                }

                override fun onError() {
                    // A refused sign-in shows the server's message and the camera keeps scanning.
                    scan()
                }
            })
    }
}
