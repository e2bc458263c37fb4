/*
 * Shows an update offer from a ZAppUpdateBean passed by ZRouter, then downloads the APK with OkGo
 * and opens the system installer. download disables the confirm button, shows progress and saves
 * the file under savePath or the download directory. On success the button becomes an install
 * button, and on failure it returns to its first state. The request is tagged with this activity
 * and cancelled in onDestroy, and a forced update hides cancel and ignores back.
 */
package com.android.develop.ui.upate

import android.content.Intent
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.utils.shareUri
import com.android.zjctools.appupdate.ZAppUpdateBean
import com.android.zjctools.router.ZRouter
import com.android.zjctools.utils.ZFile
import com.android.zjctools.utils.ZToast
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_app_update.*
import java.io.File

/**
 * 版本更新：展示新版本说明，下载安装包后打开系统安装；强制更新时不能取消、不能返回
 */
class AppUpdateActivity : AppActivity() {
    lateinit var bean: ZAppUpdateBean

    override fun layoutId() = R.layout.activity_app_update

    override fun initUI() {
        // bean must be set here, before any click handler or onBackPressed reads it.
        bean = ZRouter.getParams(this)
        // A logo icon of 0 keeps the layout's image.
        if (bean.appLogoIcon != 0) updateLogoIv.setImageResource(bean.appLogoIcon)
        updateVersionTv.text = "发现新版本 V${bean.apkNewVersion ?: ""}"
        updateContentTv.text = bean.updateContents?.joinToString("\n") ?: ""
        updateCancelTv.visibility = if (bean.isForce) View.GONE else View.VISIBLE
        updateCancelTv.setOnClickListener { finish() }
        updateConfirmTv.setOnClickListener { download() }
    }

    override fun initData() {}

    private fun download() {
        // Disabling the button stops a second tap from starting another download.
        updateConfirmTv.isEnabled = false
        updateConfirmTv.text = "正在下载…"
        updateProgressBar.visibility = View.VISIBLE
        val dir = bean.savePath ?: ZFile.getDownload()
        OkGo.get<File>(bean.downloadUrl).tag(this)
            .execute(object : FileCallback(dir, bean.downloadUrl.substringAfterLast('/')) {
                override fun onSuccess(response: Response<File>) {
                    updateConfirmTv.text = "立即安装"
                    updateConfirmTv.isEnabled = true
                    // The button is rebound to install, so the user can reopen the installer after
                    // leaving it.
                    updateConfirmTv.setOnClickListener { install(response.body()) }
                    install(response.body())
                }

                override fun onError(response: Response<File>) {
                    super.onError(response)
                    ZToast.create().showNormal("下载失败，请重试")
                    updateConfirmTv.text = "立即更新"
                    updateConfirmTv.isEnabled = true
                    updateProgressBar.visibility = View.GONE
                }

                override fun downloadProgress(progress: Progress) {
                    // fraction runs from 0 to 1, so 0.42 becomes 42.
                    updateProgressBar.progress = (progress.fraction * 100).toInt()
                }
            })
    }

    private fun install(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // shareUri supplies the Uri that the installer opens.
        intent.setDataAndType(shareUri(this, apk), "application/vnd.android.package-archive")
        // The read grant lets the installer open the shared Uri. NEW_TASK launches the installer
        // in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // During a forced update, back is swallowed so the screen cannot be left.
        if (!bean.isForce) super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling by tag stops a running download from calling back into a destroyed activity.
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
