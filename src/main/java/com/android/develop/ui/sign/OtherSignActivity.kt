/*
 * Shows an alert explaining a forced sign-out: the account is disabled when the "param" extra
 * equals "DECODE_STOP_ERROR", otherwise the user signed in on another device.
 */
package com.android.develop.ui.sign

import android.os.Bundle

import com.android.develop.common.SPManager
import com.android.zjctools.base.ZActivity
import com.android.zjctools.utils.ZDialogUtils
import com.android.zjctools.widget.dialog.ZPDialog

class OtherSignActivity : ZActivity() {
    var mDialog: ZPDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDialog();
    }

    private fun showDialog() {
        val param = intent.getStringExtra("param") ?: ""
        val msg = if(param == "DECODE_STOP_ERROR") "账户已停用" else "用户在其他设备登录"
        mDialog = ZDialogUtils.showAlertDialog(mActivity, msg, {
            mDialog?.dismiss()
        })
        // Any dismissal, including the alert's own button, signs the user out.
        mDialog?.setOnDimissListener { dialogInterface ->
            SPManager.getInstance().signOut(mActivity)
        }
    }
}
