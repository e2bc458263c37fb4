package com.android.develop.bean

/**
 * Plain holder. Tags starts as an empty mutable list, not null.
 */
class MulityInfo(
    var Id: String = "",
    var Code: String = "",
    var Type: String = "",
    var Name: String = "",
    var ClassId: String = "",
    var Tags: MutableList<Tag> = mutableListOf()
)
