/*
 * Common response header holding the Code and Msg strings. objectFromData parses JSON with Gson,
 * which matches keys to these exact field names.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class BaseResult {

    /**
     * Code : 11
     * Msg :
     */

    public String Code;
    public String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }


    public static BaseResult objectFromData(String str) {

        return new Gson().fromJson(str, BaseResult.class);
    }

}
