/*
 * Holds passed and total counts for online, offline and live courses and for single exams, filled
 * from JSON by Gson and read through the getters. A plain new Gson() matches JSON keys to the
 * capitalized field names exactly, so a field whose name no longer matches its key silently stays
 * 0. The two static factories differ only in whether the JSON root is one object or an array.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CultivateCountInfo {

    /**
     * Each passed/all pair is two independent ints, and nothing here keeps the passed count at or
     * below the total. A ratio such as 3 of 5 must be computed by the caller, with a guard for a
     * total of 0.
     */
    private int OnlineCoursePassedCount;
    private int OnlineCourseAllCount;
    private int OfflineCoursePassedCount;
    private int OfflineCourseAllCount;
    private int LiveCoursePassedCount;
    private int LiveCourseAllCount;
    private int SingleExamPassedCount;
    private int SingleExamAllCount;

    /**
     * Returns null for null or empty input and throws Gson's JsonSyntaxException on malformed
     * JSON.
     */
    public static CultivateCountInfo objectFromData(String str) {

        return new Gson().fromJson(str, CultivateCountInfo.class);
    }

    public static List<CultivateCountInfo> arrayCultivateCountInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<CultivateCountInfo> element type
        // past erasure, so each array entry becomes a CultivateCountInfo rather than a generic
        // map.
        Type listType = new TypeToken<ArrayList<CultivateCountInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getOnlineCoursePassedCount() {
        return OnlineCoursePassedCount;
    }

    public void setOnlineCoursePassedCount(int OnlineCoursePassedCount) {
        this.OnlineCoursePassedCount = OnlineCoursePassedCount;
    }

    public int getOnlineCourseAllCount() {
        return OnlineCourseAllCount;
    }

    public void setOnlineCourseAllCount(int OnlineCourseAllCount) {
        this.OnlineCourseAllCount = OnlineCourseAllCount;
    }

    public int getOfflineCoursePassedCount() {
        return OfflineCoursePassedCount;
    }

    public void setOfflineCoursePassedCount(int OfflineCoursePassedCount) {
        this.OfflineCoursePassedCount = OfflineCoursePassedCount;
    }

    public int getOfflineCourseAllCount() {
        return OfflineCourseAllCount;
    }

    public void setOfflineCourseAllCount(int OfflineCourseAllCount) {
        this.OfflineCourseAllCount = OfflineCourseAllCount;
    }

    public int getLiveCoursePassedCount() {
        return LiveCoursePassedCount;
    }

    public void setLiveCoursePassedCount(int LiveCoursePassedCount) {
        this.LiveCoursePassedCount = LiveCoursePassedCount;
    }

    public int getLiveCourseAllCount() {
        return LiveCourseAllCount;
    }

    public void setLiveCourseAllCount(int LiveCourseAllCount) {
        this.LiveCourseAllCount = LiveCourseAllCount;
    }

    public int getSingleExamPassedCount() {
        return SingleExamPassedCount;
    }

    public void setSingleExamPassedCount(int singleExamPassedCount) {
        SingleExamPassedCount = singleExamPassedCount;
    }

    public int getSingleExamAllCount() {
        return SingleExamAllCount;
    }

    public void setSingleExamAllCount(int singleExamAllCount) {
        SingleExamAllCount = singleExamAllCount;
    }
}
