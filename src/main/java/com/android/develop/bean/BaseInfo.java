package com.android.develop.bean;

import java.util.List;

public class BaseInfo {

    //Value：值，Text：值显示的内容
    //机构 Value：机构ID，Text：机构名称
    //岗位 Value：岗位ID，Text：岗位名称 ValueParent 机构ID，TextParent 机构名称
    public String Value;
    public String Text;
    public String ValueParent;
    public String TextParent;

    /**
     * Nested children use the same type, so trees of any depth parse.
     */
    public List<BaseInfo> ListChild; // 子级数据

    public int EvaluationMethod;//评分方式
    public int JobProperty;//工作性质
    public boolean isSelect;  //选中

    public BaseInfo() {
    }


    public BaseInfo(String value, String text) {
        Value = value;
        Text = text;
    }
}
