/*
 * Lets the user enter a new password twice, checks the two entries and posts the new one with the
 * email and account passed in the launching intent. Two flags record whether each field is masked.
 * Each eye icon flips its own flag, then setEditByEye re-applies both fields. A confirm tap calls
 * setNewPwd only after isCanSubmit passes, and a successful response routes to login.
 */
package com.android.develop.ui.sign

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.AESUtil
import com.android.zjctools.utils.ZToast

class SetNewPwdActivity : AppActivity() {
    /**
     * Starts true, so the first tap on ivNew switches the new-password field to plain text.
     */
    var isHideNew = true
    var isHideRepeat = true

    override fun layoutId(): Int {
        return R.layout.activity_set_new_pwd
    }

    override fun initUI() {
        centerTitleView.text = "设置新密码"
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivNew).setOnClickListener {
            isHideNew = !isHideNew
            setEditByEye()
        }
        findViewById<ImageView>(R.id.ivRepeat).setOnClickListener {
            isHideRepeat = !isHideRepeat
            setEditByEye()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (isCanSubmit()) setNewPwd()
        }
    }

    /**
     * Runs three checks in order (new empty, repeat empty, mismatch) and stops at the first
     * failure, showing one toast. The comparison is exact, so "abc" and "abc " count as different.
     */
    private fun isCanSubmit(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.evNewPwd).text.toString())) {
            ZToast.create().showNormal("请输入新密码")
            return false
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.evRepeatPwd).text.toString())) {
            ZToast.create().showNormal("请再次输入新密码")
            return false
        }
        if (findViewById<EditText>(R.id.evNewPwd).text.toString() != findViewById<EditText>(R.id.evRepeatPwd).text.toString()) {
            ZToast.create().showNormal("两次密码不一致")
            return false
        }
        return true
    }

    /**
     * Both fields are rewritten on every call, so toggling one re-applies the other's unchanged
     * state. PasswordTransformationMethod masks the characters, and
     * HideReturnsTransformationMethod shows them as typed.
     */
    private fun setEditByEye() {
        if (isHideNew) {
            findViewById<ImageView>(R.id.ivNew).setImageResource(R.drawable.ic_eye_close)
            findViewById<EditText>(R.id.evNewPwd).transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            findViewById<EditText>(R.id.evNewPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.ivNew).setImageResource(R.drawable.ic_eye_open)
        }
        if (isHideRepeat) {
            findViewById<ImageView>(R.id.ivRepeat).setImageResource(R.drawable.ic_eye_close)
            findViewById<EditText>(R.id.evRepeatPwd).transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            findViewById<EditText>(R.id.evRepeatPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.ivRepeat).setImageResource(R.drawable.ic_eye_open)
        }
    }

    private fun setNewPwd() {
        val map: MutableMap<String, String> = HashMap()
        // A missing extra becomes an empty string, so the request is still sent rather than
        // failing here.
        map["Email"] = intent.getStringExtra("email") ?: ""
        map["StaffNo"] = intent.getStringExtra("account") ?: ""
        // Only the new password is sent, AES-encrypted as at login; the repeat field exists just for
        // the match check.
        map["Password"] = AESUtil.encrypt(findViewById<EditText>(R.id.evNewPwd).text.toString())
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/SysStaff/UpdatePWDByEmail",
            map,
            object : MyStringCallBack<Any?>(mActivity) {
                // Only the success path is overridden here, and it sends the user to the login
                // screen.
                override fun onSuccess(result: Any?) {
                    Router.goLogin(mActivity)
                }
            })
    }
}
