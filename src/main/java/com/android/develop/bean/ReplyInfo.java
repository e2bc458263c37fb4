/*
 * Models one reply: its author, their avatar and dealer, the text, the parent person, times, post
 * and comment ids, a type and a count of nested replies. Gson creates instances from one object or
 * a whole array and fills the private fields by reflection. The accessors simply read or replace
 * those fields.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  回复
 */
public class ReplyInfo {

    private String CreateTime;
    private String StaffName;//回复者姓名
    private String FaceAvatar;//回复者头像
    private String DetailsText;//回复内容
    private String ParentStaffName;// 父节点员工姓名
    private String CreateTimeStr;//回复时间

    private int PostsId;//帖子id
    /**
     * Unlike MyDynamicReply, CommentId has no initializer here, so an absent key gives 0.
     */
    private int CommentId;//评论id

    /**
     * 回复类型
     */
    private int CommentType;

    /**
     * CommentCount has a getter but no setter, so outside code can only read it; Gson still fills
     * it through the field.
     */
    private int CommentCount; //多级回复数量

    private String StaffId; //回复者Id

    private String DealerName;//回复者经销商名称

    /**
     * Builds a new Gson on each call; unknown keys are ignored, and missing ones leave fields at
     * their defaults.
     */
    public static ReplyInfo objectFromData(String str) {

        return new Gson().fromJson(str, ReplyInfo.class);
    }

    /**
     * The anonymous TypeToken subclass carries ArrayList<ReplyInfo> past erasure, so the elements
     * come back as ReplyInfo. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static List<ReplyInfo> arrayReplyInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<ReplyInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffId(String StaffId) {
        this.StaffId = StaffId;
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

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String DealerName) {
        this.DealerName = DealerName;
    }

    public String getDetailsText() {
        return DetailsText;
    }

    public void setDetailsText(String DetailsText) {
        this.DetailsText = DetailsText;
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

    public String getParentStaffName() {
        return ParentStaffName;
    }

    public void setParentStaffName(String ParentStaffName) {
        this.ParentStaffName = ParentStaffName;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getCommentType() {
        return CommentType;
    }

    public void setCommentType(int CommentType) {
        this.CommentType = CommentType;
    }
}
