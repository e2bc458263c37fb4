package com.android.develop.bean;

/**
 * All counts default to 0 when their keys are absent.
 */
public class CourseCountInfo {

    /**
     * TraningCount : 输入正在培训课程数
     * WaitingCount : 输入待培训课程数
     * AllCount : 输入所有课程数
     */

    public int TraningCount;
    public int WaitingCount;
    public int AllCount;
    public int ElectiveCount;
}
