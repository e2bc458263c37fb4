/*
 * Runs the first step of password recovery. "Get code" checks the phone number and posts it to
 * SendVerficationCode. Once the server answers with success, a countdown starts on the same
 * button. "Confirm" re-checks the phone, requires a non-empty code, and passes both strings to
 * Router.goFindPwdNext. The code is not checked against the server on this screen.
 */
package com.android.develop.ui.sign

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.common.Constants
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.CountDownTimerUtils
import com.android.develop.utils.StringVerifyUtils
import com.android.zjctools.utils.ZToast
import com.android.zjctools.widget.NoDoubleClickButton

class FindPwdCodeActivity : AppActivity() {
    /**
     * Set to true by initTime once a countdown has started.
     */
    var isDownIng = false
    private var countDownTimerUtils: CountDownTimerUtils? = null

    override fun initUI() {
        centerTitleView.text = "找回密码"
    }

    override fun initData() {
        findViewById<NoDoubleClickButton>(R.id.tvGetCode).setOnClickListener {
            // The number is read fresh from mobileEv on each click, so the field's current value
            // is what gets checked and sent.
            if (!StringVerifyUtils.isMobile(findViewById<EditText>(R.id.mobileEv).text.toString())) {
                ZToast.create().showNormal("请输入正确的手机号")
                return@setOnClickListener
            }
            getCode();
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Validated again here because the number may have been edited after a code was sent.
            if (!StringVerifyUtils.isMobile(findViewById<EditText>(R.id.mobileEv).text.toString())) {
                ZToast.create().showNormal("请输入正确的手机号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.codeEv).text.toString())) {
                ZToast.create().showNormal("请输入验证码")
                return@setOnClickListener
            }
            Router.goFindPwdNext(mActivity, findViewById<EditText>(R.id.mobileEv).text.toString(), findViewById<EditText>(R.id.codeEv).text.toString())
        }
    }

    fun initTime() {
        // The countdown runs on the get-code button itself. Its length comes from
        // Constants.TIME_MINUTE and Constants.TIME_SECOND.
        countDownTimerUtils = CountDownTimerUtils(findViewById<TextView>(R.id.tvGetCode), Constants.TIME_MINUTE, Constants.TIME_SECOND)
        if (countDownTimerUtils != null) {
            countDownTimerUtils!!.start()
        }
        isDownIng = true
    }

    private fun getCode() {
        // Sends the single form field PhoneNumber. The countdown starts only from onSuccess, so no
        // countdown begins unless the send succeeds.
        HttpUtils.getInstance().postOneParam(mActivity, "api/SysStaff/SendVerficationCode", "PhoneNumber",findViewById<EditText>(R.id.mobileEv).text.toString(),
            object :
                MyStringCallBack<Any>(mActivity) {
                override fun onSuccess(`object`: Any) {
                    showToast("已发送")
                    initTime()

                }
            })

    }

    override fun layoutId() = R.layout.activity_find_pwd

    override fun onDestroy() {
        // Cancels any running countdown before super.onDestroy, so it stops updating the button of
        // a destroyed screen.
        countDownTimerUtils?.cancel()
        super.onDestroy()
    }

}
