/*
 * Handles staff sign-in: the account and password fields get live clear-icon and underline
 * styling, and the login tap checks the input and policy consent before posting the credentials. A
 * successful login stores the returned user in MyApp.tempUser and hands off to handleMove, which
 * chooses the next step: a certification dialog, a camera permission request for face capture,
 * bank-card binding, or the main screen. onResume also calls handleMove, so this routing runs
 * again each time the user comes back from one of those screens. The two isShowed flags stop each
 * certification dialog from reappearing until the next successful login resets them. A version and
 * package-hash check starts once, from initData.
 */
package com.android.develop.ui.sign

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.bean.UpdateInfo
import com.android.develop.bean.UserInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.manager.BdFaceManager
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.ZArtificialApproveDialog
import com.android.develop.ui.widget.dialog.ZSelectAuthDialog
import com.android.develop.utils.AESUtil
import com.android.develop.utils.SystemUtils
import com.android.zjctools.appupdate.ZAppUpdateBean
import com.android.zjctools.base.ZjcApp
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZSystem
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 登录页面
 */
class SignInActivity : AppActivity() {
    // 是否同意了隐私政策和人脸识别
    var isAgreePolicy = false

    // 是否已经显示了人工审核
    var isShowedArtificialApprove = false

    // 是否已经显示了身份证认证弹窗
    var isShowedCertDialog = false

    // 是否隐藏密码
    var isHidePwd = true

    /**
     * Request code passed to Router.goAppUpdate when checkVersion offers an update.
     */
    var mUpdateCode = 8000

    override fun layoutId(): Int {
        return R.layout.activity_sign_in
    }

    override fun initUI() {
        // Type 1 makes addEditListener act on the account-field views; any other value, 2 here,
        // makes it act on the password-field views.
        addEditListener(findViewById(R.id.evAccount), 1)
        addEditListener(findViewById(R.id.evPwd), 2)
        // 移除登录页以外的界面
        for (act in ZjcApp.activityList) {
            if (act !is SignInActivity) {
                act.finish()
            }
        }

        // Prefills the account field with the staff number of the last user saved in SPManager;
        // both that user and its STAFF_NO must be non-null.
        val prevUser = SPManager.getInstance().prevUser
        if (SPManager.getInstance().prevUser != null && prevUser.STAFF_NO != null) {
            findViewById<EditText>(R.id.evAccount).setText(prevUser.STAFF_NO)
        }

        findViewById<LinearLayout>(R.id.policyLv).setOnClickListener {
            // Consent starts false every time this activity is created, so login is refused until
            // this row has been tapped an odd number of times.
            isAgreePolicy = !isAgreePolicy
            findViewById<ImageView>(R.id.policyIv).setImageResource(
                if (isAgreePolicy) {
                    R.drawable.ic_check_selected
                } else {
                    R.drawable.ic_check_unselect
                }
            )
        }

        findViewById<TextView>(R.id.signPrivacyTV).setOnClickListener {
            Router.goCommonWeb(mActivity, "隐私政策", "https://portal-test.example/PrivacyPolicy.html")
        }
        findViewById<TextView>(R.id.facePrivacyTV).setOnClickListener {
            Router.goCommonWeb(mActivity, "人脸识别功能声明", "https://portal-test.example/FaceRecognition.html")
        }
    }

