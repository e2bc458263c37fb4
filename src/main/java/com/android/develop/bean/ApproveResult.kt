package com.android.develop.bean

/**
 * Describe 审批列表
 */
class ApproveResult(

    var Items: ArrayList<Approve> = arrayListOf(),
    var PageIndex: Int = 1,
    var PageSize: Int = 1,
    var TotalItemCount: Int = 0,
    var TotalPageCount: Int = 1

)
