/*
 * Lets the user change their password using three password fields: old, new and repeat. Each field
 * has an eye icon that flips its own flag, and setEditByEye then applies all three flags to the
 * fields and icons. The confirm button runs isCanSubmit first and only calls setNewPwd when every
 * check passes. setNewPwd posts the staff id and the encrypted old and new passwords, then closes
 * the screen on success.
 */
package com.android.develop.ui.main.mine

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.ImageView
import android.widget.TextView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.AESUtil
import com.android.zjctools.utils.ZToast

import kotlinx.android.synthetic.main.activity_update_pwd.*

class UpdatePwdActivity : AppActivity() {

    // Each flag is true while its field is masked. Its eye icon toggles the flag, and setEditByEye
    // applies it.
    var isHideOld = true
    var isHideNew = true
    var isHideRepeat = true

    override fun layoutId(): Int = R.layout.activity_update_pwd

    override fun initUI() {
        centerTitleView!!.text = "修改密码"
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivOld).setOnClickListener {
            isHideOld = !isHideOld
            setEditByEye()
        }
        findViewById<ImageView>(R.id.ivNew).setOnClickListener {
            isHideNew = !isHideNew
            setEditByEye()
        }
        findViewById<ImageView>(R.id.ivRepeat).setOnClickListener {
            isHideRepeat = !isHideRepeat
            setEditByEye()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (isCanSubmit()) {
                setNewPwd()
            }
        }
        // The flags all start true, so this first call masks every field and shows closed-eye
        // icons before any tap.
        setEditByEye()
    }

    // Checks run in order, and only the first failure shows a toast. Text is not trimmed, so a
    // field holding only a space counts as filled. The new and repeat values must match exactly,
    // so "abc" and "abc " are rejected as different.
    private fun isCanSubmit(): Boolean {
        if (TextUtils.isEmpty(evOldPwd.text.toString())) {
            ZToast.create().showNormal("请输入旧密码")
            return false
        }
        if (TextUtils.isEmpty(evNewPwd.text.toString())) {
            ZToast.create().showNormal("请输入新密码")
            return false
        }
        if (TextUtils.isEmpty(evRepeatPwd.text.toString())) {
            ZToast.create().showNormal("请再次输入新密码")
            return false
        }
        if (evNewPwd.text.toString() != evRepeatPwd.text.toString()) {
            ZToast.create().showNormal("两次密码不一致")
            return false
        }
        return true
    }

    // Reapplies all three fields on every call, not just the one toggled.
    // PasswordTransformationMethod masks the characters, while HideReturnsTransformationMethod
    // shows them as plain text.
    private fun setEditByEye() {
        if (isHideOld) {
            ivOld.setImageResource(R.drawable.ic_eye_close)
            evOldPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            evOldPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivOld.setImageResource(R.drawable.ic_eye_open)
        }
        if (isHideNew) {
            ivNew.setImageResource(R.drawable.ic_eye_close)
            evNewPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            evNewPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivNew.setImageResource(R.drawable.ic_eye_open)
        }
        if (isHideRepeat) {
            ivRepeat.setImageResource(R.drawable.ic_eye_close)
            evRepeatPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            evRepeatPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivRepeat.setImageResource(R.drawable.ic_eye_open)
        }
    }

    // The repeat field is never sent; it is only compared locally in isCanSubmit. Old and new
    // passwords are each passed through AESUtil.encrypt separately. Only the success path is
    // handled here, where it shows a toast and finishes; failures are left to MyStringCallBack.
    private fun setNewPwd() {
        val params =HashMap<String, String>()
        params["StaffId"] = SPManager.getInstance().uid
        params["OriPassword"] = AESUtil.encrypt(evOldPwd.text.toString())
        params["NewPassword"] = AESUtil.encrypt(evNewPwd.text.toString())
        HttpUtils.getInstance().postMap(mActivity, "api/SysStaff/UpdatePWDByStaffId", params,
            object : MyStringCallBack<Any>(mActivity) {
                override fun onSuccess(result: Any?) {
                    ZToast.create().showNormal("密码已修改")
                    finish()
                }
            })
    }
}
