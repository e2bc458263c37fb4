/*
 * Holds a title with its topic id and a type, all kept as text and defaulting to empty.
 */
package com.android.develop.bean

class StudyTitle(
    var title: String = "",
    var topicId: String = "",
    var type: String = ""
)
