/*
 * Carries a staff avatar and name together with lists of live courses, topics, banners and
 * FastInlets entries. Every property starts out empty.
 */
package com.android.develop.bean

class StudyHomeResult(
    var Avatar: String =  "",
    var StaffName: String = "",
    var MyOnLiveCourse: MutableList<LiveCourseInfo> = ArrayList(),
    var MyTopics: MutableList<StudyTopic> = ArrayList(),
    var Banners: MutableList<Banner> = ArrayList(),
    var FastInlets: MutableList<FunctionTypeBean> = ArrayList()
)
