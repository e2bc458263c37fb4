/*
 * Describes a course, class or live session parsed from JSON by Gson. Nullable fields stay null
 * when their key is missing. Non-null fields keep their declared defaults, because the class has a
 * no-arg constructor. Unannotated fields map by their exact property name.
 */
package com.android.develop.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CourseInfo {

    @SerializedName("ClassStatus") var classStatus: Int = 0//课程状态: 0: 未开始; 1: 进行中; 2: 已结束;
    var CourseCode: String? = null
    @SerializedName("CourseID") var courseID: String? = null
    @SerializedName("CourseName") var courseName: String? = null
    @SerializedName("Cover") var cover: String? = null
    @SerializedName("EndDate") var endDate: String? = null
    @SerializedName("LiveStatus") var liveStatus: Int = 0
    @SerializedName("RequiredStudy") var requiredStudy: Int = 0
    @SerializedName("StartDate") var startDate: String? = null
    @SerializedName("Status") var status: Int = 0//报名状态:0不可报名1可报名3报名失败4:未分班，报名结束
    var SubText: String? = null
    @SerializedName("Tags") var tags: List<Tag>? = null
    var TrainModuleName: String? = null
    var TrainTypeName: String? = null
    @SerializedName("ClassId") var classId: String = ""
    var Category: String = ""//培训模型 线下课程显示:Offline_Train 可播课程Category:Common_Grade
    var TeacherName: String = ""//老师集合
    var TrainingTimeFrom: String = ""//开课时间
    var TrainingTimeTo: String = ""//结束时间
    @SerializedName("CourseTeacherId") var courseTeacherId: String = ""//老师Id
    var ListTeacherName: List<TeacherInfo> = ArrayList()
    var LiveName: String = ""//直播标题
    var RoomId: String = ""//直播间Id
    var LiveImageURL: String = ""//直播封面
    @SerializedName("Type") var type: String = ""//课程类型：家居、车汽、美护 手动收藏的可播课程Type与培训类型一致，但自动收藏的课程大类默认家居Common_Protection

    /**
     * Ignores this instance's state and returns a new CourseInfo parsed from str, so a caller
     * needs an existing instance to reach it. A null str gives null, and malformed JSON makes Gson
     * throw.
     */
    fun objectFromData(str: String?): CourseInfo? {
        return Gson().fromJson(str, CourseInfo::class.java)
    }
}
