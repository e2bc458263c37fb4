package com.android.develop.bean

/**
 * RequiredStudy is an Int here, unlike the String in TopicCourse, and defaults to 0. Tags and
 * ListTeacherName each default to a new empty list per instance.
 */
class UnderLineCourse(
    var Cover: String = "",
    var ClassId: String = "",
    var TrainingTimeFrom: String = "",
    var TrainingTimeTo: String = "",
    var CourseName: String = "",
    var ClassStatus: Int = 0,
    var CourseID: String = "",
    var CourseTeacherId: String = "",
    var TeacherName: String = "",
    var Category: String = "",
    var StrExamStartDate: String = "",
    var StrExamEndDate: String = "",
    var StrStartDate: String = "",
    var StrEndDate: String = "",
    var EndDate: String = "",
    var StartDate: String = "",
    var RequiredStudy: Int = 0,
    var Tags: List<Tag> = ArrayList(),
    var ListTeacherName: List<TeacherInfo> = ArrayList()
)
