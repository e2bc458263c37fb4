/*
 * String helpers: regex replacement, a watermark label built from the stored current user, and
 * bank card masking.
 */
package com.android.develop.utils

import android.text.TextUtils

import com.android.develop.common.SPManager

object StringUtils {

    fun replaceAll(str: String, original: String, target: String?): String {
        // original is read as a regular expression, not literal text, and a null target throws.
        return original.toRegex().replace(str, target!!)
    }

    @JvmStatic
    fun getWaterString(): String {
        val dealerCode = SPManager.getInstance().currUser.Dealer?.DEALER_CODE ?: ""
        // With dealer code D1, staff number 7 and name N the result is D1-7-N. Without a dealer,
        // or with an empty code, it is 7-N.
        return (if (dealerCode != "") "${SPManager.getInstance().currUser.Dealer?.DEALER_CODE}-" else "") + SPManager.getInstance().currUser.STAFF_NO + "-" + SPManager.getInstance().currUser.name
    }

    fun handleBankCard(bankCardNum: String): String {
        var dealBankCardNum = bankCardNum
        var newBankCard = ""

        if (dealBankCardNum.length > 4) {
            val number = dealBankCardNum.length - 4;

            //补全星号
            if (number > 0) {
                for (i in 0 until number)
                    newBankCard += "*"
            }

            //截取最后四位
            newBankCard += dealBankCardNum.substring(dealBankCardNum.length - 4, dealBankCardNum.length)

            dealBankCardNum = newBankCard
        }

        // Masks all but the last four characters, then recursion adds a space after every four: 16
        // characters become **** **** **** and the last four. Four or fewer characters come back
        // unmasked, and empty stays empty.
        return if (!TextUtils.isEmpty(dealBankCardNum)) if (dealBankCardNum.length > 4) {
            (dealBankCardNum.substring(0, 4) + " " + handleBankCard(dealBankCardNum.substring(4)))

        } else {
            ("" + dealBankCardNum)
        } else ""
    }
}
