/*
 * Groups a topic's name, id and type with its list of CourseInfo entries.
 */
package com.android.develop.bean

class StudyTopic(
    var TopicName: String = "",
    var TopicId: String = "",
    var Type: String = "",
    var CourseList: MutableList<CourseInfo> = ArrayList())
