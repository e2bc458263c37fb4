/*
 * One monthly sales record for an employee code, with year, month, count and creator, parsed from
 * JSON by objectFromData.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class SaleInfo {

    public int ID;
    public int Month;
    public int Year;
    public String EMP_CODE;
    public String CREAT_BY;
    public int SaleNum;
    public String CREAT_DATE;

    public static SaleInfo objectFromData(String str) {

        return new Gson().fromJson(str, SaleInfo.class);
    }
}
