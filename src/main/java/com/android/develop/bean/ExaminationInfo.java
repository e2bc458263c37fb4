/*
 * An exam record combining bank, course, class, timing, score, status and answered-question data.
 * It is parsed from JSON by objectFromData and is Serializable; writing it out also needs each
 * QuestionAnswer in the list to be serializable.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ExaminationInfo implements Serializable {
    /**
     * Two naming schemes coexist: ExaminationBankID with EXAMINATION_BANK_ID, courseId with
     * COURSE_ID, and classId with CLASS_ID. Gson fills each field only from its own key, so code
     * must read the one its source populates.
     */
    public String ExaminationBankID = "";
    public String EXAMINATION_BANK_ID;
    public String EXAMINATION_NAME;
    public String StartTime;
    public String EndTime;
    public String CLASS_ID;
    public String COURSE_ID;
    public String courseId = "";
    public String classId = "";
    public String CourseTeacherId;
    public double TotalScore;
    public double FinalScore;
    public int FaceNumber;
    public int Duration;
    public int ActualDuration;
    public int Status;
    public int RightCount;
    public int MistakenCount = 0;
    public String ExamStartTime;
    public String ExamEndTime;
    public String StatusName;
    public int RemainingTimes;
    public int type;
    public String COURSE_NAME;

    public String CUSTOM_CODE;
    public String COURSE_TYPE;
    public String ScoreDescription = "";

    public List<QuestionAnswer> QuestionStaffAnswerList;
    public String AccuracyRate = "";
    public String formType = "";


    public static ExaminationInfo objectFromData(String str) {

        return new Gson().fromJson(str, ExaminationInfo.class);
    }

}
