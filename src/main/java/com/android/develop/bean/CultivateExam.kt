package com.android.develop.bean

import com.google.gson.annotations.SerializedName

/**
 * formType holds its 1/2 codes as a String while Status is an Int; a FinalScore of 0.0 also means
 * unset.
 */
class CultivateExam(
    var CourseID: String = "",//课程ID
    var CourseName: String = "",//课程名称
    @SerializedName("ExamId") var examId: String = "",//考试Id
    @SerializedName("ExamName") var examName: String = "",//考试名称
    var Cover: String = "",//封面
    var SubText: String = "",//副标题
    @SerializedName("StartTime") var startTime: String = "",//开始时间
    var ClassID: String = "",//班级Id(传入ClassId则获取 必修考试、班级考试、已发布的进阶考试，不传ClassId 获取所有进阶考试)
    @SerializedName("EndTime") var endTime: String = "",//结束时间
    var FinalScore: Double = 0.0,//成绩
    @SerializedName("Status") var status: Int = 0,//状态 1 未考试 2 已考试 3 未通过 4 考试中
    var StatusName: String = "",//状态名称
    var formType: String = "",//考试类型 1 课程结束考试 2 班级结束考试
    @SerializedName("ProgressStatusName") var progressStatusName: String = ""
)
