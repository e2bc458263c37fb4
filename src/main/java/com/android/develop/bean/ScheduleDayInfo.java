/*
 * One day's schedule: a week label, a day number and its course entries.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class ScheduleDayInfo {

    public String Week;
    public int Day;
    public ArrayList<ScheduleCourseInfo> CourseList;

}
