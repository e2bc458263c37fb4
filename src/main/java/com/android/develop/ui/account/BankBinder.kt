/*
 * Fills one item_bank row from a Bank. The name is shown as is, and the account number goes
 * through StringUtils.handleBankCard. Null fields become empty strings.
 */
package com.android.develop.ui.account

import android.content.Context
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.Bank
import com.android.develop.utils.StringUtils
import com.android.zjctools.base.AppItemBinder

class BankBinder(var mContext: Context):AppItemBinder<Bank>() {
    override fun loadItemLayoutId(): Int {
        return R.layout.item_bank
    }

    override fun onBindView(holder: AppHolder, item: Bank) {
        holder.itemView.findViewById<TextView>(R.id.bankNameTv).text = item.BankName?:""
        holder.itemView.findViewById<TextView>(R.id.bankNoTv).text = "${StringUtils.handleBankCard(item.BankAccount?:"")}"
    }
}
