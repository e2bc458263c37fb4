/*
 * Holds a bank id and bank name, both defaulting to empty strings.
 */
package com.android.develop.bean

class BankInfo(

    var Id: String = "",
    var BankName: String = ""

)
