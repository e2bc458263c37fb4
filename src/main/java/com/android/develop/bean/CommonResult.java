/*
 * Holds a Gson-mapped response with Code, Msg and a generic Entity. objectFromData parses with the
 * raw class, so Gson fills Entity as an untyped object, which is a map for a JSON object.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

/**
 * 接口统一返回格式：{"Code":"200","Msg":"","Entity":{...}}
 */
public class CommonResult<T> {

    public String Code;
    public String Msg;
    public T Entity;

    public T getEntity() {
        return Entity;
    }

    public static CommonResult objectFromData(String str) {

        return new Gson().fromJson(str, CommonResult.class);
    }

}
