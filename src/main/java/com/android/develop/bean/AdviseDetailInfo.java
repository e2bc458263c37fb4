package com.android.develop.bean;

/**
 * Field names match the JSON keys exactly, including case, because Gson maps by name.
 */
public class AdviseDetailInfo {

    /**
     * "Id": "1001001",
     * "MsgTitle": "公告",
     * "MsgContent": "",
     * "CreateTimeStr": "2019-07-16",
     * "IsRead": false,
     * "MsgType": 1,
     * "PostsId": "",
     * "FileId": "101",
     * "Parameter": "10-23",
     * "FileType": 1
     */
    public int Id;
    public String MsgTitle;
    public String MsgContent;
    public String CreateTimeStr;
    public boolean IsRead;
    public int MsgType;
    public String PostsId;
    public String FileId;
    public String Parameter;
    public int FileType;
}
