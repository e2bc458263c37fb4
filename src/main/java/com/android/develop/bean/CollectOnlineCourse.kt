/*
 * Models a collected online course parsed by Gson. Annotated fields read the capitalized JSON
 * keys. Unannotated fields need the JSON key to match the property name exactly, so renaming them
 * breaks parsing.
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class CollectOnlineCourse {
    /**
     * Stays 0 (not started) when the key is absent, because the initializer supplies the default.
     */
    @SerializedName("LessonStatus") var lessonStatus: Int = 0//课程状态;0:未开始,1:进行中,2:已结束(课程结束,不影响已完成的状态)
    @SerializedName("Cover") var cover: String = ""//课程图片
    @SerializedName("LessonId") var lessonId: String = ""//课程ID
    @SerializedName("LessonName") var lessonName: String = ""//课程名称
    var OldStartDate: String = ""//课程开始时间
    var OldEndDate: String = ""//课程结束时间
    @SerializedName("StartDate") var startDate: String = ""//课程开始时间
    @SerializedName("EndDate") var endDate: String = ""//课程结束时间
    var TrainType: String = ""//培训类型code
    var TrainTypeNmae: String = ""//培训类型name
    var TrainModel: String = ""//培训模型code
    var TrainModelNmae: String = ""//培训模型name
    var LessonStatusName: String = ""//课程状态描述
    @SerializedName("Tags") var tags: List<Tag> = ArrayList()
    /**
     * Defaults to 1 when the key is missing.
     */
    @SerializedName("RequiredStudy") var requiredStudy: Int = 1//是否必修课程

}
