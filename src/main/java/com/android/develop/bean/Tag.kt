package com.android.develop.bean

/**
 * Both fields default to empty strings, so Tag() needs no arguments.
 */
class Tag(
    var TagId: String = "",
    var TagName: String = ""
)
