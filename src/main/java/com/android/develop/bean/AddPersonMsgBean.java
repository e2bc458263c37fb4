/*
 * One form row made of a type, title, hint, required flag and keyboard input type. The
 * three-argument constructor keeps isMust true, and inputType stays InputType.TYPE_CLASS_TEXT
 * until setInputType changes it. engInfo nests another row of the same type.
 */
package com.android.develop.bean;

import android.text.InputType;

import java.util.List;

public class AddPersonMsgBean {

    public String desc; //添加描述
    public int type;
    public String title;
    public String hint;
    public boolean isMust = true;
    public AddPersonMsgBean engInfo; //工程机械
    public List<BaseInfo> carBrands; //汽车描述
    public int inputType = InputType.TYPE_CLASS_TEXT;

    public AddPersonMsgBean(int type, String title, String hint) {
        this.type = type;
        this.title = title;
        this.hint = hint;
    }

    public AddPersonMsgBean(int type, String title, String hint, boolean isMust) {
        this.type = type;
        this.title = title;
        this.hint = hint;
        this.isMust = isMust;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
