/*
 * One course entry parsed from JSON, mixing course, class, exam and tag fields in a flat object.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.List;

public class CultivateInfo {

    /**
     * The defaults apply only when the JSON omits a key: Gson runs the implicit constructor first,
     * but an explicit JSON null overwrites them, and unboxing a null FinalScore then throws.
     */
    public String FaceStatus = "";
    public String CourseID;
    public String CourseName;
    public String SubText;
    public String CourseTeacherId;
    public String EndTime = "";
    public String StartTime = "";
    public Double FinalScore = 0.00;
    public String ProgressStatus = "";
    public String ProgressStatusName = "";
    public int CourseStatus = 0;
    public String TrainModuleName = "";
    public String TrainTypeName = "";

    public String Cover;
    public String ClassID;
    public String CourseCode;
    public String StatusName;

    public String ExamId;
    public String ExamName;
    public int RequiredStudy;

    public List<Tag> Tags;

    public static CultivateInfo objectFromData(String str) {
        return new Gson().fromJson(str, CultivateInfo.class);
    }
}
