package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AuditResult {

    /**
     * IsSameFace :
     * OnDuty : bool值，是否在职
     * SalaryLegitimate : bool 社保工资代发
     * SocialMaterial : bool 社保资料
     * Other : bool 需要提交其他
     */

    public boolean IsSameFace;
    public boolean OnDuty;
    public boolean SalaryLegitimate;
    public boolean SocialMaterial;
    public boolean Other;
    /**
     * The photo lists are null, not empty, when their keys are absent.
     */
    public ArrayList<AuditPhotoInfo> AuditEffective;//是否在职
    public ArrayList<AuditPhotoInfo> AuditOther;//其他
    public ArrayList<AuditPhotoInfo> AuditSocial;//社保资料
    public int status;
    public String StaffCode;

    /**
     * Returns null for null or empty input.
     */
    public static AuditResult objectFromData(String str) {

        return new Gson().fromJson(str, AuditResult.class);
    }

}
