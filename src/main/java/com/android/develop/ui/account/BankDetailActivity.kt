/*
 * Shows one bank card received as the serializable "model" extra and offers edit and delete from a
 * top-bar menu. Edit opens the bind-card screen, and a RESULT_OK reply carrying a "model" extra
 * replaces the card and refreshes the views. Delete asks again in a second window, posts the card
 * Id to the server and, on success, posts true on "event_add_bank" before finishing, which makes
 * BankListActivity reload. bindView is the only method that copies bank into the views.
 */
package com.android.develop.ui.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Bank
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.BindSelectWindow
import com.android.develop.utils.StringUtils
import com.android.zjctools.widget.ZSettingView
import com.jeremyliao.liveeventbus.LiveEventBus

class BankDetailActivity : AppActivity() {
    /**
     * Comes from the intent extra, then from each successful edit result; it stays null if no
     * extra was given.
     */
    var bank: Bank? = null

    override fun layoutId(): Int {
        return R.layout.activity_bank_detail
    }

    override fun initData() {
    }

    override fun initUI() {
        // A missing extra leaves bank null, so bindView changes nothing and the layout keeps its
        // default texts.
        intent.getSerializableExtra("model")?.let {
            bank = it as Bank
        }
        setTopBar(transparentType, "银行卡")
        setTopEndIcon(R.drawable.ic_bar_more) {
            showMoreWindow()
        }
        bindView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data replaces the card; a cancelled edit keeps the current
        // one.
        if (resultCode == Activity.RESULT_OK && data != null) {
            bank = data.getSerializableExtra("model") as Bank
            bindView()
        }
    }

    private fun showMoreWindow() {
        val selectDialog = BindSelectWindow(mActivity)
        selectDialog.setFirstText("编辑", R.color.gray3, View.OnClickListener {
            selectDialog.dismiss()
            // Passes the card being shown so that the bind screen can edit it.
            Router.updateBindBankCard(mActivity, bank, 1)
        })
        selectDialog.firstTv.textSize = 16f
        selectDialog.secondTv.textSize = 16f
        selectDialog.cancelTv.textSize = 16f
        selectDialog.setSecondText("删除", R.color.red_ee, View.OnClickListener {
            selectDialog.dismiss()
            deleteConfirmWindow()
        })
        selectDialog.setCancel(R.color.gray3)
        selectDialog.show()
    }

    private fun deleteConfirmWindow() {
        val window = BindSelectWindow(mActivity)
        // The first row acts as the prompt text, and its listener is empty, so tapping it does
        // nothing.
        window.setFirstText("删除后将不可恢复，确认删除当前银行卡?", R.color.zGray9, View.OnClickListener { })
        window.secondTv.textSize = 16f
        window.cancelTv.textSize = 16f
        // The window closes here, and the activity finishes only when deletion succeeds.
        window.setSecondText("确认删除", R.color.red_ee, View.OnClickListener {
            window.dismiss()
            removeBank()
        })
        window.setCancel(R.color.gray3)
        window.show()
    }

    private fun removeBank() {
        HttpUtils.getInstance().postOneParam(mActivity, "api/AppStaffInfo/DelStaffInfoBankCard", "id", bank!!.Id, object : MyStringCallBack<Any>(mActivity) {
            override fun onSuccess(result: Any) {

                // Observers of "event_add_bank" are told before finish(); BankListActivity fetches
                // its list again when it receives this.
                LiveEventBus.get<Boolean>("event_add_bank").post(true)
                finish()
            }
        })
    }

    private fun bindView() {
        bank?.let {
            // The top number uses the handleBankCard format, while svBankCardNo below shows
            // BankAccount unchanged.
            findViewById<TextView>(R.id.bankNoTv).text = StringUtils.handleBankCard(it.BankAccount?:"")
            findViewById<ZSettingView>(R.id.svAccountName)?.setDesc(it.AccountName)
            findViewById<ZSettingView>(R.id.svBankCardNo)?.setDesc(it.BankAccount)
            findViewById<ZSettingView>(R.id.svBankName)?.setDesc(it.BankName)
            findViewById<ZSettingView>(R.id.svBankBranchName)?.setDesc(it.BranchName)
        }
    }
}
