/*
 * Exam session detail with questions, timing, attempt counts and location. StartTime and EndTime
 * are longs here, unlike the string times in ExaminationInfo.
 */
package com.android.develop.bean;

import java.util.List;

public class ExaminationDetailResult {

    public int Number;
    public double TotalScore;
    public String EXAMINATION_BANK_ID;
    public String EXAMINATION_NAME;
    public String CLASS_ID;
    public List<ExaminationQuestInfo> QuestionList;
    public String COURSE_ID;

    public long StartTime;
    public long EndTime;
    public int PlanDuration;
    /**
     * FaceVerificationPassed starts true, so an object built without that value reads as passed.
     */
    public boolean FaceVerificationPassed = true;

    public int FaceNumber;

    public int RemainingTimes = 0;
    public int PassedNumber = 0;
    public int FailNumber = 0;
    public int PassiveSubmit;
    public Double Lat = 0.0;
    public Double Lng = 0.0;

}
