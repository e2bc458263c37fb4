/*
 * A course entry for today; the only constructor sets type, name and time, so CourseID and ClassID
 * stay null until assigned.
 */
package com.android.develop.bean;

public class TodayCourseInfo {

    public String CourseName;
    public String CourseID;
    public String Time;

    public String ClassID;

    public int CourseType;

    public TodayCourseInfo(int courseType ,String courseName , String time){
        this.CourseName = courseName ;
        this.Time = time ;
        this.CourseType = courseType;
    }
}
