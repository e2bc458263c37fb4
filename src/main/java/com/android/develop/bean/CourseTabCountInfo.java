/*
 * Per-tab course counts parsed from JSON by Gson into private fields: the training, waiting, all
 * and TranEnd counts, each with a getter and setter. objectFromData parses one object, and a null
 * or empty string yields null. Count keys missing from the JSON leave their counts at 0.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CourseTabCountInfo {

    /**
     * TraningCount : 输入正在培训课程数
     * WaitingCount : 输入待培训课程数
     * AllCount : 输入所有课程数
     */

    private int TraningCount;
    private int WaitingCount;
    private int AllCount;
    private int TranEnd;

    public static CourseTabCountInfo objectFromData(String str) {

        return new Gson().fromJson(str, CourseTabCountInfo.class);
    }

    public static List<CourseTabCountInfo> arrayCultivateCountResultFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic type ArrayList<CourseTabCountInfo> at
        // runtime. Without it, Gson would fill the list with generic maps instead of
        // CourseTabCountInfo objects.
        Type listType = new TypeToken<ArrayList<CourseTabCountInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getTraningCount() {
        return TraningCount;
    }

    public void setTraningCount(int TraningCount) {
        this.TraningCount = TraningCount;
    }

    public int getWaitingCount() {
        return WaitingCount;
    }

    public void setWaitingCount(int WaitingCount) {
        this.WaitingCount = WaitingCount;
    }

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public int getTranEnd() {
        return TranEnd;
    }

    public void setTranEnd(int tranEnd) {
        TranEnd = tranEnd;
    }

}
