/*
 * Holds a title and content text pair, both defaulting to empty.
 */
package com.android.develop.bean

class ApproveText(
    var title: String = "",
    var content: String = ""
)
