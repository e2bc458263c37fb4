package com.android.develop.bean

/**
 * Every parameter has a default, so the class also gets a no-argument constructor.
 */
class Enroll(
    var CourseCode : String = "",
    var CourseName : String = "",
    var CourseTypeNmae : String = "",
    var CourseType : String = "",
    var TrainStartDate : String = "",
    var TrainStartDateStr : String = "",
    var TrainEndDate : String = "",
    var TrainEndDateStr : String = "",
    var RegistStartDateStr : String = "",
    var RegistEndDateStr : String = "",
    var SiteAddress : String = "",
    var TeacherName : String = "",
    var Status : String = ""
)
