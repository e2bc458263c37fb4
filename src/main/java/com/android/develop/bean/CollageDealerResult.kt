/*
 * Holds one page of DealerInfo items parsed by Gson, along with the paging counters that describe
 * the page.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class CollageDealerResult(
    @SerializedName("Items") var items: ArrayList<DealerInfo> = ArrayList(),
    var PageIndex: Int = 1,//页码
    var PageSize: Int = 1,//每页条数
    var TotalItemCount: Int = 0,//总记录数
    var TotalPageCount: Int = 1//总页数
)