    /**
     * Only onTextChanged does work. Non-empty text shows the clear icon and paints the underline
     * in the theme colour. Empty text hides the clear icon, restores the divider colour and hides
     * that field's error label, so a server error shown by login disappears once the field is
     * emptied.
     */
    private fun addEditListener(editText: EditText, type: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    if (type == 1) {
                        findViewById<ImageView>(R.id.ivClearAccount).visibility = View.VISIBLE
                        findViewById<View>(R.id.accountLine).setBackgroundColor(ZColor.byRes(R.color.app_theme_color))
                    } else {
                        findViewById<ImageView>(R.id.ivClearPwd).visibility = View.VISIBLE
                        findViewById<View>(R.id.pwdLine).setBackgroundColor(ZColor.byRes(R.color.app_theme_color))
                    }
                } else {
                    if (type == 1) {
                        findViewById<ImageView>(R.id.ivClearAccount).visibility = View.GONE
                        findViewById<View>(R.id.accountLine).setBackgroundColor(ZColor.byRes(R.color.app_divide))
                        findViewById<TextView>(R.id.tvErrorAccount).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ivClearPwd).visibility = View.GONE
                        findViewById<View>(R.id.pwdLine).setBackgroundColor(ZColor.byRes(R.color.app_divide))
                        findViewById<TextView>(R.id.tvErrorPwd).visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            Router.goFindPwd(mActivity)
        }
        findViewById<ImageView>(R.id.ivClearAccount).setOnClickListener {
            // Setting empty text fires the watcher above, which also hides this icon and the
            // account error label.
            findViewById<EditText>(R.id.evAccount).setText("")
        }
        findViewById<ImageView>(R.id.ivClearPwd).setOnClickListener {
            findViewById<EditText>(R.id.evPwd).setText("")
        }
        findViewById<ImageView>(R.id.ivEye).setOnClickListener {
            // isHidePwd starts true, so the first tap reveals the password.
            isHidePwd = !isHidePwd
            if (isHidePwd) {
                findViewById<ImageView>(R.id.ivEye).setImageResource(R.drawable.ic_eye_close)
                findViewById<EditText>(R.id.evPwd).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.evPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<ImageView>(R.id.ivEye).setImageResource(R.drawable.ic_eye_open)
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text.
            findViewById<EditText>(R.id.evPwd).setSelection(findViewById<EditText>(R.id.evPwd).length())
        }
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            // 下面两个方法是为了点击登陆按钮的时候，让软键盘消失
            hideSoftKeyboard(findViewById(R.id.evAccount))
            hideSoftKeyboard(findViewById(R.id.evPwd))

            // The checks run in order: account, then password, then consent. Only the first
            // failing check shows a toast, and login runs only when all three pass.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.evAccount).text)) {
                ZToast.create().showNormal("请输入账号")
            } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.evPwd).text)) {
                ZToast.create().showNormal("请输入密码")
            } else if (!isAgreePolicy) {
                showToast("请阅读和同意隐私政策和人脸识别功能")
            } else {
                login()
            }
        }

        // Any post on "event_finish_sign" closes this screen; the observer is tied to this
        // activity's lifecycle.
        LiveEventBus.get("event_finish_sign", Boolean::class.java)
            .observe(this, { finish() })

        // 检测版本更新
        checkVersion()
    }

    private fun login() {
        // The request body holds the staff number as typed, the password encrypted by AESUtil, a
        // consent flag that is always true and the push registration ID.
        val jsonParams: MutableMap<String, Any> = HashMap()
        jsonParams["StaffNo"] = findViewById<EditText>(R.id.evAccount).text.toString()
        val encrypt = AESUtil.encrypt(findViewById<EditText>(R.id.evPwd).text.toString())
        jsonParams["Password"] = encrypt
        jsonParams["IsAgree"] = true
        // 拿到唯一设备号
        val registrationID = JPushInterface.getRegistrationID(mActivity)
        jsonParams["RegistrationId"] = registrationID

        HttpUtils.getInstance().postMap(mActivity, "api/SysStaff/AppLogin", jsonParams, object : MyStringCallBack<UserInfo>(mActivity) {
            override fun onSuccess(t: UserInfo?) {
                t?.let {
                    // Resetting both flags lets a fresh login show the certification dialogs
                    // again, even if an earlier attempt already showed them.
                    isShowedArtificialApprove = false
                    isShowedCertDialog = false

                    MyApp.mInstance.tempUser = t
                    // Token and staff ID are set as HTTP headers before handleMove, so requests
                    // made by the next screens carry them.
                    MyApp.getInstance().setHttpHead(t.token, t.STAFF_ID)
                    handleMove()
                }
            }

            override fun onOtherCode(code: String?, msg: String?) {
                // Both error labels are hidden first, so only the one matching this code is shown;
                // any other code leaves both hidden.
                findViewById<TextView>(R.id.tvErrorAccount).visibility = View.GONE
                findViewById<TextView>(R.id.tvErrorPwd).visibility = View.GONE
                when (code) {
                    "STAFF_NOTFOUND", "STAFF_STATUS_BLOCK" -> {
                        findViewById<TextView>(R.id.tvErrorAccount).text = msg
                        findViewById<TextView>(R.id.tvErrorAccount).visibility = View.VISIBLE
                        findViewById<View>(R.id.accountLine).setBackgroundColor(ZColor.byRes(R.color.red_54))
                    }
                    "STAFF_PASSWORD_ERROR" -> {
                        findViewById<TextView>(R.id.tvErrorPwd).text = msg
                        findViewById<TextView>(R.id.tvErrorPwd).visibility = View.VISIBLE
                        findViewById<View>(R.id.pwdLine).setBackgroundColor(ZColor.byRes(R.color.red_54))
                    }
                }
            }
        })
    }

    /**
     * 检测版本更新
     */
    private fun checkVersion() {
        // Requests the latest version for AppType 2.
        HttpUtils.getInstance().getOneParam(mActivity, "api/AppVersion/GetDownVersion", "AppType", 2, object : MyStringCallBack<UpdateInfo>(mActivity, false) {
            override fun onSuccess(t: UpdateInfo?) {
                // The response can arrive after the user has left, so it is ignored once the
                // activity is gone or finishing.
                if (mActivity == null || mActivity.isFinishing) {
                    return
                }
                // 校验安装包 SHA 是否在服务端给出的列表中
                if (t?.IsVerifySha != null && t.IsVerifySha && t.Allsha256Strs != null && t.Allsha256Strs.isNotEmpty()) {
                    // This runs only when the server turns verification on and sends a non-empty
                    // list. The local package's SHA must equal one entry; for example, with a list
                    // of [a, b] and a local value of c, a toast is shown and this screen closes
                    // before any update check.
                    val localSHA = SystemUtils.getApkSHA(packageCodePath)

                    val eq = t.Allsha256Strs.any { it == localSHA }
                    if (!eq) {
                        ZToast.create().showNormal("应用已损坏")
                        this@SignInActivity.finish()
                        return
                    }
                }

                // An update is offered only when the server's InnerNo is greater than the local
                // version code: 12 against 11 opens the update screen, while 11 against 11 does
                // nothing. An empty VersionLog falls back to a default line.
                if (t != null && t.InnerNo > ZSystem.getVersionCode()) {
                    val zAppUpdateBean = ZAppUpdateBean(t.DownloadUrl, null)
                    zAppUpdateBean.isForce = t.IsEnforceUpdate
                    zAppUpdateBean.appLogoIcon = R.drawable.ic_logo
                    val contents: MutableList<String> = ArrayList()
                    contents.add(if (!TextUtils.isEmpty(t.VersionLog)) t.VersionLog else "优化用户体验")
                    zAppUpdateBean.updateContents = contents
                    zAppUpdateBean.apkNewVersion = t.VersionNo
                    Router.goAppUpdate(mActivity, zAppUpdateBean, mUpdateCode)
                }
            }
        })
    }

    /**
     * Returns at once when there is no tempUser. An uncertified user with Remaining 0 gets the
     * no-attempts dialog, and one with Remaining above 0 gets the certification dialog. A negative
     * Remaining falls through to the face, bank-card and main-screen checks. Only the last branch
     * saves the user as signed in, opens the main screen and finishes.
     */
    fun handleMove() {
        if (MyApp.mInstance.tempUser == null) {
            return
        }

        val tempUser: UserInfo = MyApp.mInstance.tempUser
        if (!tempUser.IsCertified && tempUser.Remaining == 0) {
            showUnUseAuthTip()
        } else if (!tempUser.IsCertified && tempUser.Remaining > 0) {
            showAuthDialog()
        } else if (tempUser.IsNeedBdFace) {
            // 初始化人脸活体检测数据
            BdFaceManager.initLivenessList()
            // The liveness data is set up before the permission request, and type 2 is the only
            // value checkPermission acts on.
            checkPermission(2)
        } else if (tempUser.isNeedBindCard) {
            // This screen stays open here, so when the user returns from binding, onResume runs
            // handleMove again with the same tempUser.
            Router.goBindBankCard(mActivity)
        } else {
            SPManager.getInstance().setSignUser(tempUser)
            Router.goMain(mActivity)
            finish()
        }
    }

    // type 2：人脸识别
    private fun checkPermission(type: Int) {
        // Only the camera permission is requested. When it is granted with type 2, face capture
        // opens for tempUser's STAFF_ID. A rejection does nothing, so the next onResume asks again
        // through handleMove.
        val permissionList = arrayListOf(
            ZPermissionBean(Manifest.permission.CAMERA,
                "相机权限", "请允许我们访问相机权限")
        )
        ZPermission.getInstance(mActivity).setPermissionList(permissionList)
            .requestPermission(object : ZPermission.PCallback {
                override fun onComplete() {
                    if (type == 2) {
                        val user: UserInfo = MyApp.mInstance.tempUser
                        Router.getBdFaceAvatar(mActivity, user.STAFF_ID, true, false)
                    }
                }

                override fun onReject() {}
            })
    }


    override fun onResume() {
        super.onResume()
        // Routing runs again each time the screen comes to the foreground; handleMove returns at
        // once while MyApp.tempUser is null.
        handleMove()
    }

    /**
     * 显示身份证认证无可用次数弹窗
     */
    private fun showUnUseAuthTip() {
        // Shown at most once per successful login, since only login's onSuccess clears the flag.
        // Later resumes with the same user leave the user on this screen.
        if (isShowedArtificialApprove) return

        val dialog = ZArtificialApproveDialog(mActivity)
        dialog.setTouchOutside(false)
        dialog.setArtificialApproveClick {

        }
        dialog.show()

        isShowedArtificialApprove = true
    }

    /**
     * 显示身份证认证弹窗
     */
    private fun showAuthDialog() {
        // Same once-per-login guard as showUnUseAuthTip, using its own flag.
        if (isShowedCertDialog) return

        val dialog = ZSelectAuthDialog(mActivity)
        dialog.setAliAuthClick {

        }
        dialog.setPassportClick {

        }
        dialog.setTouchOutside(false)
        dialog.show()

        isShowedCertDialog = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
