/*
 * Forum post summary parsed from one JSON object, holding public fields for the post ID, module,
 * title, creation time, author, comment count and DetailsText.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class ForumCommentInfo {

    public String PostsId;
    public int ModularId;
    public String ModularName;
    public String Title;
    public String CreateTime;
    public String CreateTimeStr;
    public String StaffName;
    public String FaceAvatar;
    public int CommentCount;
    public String DetailsText;

    public static ForumCommentInfo objectFromData(String str) {

        return new Gson().fromJson(str, ForumCommentInfo.class);
    }
}
