/*
 * A teacher's id, names, avatar and an IS_AUTHOR integer.
 */
package com.android.develop.bean;

public class TeacherInfo {

    public String TEACHER_ID;
    public String TEACHER_NAME;
    public String TEACHER_NAME_EN;
    public int    IS_AUTHOR;
    public String Avatar;

}
