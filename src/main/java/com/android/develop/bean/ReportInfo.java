/*
 * Holds one dealer's staffing report: location and dealer names, staff and job shortfall counts
 * against authorised and planned levels, and leave rates kept as text.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class ReportInfo {

    public String CityName;
    public int AuthStaffLackNumber;
    public String RegionName;
    public String DealerCode;
    public int PlanStaffLackNumber;
    public String DealerName;
    public int AuthJobLackNumber;
    public int PlanJobLackNumber;
    public String MonthLeaveRate;
    public String YearLeaveRate;
    public String DealerTypeName;
    public String DealerLevelName;

    public static ReportInfo objectFromData(String str) {

        return new Gson().fromJson(str, ReportInfo.class);
    }
}
