/*
 * Runs a face verification flow. startAuth checks that the SDKs were set up after a permission
 * request, then asks the server for a certify ID built from the device's meta info. auth passes
 * that ID to the face SDK's verify, and getAuthResult sends the returned code back to the server
 * to learn whether the check passed. A pass posts true on "event_finish_auth_face". A failure
 * spends one of the temp user's Remaining attempts and restarts the flow, or posts false once none
 * are left. isInit gates startAuth, and mUserInfo carries the user from startAuth into the result
 * callback.
 */
package com.android.develop.manager

import android.Manifest
import android.content.Context
import android.widget.Toast
import com.alipay.face.api.ZIMFacadeBuilder
import com.aliyun.aliyunfaceDemo.RealAuthManager
import com.android.develop.app.MyApp
import com.android.develop.bean.AuthResult
import com.android.develop.bean.UserInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.StringUtils
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.JvmStatic

/**
 * 阿里 人脸识别
 */
object AliAuthManager {

    /**
     * Re-read from MyApp.mInstance.tempUser on each startAuth that gets past the init check, and
     * decremented by getAuthResult on each failed check.
     */
    var mUserInfo: UserInfo? = null
    /**
     * Set only in the permission callback's onComplete. Until then, startAuth just triggers
     * initSdk and returns, so the first call after launch does not verify.
     */
    var isInit: Boolean = false
    var failCount: Int = 0

    /**
     * 初始化
     */
    @JvmStatic
    fun initSdk(context: Context) {
        val list = ArrayList<ZPermissionBean>()
        list.add(ZPermissionBean(Manifest.permission.ACCESS_NETWORK_STATE, "手机状态", "请允许我们访问手机状态"))
        list.add(ZPermissionBean(Manifest.permission.READ_PHONE_STATE, "网络状态", "请允许我们访问网络状态"))
        // 设置权限
        ZPermission.getInstance(context)
            .setPermissionList(list)
            .requestPermission(object : ZPermission.PCallback {
                // The SDK init and the liveness list are set up before isInit becomes true, so
                // startAuth never goes ahead with SDKs that are not ready.
                override fun onComplete() {
                    RealAuthManager.initSdk(context)
                    BdFaceManager.initLivenessList()
                    isInit = true
                }

                // On rejection isInit stays false, so each later startAuth requests the
                // permissions again.
                override fun onReject() {}
            })
    }

    @JvmStatic
    fun startAuth(context: Context) {
        if (!isInit) {
            initSdk(context)
            return
        }
        mUserInfo = MyApp.mInstance.tempUser
        // Slashes are stripped from the meta info string before it is sent as the MetaInfo
        // parameter.
        HttpUtils.getInstance()
            .postOneParam(
                context,
                "api/VerifyMaterial/GetInitFaceVerify",
                "MetaInfo",
                StringUtils.replaceAll(RealAuthManager.getMediaInfo(context), "/", ""),
                object : MyStringCallBack<AuthResult>(context) {
                    override fun onSuccess(result: AuthResult?) {
                        if (result == null)
                            return
                        // If the body, result object or CertifyId is missing, the flow stops
                        // quietly and no finish event is posted.
                        val certifyId = result.Body?.ResultObject?.CertifyId ?: return
                        auth(context, certifyId)
                    }
                })
    }

    fun auth(context: Context, certId: String) {
        val zimFacade = ZIMFacadeBuilder.create(context)
        val initParams = HashMap<String, String>()
        initParams["ext_params_key_screen_orientation"] = "ext_params_val_screen_port"
        initParams["ext_params_key_use_video"] = "true"
        zimFacade.verify(certId, true, initParams) { response ->
            if (response != null && 1000 == response.code) {
            }
            if (response != null && 2006 == response.code) {
            }
            if (response != null && 1001 == response.code) {
            }
            if (response != null && 1003 == response.code) {
            }
            if (response != null && 2002 == response.code) {
            }
            // 1003 不查询认证结果
            if (response != null && 1003 != response.code) {
                // Every non-null response except code 1003 is reported to the server as a string.
                // A null response triggers no query.
                getAuthResult(context, certId, response.code.toString())
            }
            true
        }
    }

    /**
     * 获取认证信息
     */
    private fun getAuthResult(context: Context, certId: String, code: String) {
        HttpUtils.getInstance()
            .postTwoParam(
                context,
                "api/VerifyMaterial/GetDescribeFace",
                "certifyId",
                certId,
                "certCode",
                code,
                object : MyStringCallBack<AuthResult>(context, false) {
                    override fun onSuccess(result: AuthResult?) {
                        if (result == null)
                            return
                        // Only the exact string "T" counts as passed, so a missing Passed field is
                        // treated as a failure.
                        val isOk = (result.Body?.ResultObject?.Passed ?: "") == "T"
                        if (isOk) {
                            Toast.makeText(context, "认证成功", Toast.LENGTH_LONG).show()
                            // 通知出去成功 or 失败
                            LiveEventBus.get<Boolean>("event_finish_auth_face").post(true)
                        } else {
                            // Example: Remaining 2 drops to 1, which is still above 0, so
                            // verification restarts. The next failure takes it from 1 to 0, and
                            // false is posted.
                            mUserInfo!!.Remaining--
                            if (mUserInfo!!.Remaining > 0) {
                                showFailDialog(context)
                            } else {
                                Toast.makeText(context, "认证失败", Toast.LENGTH_LONG).show()
                                // 通知出去成功 or 失败
                                LiveEventBus.get<Boolean>("event_finish_auth_face").post(false)
                            }
                        }
                    }
                })
    }

    /**
     * Restarts the whole flow, which fetches a fresh certify ID and re-reads tempUser into
     * mUserInfo.
     */
    internal fun showFailDialog(context: Context) {
        startAuth(context)
    }

}
