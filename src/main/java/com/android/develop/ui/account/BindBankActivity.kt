/*
 * Binds or edits a bank card for the current user. An optional Bank passed as "model" fills the
 * form, a bank list request supplies the picker, and OCR of a chosen photo can fill the bank name
 * and card number. The confirm button first runs isCanSave, which checks the fields and copies
 * them into the Bank, then runs submit. The shared bankId field can be set by edit mode, the
 * picker or OCR, and it is what gets posted as BankId. On success the screen either returns the
 * Bank to its caller or, when none was passed, marks the user as bound and opens the main screen.
 */
package com.android.develop.ui.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.bean.Bank
import com.android.develop.bean.BankInfo
import com.android.develop.bean.OcrBank
import com.android.develop.bean.UserInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGChoose
import com.android.develop.ui.widget.ZLoopViewWindow
import com.android.develop.utils.Base64Utils
import com.android.develop.utils.requestCameraStoragePermission
import com.android.zjctools.utils.ZDialogUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.android.develop.router.Router
import java.io.Serializable

class BindBankActivity : AppActivity() {
    /**
     * Null means the sign-up flow with no card yet; non-null with an empty Id shows the add title,
     * and with a non-empty Id shows the edit title.
     */
    var bank :Bank? = null
    var mUserInfo: UserInfo? = null
    /**
     * Filled by getBankList; its order matches the picker titles built in showSelectWindow, so a
     * picker index addresses both lists.
     */
    var bankInfos = arrayListOf<BankInfo>()
    /**
     * Stays empty until edit mode, the picker or OCR sets it; submit posts it as is.
     */
    var bankId = ""

    override fun initUI() {
        setTopTitle("")
        findViewById<TextView>(R.id.bankTitleTv).text = "绑定银行卡"
        bottomLine.visibility = View.GONE
        setDarkTextStatusBar(true)
        intent.getSerializableExtra("model")?.let {
            bank = it as Bank
        }
        bank?.let {
            findViewById<TextView>(R.id.bankTitleTv).text = if(it.Id ?:"" == "") "添加银行卡" else "编辑银行卡"
            findViewById<TextView>(R.id.selectBankTv).text = bank!!.BankName ?:""
            findViewById<EditText>(R.id.inputBranchName).setText(bank!!.BranchName ?:"")
            findViewById<EditText>(R.id.inputCardNo).setText(bank!!.BankAccount ?:"")
        }
        MyApp.getInstance().tempUser?.let {
            mUserInfo = it
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if(!isCanSave()) return@setOnClickListener
            submit()
        }
        // Only an existing card (non-empty Id) keeps its stored BankId; otherwise the user must
        // pick a bank or scan a card.
        if((bank?.Id ?:"") != "") bankId = bank?.BankId ?:""
        // An existing card shows its AccountName; otherwise the name comes from the app's tempUser
        // if set, else from the stored current user.
        findViewById<TextView>(R.id.inputName).text = if((bank?.Id ?:"") != "") bank!!.AccountName ?:"" else {
            if (mUserInfo != null) mUserInfo?.name ?: "" else SPManager.getInstance().currUser.name ?:"" }

        findViewById<TextView>(R.id.selectBankTv).setOnClickListener {
            hideSoftKeyboard(findViewById<EditText>(R.id.inputCardNo))
            hideSoftKeyboard(findViewById<EditText>(R.id.inputBranchName))
            // getBankList only fills bankInfos and does not open the picker, so when the list was
            // empty the picker appears on a later tap.
            if (bankInfos.size == 0) getBankList() else showSelectWindow() }

        findViewById<ImageView>(R.id.selectBankImgIv).setOnClickListener { checkPermission() }
    }

    override fun layoutId(): Int = R.layout.activity_bind_bank
    override fun initData() {
        // No Bank means the sign-up flow, so the user is prompted to bind a card; the bank list is
        // fetched right away either way.
        if(bank == null) showToast("请绑定您的银行卡")
        getBankList()
    }

    /**
     * Steps run in order: permission granted, one picture picked, loading shown, image turned into
     * Base64, then OCR upload, whose callbacks dismiss the loading dialog.
     */
    private fun checkPermission(){
        requestCameraStoragePermission(mActivity){
            if (it){
                IMGChoose.singlePicture(mActivity){
                    showLoading()
                    Base64Utils.imageToBase64(it.path) {
                        uploadBankImage(it)
                    }
                }
            }
        }
    }

