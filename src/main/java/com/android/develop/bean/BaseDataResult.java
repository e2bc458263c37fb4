package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础数据模型，Value：值，Text：值显示的内容，两个字段都是String类型
 */
public class BaseDataResult {

    public List<BaseInfo> SysDepartment;//合作门店
    public List<BaseInfo> CarSer;//品牌服务
    public List<BaseInfo> EmployeePostDesc;//意向岗位
    public List<BaseInfo> EmployeeSource;//候选人来源(拉新)
    public List<BaseInfo> EmployeeSex;//性别
    public List<BaseInfo> EMployeeEstimateType;//上报
    public List<BaseInfo> EmployeeSourcePos;//职位
    public List<BaseInfo> EmployeeSourceInduName;//机构
    public List<BaseInfo> EmployeeSourceYears;//工作年限

    public static BaseDataResult objectFromData(String str) {

        return new Gson().fromJson(str, BaseDataResult.class);
    }

    //初始化默认的数据
    public void initDefaultData() {
        // Overwrites any parsed value with 20 entries whose Text and Value are both "0" to
        // "19".
        EmployeeSourceYears = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            EmployeeSourceYears.add(new BaseInfo(String.valueOf(i), String.valueOf(i)));
        }

    }


}
