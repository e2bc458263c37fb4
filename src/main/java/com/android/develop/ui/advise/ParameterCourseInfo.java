/*
 * Gson target for the JSON in a message's Parameter field. Gson maps by name, so each field name
 * must match its JSON key exactly.
 */
package com.android.develop.ui.advise;

import com.google.gson.Gson;

public class ParameterCourseInfo {

    public String STAFF_ID;
    public String courseId;
    public String CourseTeacherId;
    public String COURSE_TYPE;
    public String RegistrationId;
    public String ClassId;


    public static ParameterCourseInfo objectFromData(String str) {

        return new Gson().fromJson(str, ParameterCourseInfo.class);
    }
}
