package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * Describe 审批列表
 */
class ApproveResult(

    @SerializedName("Items") var items: ArrayList<Approve> = arrayListOf(),
    var PageIndex: Int = 1,
    var PageSize: Int = 1,
    @SerializedName("TotalItemCount") var totalItemCount: Int = 0,
    var TotalPageCount: Int = 1

)
