/*
 * Holds one live course's detail as plain public fields, named to match the server's JSON keys so
 * a reflective parser can fill them directly. Alongside the course and room data, it carries the
 * linked exam and its staff record, sign-in settings, questionnaire, schedule text, materials and
 * teachers.
 */
package com.android.develop.bean;

import java.util.List;

public class LiveCourseDetailInfo {

    public String COURSE_ID;
    public String COURSE_NAME;
    public String LIVE_IMAGE_URL;
    public String LIVE_NAME;
    public String CREAT_DATE;
    public String LIVE_CLOUD_FILEID;
    public String LIVE_STATUS;// 直播在线状态
    public String CLASS_STATUS;// 直播状态
    public String CLASS_ID;// 直播静态id
    public String ROOMID;// 房间号
    public String LIVE_REMARK; //直播简介
    public String EXAMINATION_NAME; //直播考试名称
    public String EXAMINATION_BANK_ID;//考卷id
    /**
     * An int, so it reads 0 whenever the data never sets it.
     */
    public int EXAMINATION_STATUS; //考试状态
    public ExaminationInfo ExaminationStaff;

    //签到，签到次数
    public int LIVE_SIGN_TIMES;
    public String LIVE_SIGN_TIMESPAN;

    //问卷调查
    public String QuestionnaireId;
    public String QuestionnaireName;
    public int QuestionnaireStatus; //问卷状态

    public String TRAINING_DATE_FROM;
    public String TRAINING_DATE_TO;
    public String TRAINING_DATE_FROM_DESC;
    public String TRAINING_DATE_TO_DESC;
    public String TEACHER_NAMES;
    public String TEACHER_NAME_EN;
    public List<LiveMaterial> FileList;
    public List<TeacherInfo> LIST_TEACHER_NAME;


}
