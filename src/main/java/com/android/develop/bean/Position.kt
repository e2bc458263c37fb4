/*
 * Gson-mapped job entry whose list holds child Position entries, so entries can form a tree.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * jobId defaults to "0" rather than empty, and select is read from the lowercase isSelect key.
 */
class Position(@SerializedName("DealerType") var dealerType: Int = 0, @SerializedName("DealerTypeName") var dealerTypeName: String = "", @SerializedName("JobName") var jobName: String = "", @SerializedName("JobId") var jobId: String = "0",
               var IsEnable: Boolean = false, var list: List<Position> = ArrayList(), @SerializedName("isSelect") var select: Boolean = false) {
}
