package com.android.develop.bean

import com.google.gson.Gson

class CourseInfo {

    var ClassStatus: Int = 0//课程状态: 0: 未开始; 1: 进行中; 2: 已结束;
    /**
     * These nullable fields stay null when a parse leaves them out; the fields from ClassId onward
     * default to empty.
     */
    var CourseCode: String? = null
    var CourseID: String? = null
    var CourseName: String? = null
    var Cover: String? = null
    var EndDate: String? = null
    var LiveStatus: Int = 0
    var RequiredStudy: Int = 0
    var StartDate: String? = null
    var Status: Int = 0//报名状态:0不可报名1可报名3报名失败4:未分班，报名结束
    var SubText: String? = null
    var Tags: List<Tag>? = null
    var TrainModuleName: String? = null
    var TrainTypeName: String? = null
    var ClassId: String = ""
    var Category: String = ""//培训模型 线下课程显示:Offline_Train 可播课程Category:Common_Grade
    var TeacherName: String = ""//老师集合
    var TrainingTimeFrom: String = ""//开课时间
    var TrainingTimeTo: String = ""//结束时间
    var CourseTeacherId: String = ""//老师Id
    var ListTeacherName: List<TeacherInfo> = ArrayList()
    var LiveName: String = ""//直播标题
    var RoomId: String = ""//直播间Id
    var LiveImageURL: String = ""//直播封面
    var Type: String = ""//课程类型：家居、车汽、美护 手动收藏的可播课程Type与培训类型一致，但自动收藏的课程大类默认家居Common_Protection

    /**
     * Ignores this and parses a new CourseInfo from str; Gson returns null for null or empty input
     * and throws on malformed JSON.
     */
    fun objectFromData(str: String?): CourseInfo? {
        return Gson().fromJson(str, CourseInfo::class.java)
    }
}
