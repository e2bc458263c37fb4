package com.android.develop.bean

/**
 * Fields default to non-null values, so unset ones read as empty or zero instead of null.
 */
class CollectOnlineCourse {
    var LessonStatus: Int = 0//课程状态;0:未开始,1:进行中,2:已结束(课程结束,不影响已完成的状态)
    var Cover: String = ""//课程图片
    var LessonId: String = ""//课程ID
    var LessonName: String = ""//课程名称
    var OldStartDate: String = ""//课程开始时间
    var OldEndDate: String = ""//课程结束时间
    var StartDate: String = ""//课程开始时间
    var EndDate: String = ""//课程结束时间
    var TrainType: String = ""//培训类型code
    var TrainTypeNmae: String = ""//培训类型name
    var TrainModel: String = ""//培训模型code
    var TrainModelNmae: String = ""//培训模型name
    var LessonStatusName: String = ""//课程状态描述
    var Tags: List<Tag> = ArrayList()
    /**
     * Defaults to 1 here, while CourseInfo.RequiredStudy defaults to 0.
     */
    var RequiredStudy: Int = 1//是否必修课程

}
