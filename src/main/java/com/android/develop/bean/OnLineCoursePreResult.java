/*
 * Gathers an online course's preview data: schedule text, exam details and the learner's answer,
 * lessons, files, counters, like and collect state, and a linked questionnaire.
 */
package com.android.develop.bean;

import java.util.ArrayList;
import java.util.List;

public class OnLineCoursePreResult {

    public String CourseName;
    public int ExamTotalScore;//试卷总分
    /**
     * Start and end text default to empty, so they stay non-null unless the JSON holds an explicit
     * null.
     */
    public String StrStartDate="";
    public String StrEndDate="";
    public String StrExamStartDate;//考试开始时间
    public String StrExamEndDate;//考试结束时间
    public String Cover;
    public int ExamStatus;//考试状态
    public String ExamID;
    public List<String> Tags;
    public String ExamName;
    public String Introduce;
    public ExaminationInfo ExamStaffAnswer;
    public List<String> CourseJobList;
    public List<String> RecommendPlatformList;
    public ArrayList<OnLineLessonInfo> LessonList;
    public ArrayList<DownLineFileInfo> CourseFileList;
    public String ExamStatusName;
    public int CourseCatalog;
    public int LearnedCount;//学习人数
    public int PreviewCount;//浏览人数
    public int ExamQuestionCount;//题目数量
    /**
     * The like and collect flags start false, the same as an unset boolean, and any JSON value
     * overrides them.
     */
    public boolean IsThumbsUp = false;//是否点赞
    public int ThumbUpCount;//点赞量
    public boolean ThumbUpCompleted = false;
    public int CollectCount;
    public boolean IsCollect=false;//是否收藏
    /**
     *问卷调查
     *QuestionnaireID问卷ID，QuestionnaireIsComplete问卷是否完成,QuestionnaireName问卷名称
     */
    public String QuestionnaireID;
    public boolean QuestionnaireIsComplete;
    public String QuestionnaireName;



}
