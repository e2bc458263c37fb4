/*
 * Models one of the user's own replies, pairing the reply text with the post, board and person it
 * answers. Gson fills every field by reflection, from one JSON object or from an array through
 * arrayMyDynamicPartInfoFromData. The getters and setters are plain pass-throughs. Details is
 * public as well as exposed by accessors, and FileType, IsDel and StatusName are public fields
 * with defaults and no accessors.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  我的回复
 */
public class MyDynamicReply {

    private String CreateTime;
    private String StaffName;//被回复者姓名
    private String FaceAvatar;//被回复者头像
    public String Details;//被回复如下内容
    private String DetailsText;//回复内容
    private String ParentStaffName;// 父节点员工姓名
    private String ParentStaffId;//父结点人员id
    private String CreateTimeStr;//回复时间
    private int ModularId;
    private String ModularName;
    /**
     * Stays -1 when the JSON has no CommentId key, because Gson uses the implicit no-argument
     * constructor and keeps initializer values for missing keys. An int without an initializer
     * would read 0 instead.
     */
    private int CommentId = -1;
    private int PostsId;//帖子id
    private int CommentCount;
    private String Title;
    private int CommentType;

    /**
     * Empty rather than null when the key is absent; an explicit JSON null still replaces it with
     * null.
     */
    public String FileType = "";
    /**
     * A boxed Boolean: false when the key is absent, but a JSON null sets it to null, so unboxing
     * it in a condition can throw NullPointerException.
     */
    public Boolean IsDel = false;
    public String StatusName = "";

    public static MyDynamicReply objectFromData(String str) {
        return new Gson().fromJson(str, MyDynamicReply.class);
    }

    public static List<MyDynamicReply> arrayMyDynamicPartInfoFromData(String str) {

        // The anonymous subclass records ArrayList<MyDynamicReply> past erasure, so Gson creates
        // MyDynamicReply elements. A null string yields null rather than an empty list.
        Type listType = new TypeToken<ArrayList<MyDynamicReply>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getDetailsText() {
        return DetailsText;
    }

    public void setDetailsText(String detailsText) {
        DetailsText = detailsText;
    }

    public int getPostsId() {
        return PostsId;
    }

    public void setPostsId(int PostsId) {
        this.PostsId = PostsId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int CommentId) {
        this.CommentId = CommentId;
    }

    public String getFaceAvatar() {
        return FaceAvatar;
    }

    public void setFaceAvatar(String FaceAvatar) {
        this.FaceAvatar = FaceAvatar;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String StaffName) {
        this.StaffName = StaffName;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String CreateTimeStr) {
        this.CreateTimeStr = CreateTimeStr;
    }

    public String getParentStaffId() {
        return ParentStaffId;
    }

    public void setParentStaffId(String ParentStaffId) {
        this.ParentStaffId = ParentStaffId;
    }

    public String getParentStaffName() {
        return ParentStaffName;
    }

    public void setParentStaffName(String ParentStaffName) {
        this.ParentStaffName = ParentStaffName;
    }

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int CommentType) {
        this.CommentType = CommentType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getModularId() {
        return ModularId;
    }

    public void setModularId(int ModularId) {
        this.ModularId = ModularId;
    }

    public String getModularName() {
        return ModularName;
    }

    public void setModularName(String ModularName) {
        this.ModularName = ModularName;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }
}
