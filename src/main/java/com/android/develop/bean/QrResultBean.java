/*
 * Holds a class, course, teacher, exam bank and questionnaire id together with an integer Type.
 * Gson fills the private fields directly by reflection, from one object or from an array. The
 * accessors only read or replace the fields.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QrResultBean {

    private String ClassID;
    private String CourseID;
    /**
     * With no Type key in the JSON, it reads 0.
     */
    private int Type; //类型
    private String CourseTeacherId;
    private String EXAMINATION_BANK_ID;
    private String QuestionnaireId;//问卷Id

    public static QrResultBean objectFromData(String str) {

        return new Gson().fromJson(str, QrResultBean.class);
    }

    public static List<QrResultBean> arrayQrResultBeanFromData(String str) {

        // Here Type names java.lang.reflect.Type: only a type is allowed in this position, so the
        // int field called Type does not interfere. The anonymous subclass keeps the element type
        // past erasure.
        Type listType = new TypeToken<ArrayList<QrResultBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String CourseID) {
        this.CourseID = CourseID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getCourseTeacherId() {
        return CourseTeacherId;
    }

    public void setCourseTeacherId(String courseTeacherId) {
        CourseTeacherId = courseTeacherId;
    }

    public String getEXAMINATION_BANK_ID() {
        return EXAMINATION_BANK_ID;
    }

    public void setEXAMINATION_BANK_ID(String EXAMINATION_BANK_ID) {
        this.EXAMINATION_BANK_ID = EXAMINATION_BANK_ID;
    }

    public String getQuestionnaireId() {
        return QuestionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        QuestionnaireId = questionnaireId;
    }
}
