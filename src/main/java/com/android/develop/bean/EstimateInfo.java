/*
 * Pairs a questionnaire ID with a course ID, the latter under a lowercase field name.
 */
package com.android.develop.bean;

public class EstimateInfo {
    public String QuestionnaireID;
    public String courseId;
}
