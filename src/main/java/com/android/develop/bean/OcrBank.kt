/*
 * Holds bank card details as strings, each defaulting to empty.
 */
package com.android.develop.bean

data class OcrBank(var bank_name: String = "", var card_num: String = "", var card_type: String = "",
                   var bank_id: String = "", var valid_date: String = "")
