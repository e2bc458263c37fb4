/*
 * Holds one course enrollment record that Gson fills from JSON, with course details, training and
 * registration periods, site, teacher and status all kept as strings.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * CourseCode, TrainStartDate and TrainEndDate carry no SerializedName, so Gson matches them by
 * their own property names; every property defaults to an empty string.
 */
class Enroll(
    var CourseCode : String = "",
    @SerializedName("CourseName") var courseName : String = "",
    @SerializedName("CourseTypeNmae") var courseTypeNmae : String = "",
    @SerializedName("CourseType") var courseType : String = "",
    var TrainStartDate : String = "",
    @SerializedName("TrainStartDateStr") var trainStartDateStr : String = "",
    var TrainEndDate : String = "",
    @SerializedName("TrainEndDateStr") var trainEndDateStr : String = "",
    @SerializedName("RegistStartDateStr") var registStartDateStr : String = "",
    @SerializedName("RegistEndDateStr") var registEndDateStr : String = "",
    @SerializedName("SiteAddress") var siteAddress : String = "",
    @SerializedName("TeacherName") var teacherName : String = "",
    @SerializedName("Status") var status : String = ""
)
