/*
 * Runs the final step of password recovery. It reads "mobile" and "code" from the intent and
 * offers two password fields with independent show/hide toggles. Reset checks that both fields are
 * non-empty and equal, then hides the keyboard. It sends the phone, the code and the AES-encrypted
 * password together to UpdatePWDByPhoneNumberVC. On success it routes to login, so the code is
 * checked in the same request that changes the password.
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

import java.util.HashMap

class FindPwdVerificationActivity : AppActivity() {
    var mMobile = ""
    var mCode = ""
    /**
     * True means the new-password field is masked; it starts masked.
     */
    private var isHidePwd = true
    // Visibility state of the repeated password field
    private var isHideRePwd = true

    override fun initUI() {
        centerTitleView.text = "找回密码"
        // Missing extras become empty strings, which are still sent unchanged in verificationCode.
        mMobile = intent.getStringExtra("mobile") ?: ""
        mCode = intent.getStringExtra("code") ?: ""

        findViewById<ImageView>(R.id.pwdEyeIv).setOnClickListener() {
            // The flag is flipped first, then the icon and transformation are applied to match the
            // new state.
            isHidePwd = !isHidePwd
            if (isHidePwd) {
                findViewById<ImageView>(R.id.pwdEyeIv).setImageResource(R.drawable.ic_eye_close)
                findViewById<EditText>(R.id.pwdEv).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.pwdEv).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.pwdEyeIv).setImageResource(R.drawable.ic_eye_open)
            }
            // Moves the cursor to the end, since swapping the transformation method re-renders the
            // text.
            findViewById<EditText>(R.id.pwdEv).setSelection(findViewById<EditText>(R.id.pwdEv).length())
        }
        findViewById<ImageView>(R.id.rePwdEyeIv).setOnClickListener() {
            isHideRePwd = !isHideRePwd
            if (isHideRePwd) {
                findViewById<ImageView>(R.id.rePwdEyeIv).setImageResource(R.drawable.ic_eye_close)
                findViewById<EditText>(R.id.rePwdEv).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.rePwdEv).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.rePwdEyeIv).setImageResource(R.drawable.ic_eye_open)
            }
            findViewById<EditText>(R.id.rePwdEv).setSelection(findViewById<EditText>(R.id.rePwdEv).length())
        }

        findViewById<TextView>(R.id.resetTv).setOnClickListener {
            // The checks stop at the first failure. For example, "abc" then "abd" passes both
            // emptiness checks and stops at the mismatch toast.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.pwdEv).text.toString())) {
                showToast("请输入新密码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.rePwdEv).text.toString())) {
                showToast("请再次输入新密码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.rePwdEv).text.toString() != findViewById<EditText>(R.id.pwdEv).text.toString()) {
                showToast("密码不一致")
                return@setOnClickListener
            }
            hideSoftKeyboard(findViewById<EditText>(R.id.pwdEv))
            hideSoftKeyboard(findViewById<EditText>(R.id.rePwdEv))
            verificationCode()
        }
    }


    private fun verificationCode() {
        val map = HashMap<String, Any>()
        map["PhoneNumber"] = mMobile
        map["VerificationCode"] = mCode
        // Only the first field is encrypted and sent; the equality check guarantees it matches the
        // repeat field. The map never holds the plain password.
        val encrypt: String = AESUtil.encrypt(findViewById<EditText>(R.id.pwdEv).text.toString())
        map["Password"] = encrypt
        HttpUtils.getInstance().postMap(mActivity, "api/SysStaff/UpdatePWDByPhoneNumberVC", map, object :
                MyStringCallBack<Any>(mActivity) {
                override fun onSuccess(`object`: Any) {
                    Router.goLogin(mActivity)
                }
            })
    }

    /**
     * Empty, because all setup happens in initUI.
     */
    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_find_pwd_update

}
