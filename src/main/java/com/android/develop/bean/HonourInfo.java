/*
 * An honour record parsed from JSON singly or as an array, with accessors for most fields. The
 * only constructor takes an int, so Gson cannot call a no-arg constructor and instead allocates
 * the object without running any constructor. Honour then holds only what the JSON gives, or 0 if
 * the key is absent.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HonourInfo {

    public int ID;
    public String EMP_CODE;
    public String ActivityName;
    public String HonourName;
    public String HonourTime;
    /**
     * HonourTimeStr, HonourType and Honour have no getters or setters, so they are read and
     * written as public fields.
     */
    public String HonourTimeStr;
    public String CREAT_BY;
    public String CREAT_DATE;

    public int HonourType;
    public int Honour;

    /**
     * Sets Honour only; every other field stays null or 0.
     */
    public HonourInfo(int honour) {
        Honour = honour;
    }

    public static HonourInfo objectFromData(String str) {

        return new Gson().fromJson(str, HonourInfo.class);
    }

    public static List<HonourInfo> arrayHonourInfoFromData(String str) {

        // The TypeToken subclass keeps the element type so each array entry becomes a HonourInfo.
        Type listType = new TypeToken<ArrayList<HonourInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getEMP_CODE() {
        return EMP_CODE;
    }

    public void setEMP_CODE(String EMP_CODE) {
        this.EMP_CODE = EMP_CODE;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public String getHonourName() {
        return HonourName;
    }

    public void setHonourName(String HonourName) {
        this.HonourName = HonourName;
    }

    public String getHonourTime() {
        return HonourTime;
    }

    public void setHonourTime(String HonourTime) {
        this.HonourTime = HonourTime;
    }

    public String getCREAT_BY() {
        return CREAT_BY;
    }

    public void setCREAT_BY(String CREAT_BY) {
        this.CREAT_BY = CREAT_BY;
    }

    public String getCREAT_DATE() {
        return CREAT_DATE;
    }

    public void setCREAT_DATE(String CREAT_DATE) {
        this.CREAT_DATE = CREAT_DATE;
    }
}
