/*
 * Read-only certificate record whose creation and expiration times each come as two String fields,
 * one suffixed Str.
 */
package com.android.develop.bean

class Certificate(
        val Type: String = "",
        val TypeId: String = "",
        val Name: String = "",
        val CreateTime: String = "",
        val CreateTimeStr: String = "",
        val ExpirationTime: String = "",
        val ExpirationTimeStr: String = "",
        val FileUrl: String = ""
)
