/*
 * Describes one scheduled course entry, built from a JSON string by objectFromData with Gson;
 * isCourseFlag starts false, and a JSON object without that key leaves it false.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class ScheduleCourseInfo implements Serializable {

    public String CourseName;
    public String Time;
    public String CourseID;
    public String ClassID;
    public String ClassHourID;
    public String CourseTeacherId;
    public int Day;
    public String CourseCode;
    public String Week;
    public int CourseType;
    public String TrainingModule;
    public String TrainingCategory;
    public String TrainingPlanID;
    public String TrainingType;
    public boolean isCourseFlag = false;//日程是否开课的标记

    public static ScheduleCourseInfo objectFromData(String str) {
        return new Gson().fromJson(str, ScheduleCourseInfo.class);

    }

}
