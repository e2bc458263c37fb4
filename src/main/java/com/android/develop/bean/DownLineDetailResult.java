/*
 * Detail of one course session, parsed by Gson from one JSON object or an array, covering
 * schedule, site, instructor, an attached exam, a questionnaire and files. Fields are public and
 * also exposed through getters and setters that only read or write the field, so both access paths
 * see the same value. Gson matches the mixed-case field names exactly to JSON keys, so names like
 * COURSE_ID and StartTime must keep their spelling to be filled. Fields with no matching key stay
 * null, 0 or false, since none has an initializer.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DownLineDetailResult {

    public String COURSE_ID;
    public String COURSE_NAME;
    public String StartTime;
    public String EndTime;
    /**
     * s_StartTime and s_EndTime are separate from StartTime and EndTime; each is filled from its
     * own JSON key, and nothing here derives one pair from the other.
     */
    public String s_StartTime;
    public String s_EndTime;
    public String SITE_NAME;
    public String CLASSROOM_NAME;
    public String INSTRUCTOR_STAFF_ID;
    public String INSTRUCTOR_STAFF_NAME;
    public String INSTRUCTOR_STAFF_ENNAME;
    public String FACE_AVATAR;
    /**
     * ExaminationStaff is a nested ExaminationInfo that Gson builds through that class's no-arg
     * constructor, so its courseId and classId start as empty strings when those keys are absent.
     */
    public ExaminationInfo ExaminationStaff;
    public String QuestionnaireName;
    public int QuestionnaireStatus;
    public String QuestionnaireId;
    public int EXAMINATION_STATUS;
    public boolean IsTrainingOver;
    public String HeadPortraitUrl;
    public String CLASS_ID;
    /**
     * FileList is null, not empty, when the JSON has no FileList key, so check it for null before
     * iterating.
     */
    public List<DownLineFileInfo> FileList;

    /**
     * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
     */
    public static DownLineDetailResult objectFromData(String str) {

        return new Gson().fromJson(str, DownLineDetailResult.class);
    }

    public static List<DownLineDetailResult> arrayDownLineDetailResultFromData(String str) {

        // The TypeToken subclass carries the element type, so Gson builds DownLineDetailResult
        // items instead of maps.
        Type listType = new TypeToken<ArrayList<DownLineDetailResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getCOURSE_ID() {
        return COURSE_ID;
    }

    public void setCOURSE_ID(String COURSE_ID) {
        this.COURSE_ID = COURSE_ID;
    }

    public String getCOURSE_NAME() {
        return COURSE_NAME;
    }

    public void setCOURSE_NAME(String COURSE_NAME) {
        this.COURSE_NAME = COURSE_NAME;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getS_StartTime() {
        return s_StartTime;
    }

    public void setS_StartTime(String s_StartTime) {
        this.s_StartTime = s_StartTime;
    }

    public String getS_EndTime() {
        return s_EndTime;
    }

    public void setS_EndTime(String s_EndTime) {
        this.s_EndTime = s_EndTime;
    }

    public String getSITE_NAME() {
        return SITE_NAME;
    }

    public void setSITE_NAME(String SITE_NAME) {
        this.SITE_NAME = SITE_NAME;
    }

    public String getCLASSROOM_NAME() {
        return CLASSROOM_NAME;
    }

    public void setCLASSROOM_NAME(String CLASSROOM_NAME) {
        this.CLASSROOM_NAME = CLASSROOM_NAME;
    }

    public String getINSTRUCTOR_STAFF_ID() {
        return INSTRUCTOR_STAFF_ID;
    }

    public void setINSTRUCTOR_STAFF_ID(String INSTRUCTOR_STAFF_ID) {
        this.INSTRUCTOR_STAFF_ID = INSTRUCTOR_STAFF_ID;
    }

    public String getINSTRUCTOR_STAFF_NAME() {
        return INSTRUCTOR_STAFF_NAME;
    }

    public void setINSTRUCTOR_STAFF_NAME(String INSTRUCTOR_STAFF_NAME) {
        this.INSTRUCTOR_STAFF_NAME = INSTRUCTOR_STAFF_NAME;
    }

    public String getINSTRUCTOR_STAFF_ENNAME() {
        return INSTRUCTOR_STAFF_ENNAME;
    }

    public void setINSTRUCTOR_STAFF_ENNAME(String INSTRUCTOR_STAFF_ENNAME) {
        this.INSTRUCTOR_STAFF_ENNAME = INSTRUCTOR_STAFF_ENNAME;
    }

    public String getFACE_AVATAR() {
        return FACE_AVATAR;
    }

    public void setFACE_AVATAR(String FACE_AVATAR) {
        this.FACE_AVATAR = FACE_AVATAR;
    }

    /**
     * These exam fields are filled only from top-level keys; Gson does not copy values between
     * them and the nested ExaminationStaff object.
     */
    public String CLASS_CODE;

    public String EXAMINATION_BANK_ID;
    public String EXAMINATION_NAME;
    public int Number;
    /**
     * TotalScore is a double while Number and Duration are ints, so a fractional JSON score is
     * kept but a fractional Duration such as 1.5 makes parsing fail.
     */
    public double TotalScore;
    public int Duration;

    public String getEXAMINATION_BANK_ID() {
        return EXAMINATION_BANK_ID;
    }

    public void setEXAMINATION_BANK_ID(String EXAMINATION_BANK_ID) {
        this.EXAMINATION_BANK_ID = EXAMINATION_BANK_ID;
    }

    public String getEXAMINATION_NAME() {
        return EXAMINATION_NAME;
    }

    public void setEXAMINATION_NAME(String EXAMINATION_NAME) {
        this.EXAMINATION_NAME = EXAMINATION_NAME;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(double TotalScore) {
        this.TotalScore = TotalScore;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public String getHeadPortraitUrl() {
        return HeadPortraitUrl;
    }

    public void setHeadPortraitUrl(String HeadPortraitUrl) {
        this.HeadPortraitUrl = HeadPortraitUrl;
    }
}
