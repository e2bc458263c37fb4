/*
 * Describes one live course in a list; objectFromData fills it through Gson, which matches JSON
 * keys to these field names exactly.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.List;

public class LiveCourseInfo {

    public String LIVE_IMAGE_URL;
    public String EndDate;
    public String StrStartDate;
    public String CATEGORY;
    public String StrEndDate;
    public String DIFF_LEVEL;
    public String COURSE_ID;
    public String COURSE_NAME;
    public String ROOMID;
    public String TEACHER_NAMES;
    public String CREAT_DATE;
    public String TRAINING_DATE_FROM_DESC;
    public String COVER;
    public String LIVE_NAME;
    public int RequiredStudy = 0;
    public String TRAINING_DATE_TO_DESC;
    public int LIVE_STATUS;
    public String StartDate;
    public int CLASS_STATUS;
    public String CLASS_ID;
    public List<TeacherBean> LIST_TEACHER_NAME;
    public List<Tag> Tags;

    /**
     * Parses one JSON object with a new Gson on each call; keys with no matching field are
     * ignored, and malformed text makes Gson throw JsonSyntaxException.
     */
    public static LiveCourseInfo objectFromData(String str) {

        return new Gson().fromJson(str, LiveCourseInfo.class);
    }

    /**
     * Static, so its instances exist without an enclosing LiveCourseInfo; each element of
     * LIST_TEACHER_NAME is one.
     */
    public static class TeacherBean {
        public String TEACHER_NAME;
        public String TEACHER_ID;
    }
}
