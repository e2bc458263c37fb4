/*
 * Settings screen that shows the app version, offers an update check, opens password change,
 * confirms logout and shows or clears a cache folder on external storage. initData first requests
 * storage permission; only its onComplete callback creates the folder, measures it and sets
 * isHasPermission, which the cache row's click handler checks before clearing. Update checks and
 * logout go through HttpUtils callbacks, and cache deletion runs inside an RxJava Observable whose
 * observer updates the row once deletion emits.
 */
package com.android.develop.ui.main.mine

import android.Manifest
import android.text.TextUtils
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.UpdateInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.RXUtils
import com.android.zjctools.appupdate.ZAppUpdateBean
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.utils.ZDialogUtils
import com.android.zjctools.utils.ZFile
import com.android.zjctools.utils.ZSystem
import com.android.zjctools.utils.ZToast
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.observers.ResourceObserver
import kotlinx.android.synthetic.main.activity_setting.*
import java.io.File

/**
 *
 *  @Description:    设置
 */
class SettingActivity : AppActivity(){
    /**
     * Becomes true only in setCacheData, after the storage permission is granted; until then,
     * tapping the cache row does nothing.
     */
    var isHasPermission=false
     /**
      * Request code passed with the update bean when routing to the app update screen.
      */
     var mUpdateCode=8000


    override fun layoutId(): Int {  return R.layout.activity_setting}

    override fun initUI() {
        centerTitleView.text="设置"
    }

    override fun initData() {
        initPermission()
        //版本
        zvVersion.setOnClickListener{
            checkVersion()
        }

        zvUpdatePwd.setOnClickListener{
            Router.goUpdatePwd(mActivity)
        }

        tvLoginOut.setOnClickListener{
            // The dialog is kept in mDialog; its confirm click starts loginOUt, so logout needs
            // this second step.
            mDialog = ZDialogUtils.showSelectDialog(mActivity, "确定退出吗", "", object : View.OnClickListener {
                override fun onClick(view: View?) {
                   loginOUt()
                }
            })
        }

         zvCache.setOnClickListener {
             if (isHasPermission) {
                 showLoading()
                 clearCache()
             }
         }
        zvVersion.setDesc(ZSystem.getVersionName())
    }

    private fun checkVersion() {
        // Asks the server for the latest version of app type 2 without showing a loading dialog.
        HttpUtils.getInstance().getOneParam(mActivity,"api/AppVersion/GetDownVersion","AppType",2,object : MyStringCallBack<UpdateInfo>(mActivity, false) {
            override fun onSuccess(result: UpdateInfo?) {
                if (mActivity == null || mActivity!!.isFinishing) return
                // Only a strictly greater InnerNo opens the update screen; an equal or lower
                // number, or a null result, shows the up-to-date toast.
                if (result != null && result.InnerNo > ZSystem.getVersionCode()) {
                    val appUpdateBean = ZAppUpdateBean(result.DownloadUrl, null)
                    appUpdateBean.isForce = false
                    appUpdateBean.appLogoIcon = R.drawable.ic_logo
                    val contents:MutableList<String> = ArrayList()
                    // TextUtils.isEmpty is true for null as well, so tip falls back to the default
                    // text and the !! below cannot throw.
                    val tip = if (!TextUtils.isEmpty(result.VersionLog)) result.VersionLog else "优化用户体验"
                    contents.add(tip!!)
                    appUpdateBean.updateContents = contents
                    appUpdateBean.apkNewVersion = result.VersionNo
                    //跳转到App更新Activity
                    Router.goAppUpdate(mActivity, appUpdateBean, mUpdateCode)
                } else {
                    showToast("已是最新版本")
                }
            }
        })

    }
    /**
     * 计算缓存大小
     */
    private fun setCacheData() {
        isHasPermission = true
        // Same "fordFile" path that initPermission creates and clearCache deletes, so the size
        // shown always refers to that folder.
        var cachePath = ZFile.getCacheFromSDCard()
        cachePath += "fordFile"
        val file = File(cachePath)
        val folderSize = ZFile.getFolderSize(file)
        var cacheSize = ZFile.formatSize(folderSize)
        cacheSize = cacheSize.replace("Byte", "KB", false)
        zvCache.setDesc(cacheSize)
    }

    /**
     * 初始化权限
     */
    private fun initPermission() {
        val zPermissionBean = ZPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写手机存储", "请允许我们访问手机存储权限")
        ZPermission.getInstance(mActivity).setPermission(zPermissionBean).requestPermission(object : ZPermission.PCallback {
            override fun onComplete() {
                ZFile.createDirectory(ZFile.getCacheFromSDCard() + "fordFile")
                setCacheData()
            }

            override fun onReject() {}
        })
    }

    /**
     * 异步清理缓存
     */
    private fun clearCache() {
        // The folder is deleted inside the emitter, so it runs on whatever thread
        // RXUtils.threadScheduler subscribes on; onNext then hides the loading shown by the click
        // handler and resets the label to "0KB".
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            ZFile.deleteFolder(ZFile.getCacheFromSDCard() + "fordFile", false)
            emitter.onNext(true)
        })
            .compose(RXUtils.threadScheduler())
            .subscribe(object : ResourceObserver<Boolean>() {
                override fun onNext(isFinish: Boolean) {
                    dismissDialog()
                    zvCache.setDesc("0KB")
                    ZToast.create().showNormal("清理缓存完成")
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }



/**
 * 退出
 */
internal fun loginOUt() {
    // The local sign-out through SPManager happens only in the success callback.
    HttpUtils.getInstance().getNoneParam(mActivity,"api/SysStaff/AppLogOut",object : MyStringCallBack<Any>(mActivity, false) {
        override fun onSuccess(result: Any?) {
           SPManager.getInstance().signOut(mActivity)
        }
    })
}


}
