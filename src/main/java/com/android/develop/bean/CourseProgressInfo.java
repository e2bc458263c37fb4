package com.android.develop.bean;

import com.google.gson.Gson;

/**
 * {
 * "IsPrev": true,
 * "Rate": "字符串",
 * "ButtonText": "字符串",
 * "Name": "字符串",
 * "All": 10001,
 * "CourseID": "字符串",
 * "Learned": 10001
 * }
 */
public class CourseProgressInfo {


    /*
    {
        "IsPrev": "false",//是否有上一节
        "Rate": "50%",//进度
        "ButtonText": "继续学习",//学习文字状态
        "Name": "第一节",
        "All": "10",
        "CourseID":"课程ID",
        "Learned": "5",//已学习视频数量
    }
    */
    public int All;
    public String CourseID;
    public String ButtonText;
    public String Name;
    public String Rate;
    public boolean IsPrev;
    /**
     * Rate is parsed as text and is not computed from Learned and All here. In the sample, Learned
     * 5 of All 10 appears as "50%".
     */
    public int Learned;

    /**
     * Returns null for null or empty input.
     */
    public static CourseProgressInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseProgressInfo.class);
    }

}
