/*
 * Lists one online course's module, type, status, dates, cover and tags as public fields named
 * after the JSON keys.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.List;

public class OnlineCourseInfo {

    public String TrainModuleName;
    public String SubText;
    public String TrainTypeName;
    /**
     * RequiredStudy and Status are ints, so an absent key reads as 0.
     */
    public int RequiredStudy;
    public String CourseID;
    public int Status;
    public String CourseCode;
    public String CourseName;
    public String StrExamStartDate;
    public String StrExamEndDate;
    public String StartDate;
    public String Cover;
    public String StrStartDate;
    public String EndDate;
    public String StrEndDate;
    public List<Tag> Tags;

    public static CourseInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseInfo.class);
    }

}
