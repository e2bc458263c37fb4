/*
 * Lists the current staff member's bank cards, fetched from the server by STAFF_ID and shown with
 * BankBinder. The list is fetched once in initData and again whenever "event_add_bank" is posted,
 * for example after a delete in BankDetailActivity. Tapping a row opens the card's details, and
 * the add entry opens the bind screen with an empty Bank.
 */
package com.android.develop.ui.account

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Bank
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.jeremyliao.liveeventbus.LiveEventBus

class BankListActivity : AppActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_bank_list
    }

    override fun initData() {
        // Tied to this activity's lifecycle; any posted value, true or false, starts a new fetch.
        LiveEventBus.get("event_add_bank",Boolean::class.java).observe(this){
            getBankList()
        }
        getBankList()
    }

    override fun initUI() {
        setTopBar(transparentType,"银行卡")
        findViewById<RelativeLayout>(R.id.addBankRv).setOnClickListener{
            // A new empty Bank makes the bind screen start with blank fields.
            Router.updateBindBankCard(mActivity,Bank(),1)
        }
        initRecycle()
    }


    private fun initRecycle() {

        // cAdapter and cItems are inherited from AppActivity, and the binder is registered for
        // Bank rows.
        cAdapter.setItems(cItems)
        val binder = BankBinder(mActivity)
        binder.setOnItemClickListener { _, item, _ ->
            Router.goBankDetail(mActivity,item,1)
        }
        cAdapter.register(Bank::class.java, binder)
        findViewById<RecyclerView>(R.id.bankRecycle).adapter = cAdapter
    }

    private fun getBankList() {
        resetRequest()
        // StaffId comes from the stored user, which can be null if no user is saved.
        HttpUtils.getInstance().getOneParam(mActivity,"api/AppStaffInfo/GetStaffInfoBankCard","StaffId",SPManager.getInstance().currUser?.getSTAFF_ID(),object: MyStringCallBack<ArrayList<Bank>>(mActivity,true){
            override fun onSuccess(result: ArrayList<Bank>) {
                bindListData(result,0)
                // At most three cards can be bound; hide the add entry once reached
                findViewById<RelativeLayout>(R.id.addBankRv).visibility = if(cItems.size>=3) View.GONE else View.VISIBLE
            }
        })

    }
}