    private fun showSelectWindow(){
        val titles = arrayListOf<String>()
        bankInfos.forEach {
            titles.add(it.BankName)
        }
        // The callback gets the selected index, which maps to both titles and bankInfos because
        // titles was built in list order.
        ZLoopViewWindow(mActivity, titles){
            findViewById<TextView>(R.id.selectBankTv).text = titles[it]
            bankId = bankInfos[it].Id
        }.show()
    }

    private fun isCanSave(): Boolean{
        if(findViewById<TextView>(R.id.selectBankTv).text == ""){
            showToast("请选择开户行")
            return false
        }
        if(findViewById<EditText>(R.id.inputBranchName).text.toString() == ""){
            showToast("请输入开户行支行")
            return false
        }
        // Card number must be 12 to 19 characters long
        if(findViewById<EditText>(R.id.inputCardNo).text.toString() == "" || findViewById<EditText>(R.id.inputCardNo).text.toString().length < 12
            || findViewById<EditText>(R.id.inputCardNo).text.toString().length > 19){
            showToast("请输入正确的银行卡号")
            return false
        }
        // isCanSave mutates the passed Bank in place, so the object submit returns as the result
        // already holds the form values.
        bank?.let {
            it.BankId = bankId
            it.BranchName = findViewById<EditText>(R.id.inputBranchName).text.toString()
            it.BankAccount = findViewById<EditText>(R.id.inputCardNo).text.toString()
            it.BankName = findViewById<TextView>(R.id.selectBankTv).text.toString()
            it.AccountName = findViewById<TextView>(R.id.inputName).text.toString()
        }
        return true
    }

    private fun getBankList(){
        // Results are appended, and the list is never cleared.
        HttpUtils.getInstance().getNoneParam(mActivity, "api/SysStaff/GetAllBankList", object : MyStringCallBack<ArrayList<BankInfo>>(mActivity){
            override fun onSuccess(result: ArrayList<BankInfo>?) {
                result?.let {
                    bankInfos.addAll(result)
                }
            }
        })
    }


    private fun submit(){
        val map = HashMap<String, String>()
        // The Id key is only added for an existing card; for a new card it is left out of the map.
        if((bank?.Id ?:"") != "") map["Id"] = bank?.Id ?:""
        map["BankId"] = bankId
        map["BranchName"] = findViewById<EditText>(R.id.inputBranchName).text.toString()
        map["BankAccount"] = findViewById<EditText>(R.id.inputCardNo).text.toString()
        // Only Id, BankId, BranchName and BankAccount are posted; the bank name and account name
        // stay local.
        HttpUtils.getInstance().postMap(mActivity, "api/SysStaff/SaveStaffBank", map, object : MyStringCallBack<Any>(mActivity){
            override fun onSuccess(result: Any?) {
                // This event is posted before either branch runs, so it fires for both edit and
                // sign-up saves.
                LiveEventBus.get<Any>("event_add_bank").post(true)
                if(bank != null){
                    val intent = Intent()
                    intent.putExtra("model", bank as Serializable)
                    setResult(RESULT_OK, intent)
                    finish()
                }else {
                    // Sign-up path: clear isNeedBindCard, store the user with setSignUser, post
                    // event_finish_sign, then open the main screen.
                    mUserInfo?.let {
                        it.isNeedBindCard = false
                    }
                    SPManager.getInstance().setSignUser(mUserInfo)
                    LiveEventBus.get("event_finish_sign", Boolean::class.java).post(true)
                    Router.goMain(mActivity)
                    finish()
                }
            }
        })
    }

    /**
     * On success this fills the bank name, card number and bankId, but leaves the branch name to
     * the user.
     */
    fun uploadBankImage(base64Str:String){
        HttpUtils.getInstance().postOneParam(mActivity, "api/BankCard/OcrBankCard", "Image",base64Str,
            object : MyStringCallBack<OcrBank>(mActivity, false){
            override fun onSuccess(result: OcrBank) {
                dismissDialog()
                findViewById<TextView>(R.id.selectBankTv).text =result.bank_name ?:""
                findViewById<EditText>(R.id.inputCardNo).setText(result.card_num ?:"")
                bankId = result.bank_id
            }

            override fun onError() {
                super.onError()
                dismissDialog()
            }
        })
    }

    /**
     * With a Bank, back simply closes the screen; in the sign-up flow a dialog must be confirmed
     * first.
     */
    override fun onBackPressed() {
        if(bank != null){
            finish()
        }else {
            mActivity?.let {
                mDialog = ZDialogUtils.showSelectDialog(it, "", "正在绑定银行卡，是否退出？",
                    View.OnClickListener {
                        finish()
                    })
            }
        }
    }
}
