/*
 * Describes one notice category, with its count, time text, icon, type and titles; objectFromData
 * parses it from one JSON object through Gson.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class MessageTypeInfo {

    public int NoticeCount;
    public String NoticeTimeStr;
    public String Icon;
    public int NoticeType;
    public String NoticeName;
    public String NoticeTitle;


    public static MessageTypeInfo objectFromData(String str) {

        return new Gson().fromJson(str, MessageTypeInfo.class);
    }
}
