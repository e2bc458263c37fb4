package com.android.develop.bean;

import java.io.Serializable;
import java.util.List;

public class CourseIntroduceBean implements Serializable {


    /**
     * CourseName : 字符串
     * Cover : 字符串
     * StrStartDate : 字符串
     * CourseId : 字符串
     * CourseJobList : [字符串]
     * StrEndDate : 字符串
     * Introduce : 介绍
     */

    public String CourseName;
    public String Cover;
    /**
     * Defaults to "" when the key is absent, but an explicit JSON null overwrites it with null.
     */
    public String StrStartDate = "";
    public String CourseId;
    public List<String> CourseJobList;
    public String StrEndDate = "";

    public String Introduce;
    public String StrExamStartDate;
    public String StrExamEndDate;
    public List<String> RecommendPlatformList;//分公司
}
