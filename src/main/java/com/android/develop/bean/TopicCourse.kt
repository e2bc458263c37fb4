/*
 * Holds one topic course as mutable string fields, each defaulting to empty, so an instance can be
 * created with no arguments and filled in later.
 */
package com.android.develop.bean

/**
 * Each date appears twice, as a plain field and a Str-prefixed field; both are kept as separate
 * strings and nothing here converts between them.
 */
class TopicCourse(
        var CourseID: String = "",
        var CourseCode: String = "",
        var CourseName: String = "",
        var StartDate: String = "",
        var StrStartDate: String = "",
        var EndDate: String = "",
        var StrEndDate: String = "",
        var ExamStartDate: String = "",
        var StrExamStartDate: String = "",
        var ExamEndDate: String = "",
        var StrExamEndDate: String = "",
        var RequiredStudy: String = "",
        var TrainTypeName: String = "",
        var TrainModuleName: String = "",
        var Cover: String = "",
        var SubText:String = ""
)
