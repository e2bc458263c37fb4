package com.android.develop.bean

/**
 * Area name and id; both default to empty strings, never null.
 */
class Area(
    var Name: String = "",
    var Id: String = ""
)
