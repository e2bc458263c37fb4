/*
 * Holds one offline class record mapped from JSON with Gson. Properties renamed to lowercase carry
 * @SerializedName so they still read the capitalized keys, and the other properties match keys by
 * their declared names.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Any key missing
 * from the JSON keeps its default: 0 for ClassStatus and RequiredStudy, and an empty list for Tags
 * and ListTeacherName.
 */
class UnderLineCourse(
    @SerializedName("Cover") var cover: String = "",
    var ClassId: String = "",
    var TrainingTimeFrom: String = "",
    var TrainingTimeTo: String = "",
    @SerializedName("CourseName") var courseName: String = "",
    @SerializedName("ClassStatus") var classStatus: Int = 0,
    var CourseID: String = "",
    @SerializedName("CourseTeacherId") var courseTeacherId: String = "",
    var TeacherName: String = "",
    var Category: String = "",
    var StrExamStartDate: String = "",
    var StrExamEndDate: String = "",
    @SerializedName("StrStartDate") var strStartDate: String = "",
    @SerializedName("StrEndDate") var strEndDate: String = "",
    @SerializedName("EndDate") var endDate: String = "",
    var StartDate: String = "",
    @SerializedName("RequiredStudy") var requiredStudy: Int = 0,
    @SerializedName("Tags") var tags: List<Tag> = ArrayList(),
    var ListTeacherName: List<TeacherInfo> = ArrayList()
)
