/*
 * A launch screen that waits one second and then routes the user. With no stored current user it
 * opens login; otherwise it passes the stored token and uid to the app's HTTP header setup, opens
 * the main screen and posts the push registration id to the server. The routing step can be
 * reached from the delayed post and also from onActivityResult, so the isMoved flag makes sure it
 * acts once.
 */
package com.android.develop.ui

import android.content.Intent
import android.os.Handler
import cn.jpush.android.api.JPushInterface
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router

class LoadingActivity : AppActivity() {
    /**
     * Set on the first call to handle; every later call returns at once, so only one navigation
     * can happen.
     */
    var isMoved = false
    /**
     * Request code checked in onActivityResult; a result with code 8000 re-runs handle, which does
     * nothing if routing already happened.
     */
    var mUpdateCode = 8000

    override fun layoutId(): Int {
        return R.layout.activity_loading
    }

    override fun initData() {}

    override fun initUI() {
        Handler().postDelayed({ handle() }, 1000)
    }

    private fun handle() {
        if (isMoved) return
        isMoved = true
        // A null current user counts as logged out and goes to login.
        if (SPManager.getInstance().currUser == null) {
            Router.goLogin(mActivity)
            overridePendingTransition(0, 0)
        } else {

            // Set before the registration-id request below is sent.
            MyApp.getInstance().setHttpHead(SPManager.getInstance().token,
                SPManager.getInstance().uid)
            Router.goMain(mActivity)
            overridePendingTransition(0,0)
            updateRegisterId()
        }
    }

    private fun updateRegisterId() {
        // A null registration id is sent as an empty string, so the request always carries the
        // parameter.
        val token = JPushInterface.getRegistrationID(mActivity) ?: ""
        HttpUtils.getInstance().postOneParam(mActivity,"api/SysStaff/UpdateRegistrationId","RegistrationId",token,object : MyStringCallBack<Any>(mActivity,false){
            override fun onSuccess(result: Any) {

            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == mUpdateCode) {
            handle()
        }
    }
}
