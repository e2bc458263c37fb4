/*
 * Shows a pre-check screen before identity verification, with the user taken from
 * MyApp.mInstance.tempUser. Tapping confirm requests camera and network-state permissions, then
 * starts AliAuthManager. The result comes back as a Boolean on the "event_finish_auth_face" bus
 * channel. On true, the user is marked certified and sent on to the BdFace avatar step, to
 * bank-card binding, or to main after being saved as the signed user. On false, a dialog is shown
 * instead.
 */
package com.android.develop.ui.sign

import android.Manifest
import android.widget.TextView

import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.bean.UserInfo
import com.android.develop.common.SPManager
import com.android.develop.manager.AliAuthManager
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.ZArtificialApproveDialog
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.jeremyliao.liveeventbus.LiveEventBus

class AuthTipActivity : AppActivity() {

    /**
     * Holds the same object as MyApp.mInstance.tempUser, not a copy, so the IsCertified change
     * below is seen through tempUser too. When it is null, the confirm button does nothing.
     */
    var mUserInfo: UserInfo? = null

    override fun initUI() {
        getCenterTitleView().text = "实人认证温馨提示"
        mUserInfo = MyApp.mInstance.tempUser
        findViewById<TextView>(R.id.confirmGoAuth).setOnClickListener {
            if (mUserInfo != null) {
                checkPermission()
            }
        }
        // Passing this activity as lifecycle owner ties the observer's lifetime to this screen.
        LiveEventBus.get("event_finish_auth_face", Boolean::class.java)
            .observe(this, {
                if (it) {
                    mUserInfo!!.IsCertified = true
                    // The checks run in a fixed order: BdFace first, then the bank card. Only when
                    // neither is needed is the user saved and "event_finish_sign" posted.
                    if (mUserInfo!!.IsNeedBdFace) {
                        Router.getBdFaceAvatar(mActivity, mUserInfo!!.getSTAFF_ID(), true, false)
                    } else {
                        if (mUserInfo!!.isNeedBindCard) {
                            Router.goBindBankCard(mActivity)
                        } else {
                            SPManager.getInstance().setSignUser(mUserInfo)
                            LiveEventBus.get("event_finish_sign", Boolean::class.java)
                                .post(true)
                            Router.goMain(mActivity)
                        }
                    }
                    // Runs after whichever route was taken, so pressing back does not return to
                    // this tip screen.
                    finish()
                } else {
                    showUnUseAuthTip()
                }
            })
    }

    private fun checkPermission() {
        val permissionList = arrayListOf(
            ZPermissionBean(Manifest.permission.CAMERA, "相机权限", "请允许我们访问相机权限"),
            ZPermissionBean(Manifest.permission.ACCESS_NETWORK_STATE, "网络状态", "请允许我们访问网络状态")
        )
        // AliAuthManager.startAuth is called only from onComplete. onReject is empty, so a refusal
        // leaves the user on this screen.
        ZPermission.getInstance(mActivity).setPermissionList(permissionList)
            .requestPermission(object : ZPermission.PCallback {
                override fun onComplete() {
                    AliAuthManager.startAuth(mActivity)
                }

                override fun onReject() {}

            })
    }


    /**
     * 不使用认证提示
     */
    private fun showUnUseAuthTip() {
        val dialog = ZArtificialApproveDialog(mActivity);
        dialog.setTouchOutside(false);
        // The dialog's approve action closes this activity. Because outside touches are disabled,
        // this is the intended way out.
        dialog.setArtificialApproveClick {
            finish()
        }
        dialog.show();
    }

    override fun initData() {
        // Prepares the verification SDK that startAuth later uses.
        AliAuthManager.initSdk(this)
    }

    override fun layoutId() = R.layout.activity_auth_tip

}
