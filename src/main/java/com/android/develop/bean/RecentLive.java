/*
 * Describes one recent live course, with status codes as ints and teachers as a nested list;
 * objectFromData parses it from JSON.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.List;

public class RecentLive {

    public String COVER;
    public String TRAINING_DATE_TO_DESC;
    public String DIFF_LEVEL;
    public String COURSE_ID;
    public String COURSE_NAME;
    public String ROOMID;
    public String TEACHER_NAMES;
    public String CREAT_DATE;
    public String TRAINING_DATE_FROM_DESC;
    public int LIVE_STATUS;
    public String LIVE_IMAGE_URL;
    public String LIVE_NAME;
    public int CLASS_STATUS;
    public String CLASS_ID;
    public List<TeacherBean> LIST_TEACHER_NAME;

    public static RecentLive objectFromData(String str) {

        return new Gson().fromJson(str, RecentLive.class);
    }

    /**
     * Separate from LiveCourseInfo.TeacherBean even though it has the same two fields, so the two
     * lists do not share an element type.
     */
    public static class TeacherBean {

        public String TEACHER_NAME;
        public String TEACHER_ID;
    }
}
