/*
 * Clock-in status parsed from JSON: whether clocking in is allowed, the days left to the deadline
 * and a remark. Gson fills the private fields by reflection, so DeadLine and Remark are set on
 * parse even though only CanClockIn has accessors. objectFromData parses one object, and
 * arrayClockInShowInfoFromData parses a JSON array through a TypeToken so the elements are
 * ClockInShowInfo instances.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClockInShowInfo {

    /**
     * CanClockIn : true
     * DeadLine : 2
     * Remark :
     */

    /**
     * 是否可以打卡
     */
    private boolean CanClockIn;

    public boolean isCanClockIn() {
        return CanClockIn;
    }

    public void setCanClockIn(boolean CanClockIn) {
        this.CanClockIn = CanClockIn;
    }

    /**
     * 距离打卡截止还有几天 0 或负数 就一直是超时，否则提示距离截止还有X天
     */
    private int DeadLine;
    /**
     * 自定义的提示文字, 如果为空显示 "超时未打卡" ,如果不为空显示 Remark 文字信息 ， 如果为 "打卡成功" ,直接显示 "打卡成功"
     */
    private String Remark;

    public static ClockInShowInfo objectFromData(String str) {

        return new Gson().fromJson(str, ClockInShowInfo.class);
    }

    public static List<ClockInShowInfo> arrayClockInShowInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<ClockInShowInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}
