/*
 * Holds the same department and job id pairs with descriptions, parsed from one JSON object by
 * objectFromData through Gson.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class PostDetailInfo implements Serializable {


    public String SYSDEPARTMENT_ID;
    public String SYSDEPARTMENT_ID_DESC;
    public String SYSJOB_ID;
    public String SYSJOB_ID_DESC;

    public static PostDetailInfo objectFromData(String str) {

        return new Gson().fromJson(str, PostDetailInfo.class);
    }


}
