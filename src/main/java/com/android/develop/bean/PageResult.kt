package com.android.develop.bean

/**
 * Every count defaults to zero and Items to an empty mutable list.
 */
class PageResult<T>(var PageIndex: Int = 0, var PageSize: Int = 0, var TotalItemCount: Int = 0,
                    var TotalPageCount: Int = 0, var Items: MutableList<T> = ArrayList<T>()) {
}
