/*
 * Generic page of results that Gson fills from JSON. The TotalItemCount and Items keys map onto
 * lowercase properties, and the other properties keep their own names.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class PageResult<T>(var PageIndex: Int = 0, var PageSize: Int = 0, @SerializedName("TotalItemCount") var totalItemCount: Int = 0,
                    var TotalPageCount: Int = 0, @SerializedName("Items") var items: MutableList<T> = ArrayList<T>()) {
}
