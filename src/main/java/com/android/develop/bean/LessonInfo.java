package com.android.develop.bean;

public class LessonInfo {
    public String teachAvatar; // 教师头像
    public String lessonName; // 课程名称
    public String teachName; // 老师姓名
    public String time; // 时间
    public String id; // 唯一标识
    public String content;//课程简介
    public String classId; // 班级id
    /**
     * Primitive ints default to 0 when never set, as do status and courseType.
     */
    public int join;//是否参与
    public int status;
    public int courseType;//课程类型
}
