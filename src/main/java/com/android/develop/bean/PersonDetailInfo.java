/*
 * Holds a staff member's full profile: employment and dealer data, contact and identity fields,
 * sales figures, bank cards, and histories of service cars, job functions and honours.
 * objectFromData builds it from one JSON object. Because it is Serializable, Java serialization
 * also walks its lists, whose elements must be serializable for that to succeed.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class PersonDetailInfo implements Serializable {

    public String STAFF_ID;
    public String DEALER_CODE;
    public String DEALER_NAME;
    public String EMP_CODE;
    public String SOURCE_DESC;
    public String SOURCE_INDU_NAME_DESC;
    public String EMP_NAME;
    public String EMP_NAME_EN;
    public String EMP_STATUS;
    public String EMP_STATUS_DESC;
    public String POST_DESC;
    public String POST_DESC_DESC;
    public String SYSDEPARTMENT_ID;
    public String SYSDEPARTMENT_ID_DESC;
    public String SYSJOB_ID;
    public String SYSJOB_ID_DESC;
    public String DEALERJOIN_DATESTR;
    public String LINCOLNJOIN_DATE;
    public String DEALERJOIN_DATE;
    public String SOURCE;
    public String SOURCE_POS;
    public String SOURCE_POS_DESC;
    public String SOURCE_INDU_NAME;
    public String AREA_NO_DESC;
    public String REQ_NUMSTR;
    public String Avatar;
    public String MOBILE_NO;
    public String EMAIL;
    public String JOIN_DATESTR;
    public String IDCARD;
    public String COMMENTS;//审核信息
    public String REQ_NUM;
    /**
     * Like YEARS_SERVICE, this defaults to empty text, so a missing key never leaves null.
     */
    public String SYSPARTTIMEJOB_ID_DESC = ""; //工作岗位
    public int LastMonthAchievement;//上月实销
    public int ThatYearAchievement;  //当年实销
    public boolean isHaveFace;
    public int WorkDayLincoln; //在lincolnr任职
    /**
     * A boxed Integer that is 0 when the key is absent, but an explicit JSON null sets it to null,
     * so unboxing it needs a null check.
     */
    public Integer SEX = 0;
    public boolean IsHRUploadFaceAvatar;

    public String YEARS_SERVICE = "";
    public int AGE;
    public List<Bank> BankCardList;

    public List<CarInfo> LsStaffServicecarHistory;
    public List<WorkInfo> LsStaffJobFunHistoryAppointment;

    public List<HonourInfo> LsStaffHonour;


    public int WorkMonth;//本月的工龄

    public static PersonDetailInfo objectFromData(String str) {

        return new Gson().fromJson(str, PersonDetailInfo.class);
    }
}
