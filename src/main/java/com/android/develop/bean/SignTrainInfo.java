/*
 * One sign-in record for a course and class, with two time strings.
 */
package com.android.develop.bean;

public class SignTrainInfo {

    public String CourseName;
    public String ClassCode;
    public String SignInTime;
    public String SignInTimeStr;

}
