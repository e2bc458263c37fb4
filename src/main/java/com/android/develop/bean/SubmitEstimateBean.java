/*
 * Ties an id, a class and a course to a list of EstimateQuestInfo entries.
 */
package com.android.develop.bean;

import java.util.List;

public class SubmitEstimateBean {

    public String Id;
    public String CLASS_ID;
    public String COURSE_ID;
    public List<EstimateQuestInfo> QuestionStaffList;

}
