package com.android.develop.bean

/**
 * Each Position can hold child positions in list, so positions form a tree; JobId defaults to "0".
 */
class Position(var DealerType: Int = 0, var DealerTypeName: String = "", var JobName: String = "", var JobId: String = "0",
               var IsEnable: Boolean = false, var list: List<Position> = ArrayList(), var isSelect: Boolean = false) {
}
