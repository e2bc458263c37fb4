/*
 * A forum post parsed by Gson, with module, title, body, author, dealer, timing, comment count and
 * image list. Gson writes the private fields directly by reflection, so PostsId, RoleId,
 * DealerName and DealerId, which have getters but no setters, get their values only from JSON
 * within this class. DetailsText and CommentType are public and have no accessors, so callers read
 * and write them directly.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DynamicInfo {

    private int ModularId;
    private String ModularName;
    private String Title;
    private String Details;
    /**
     * Both isIsTopping and isTopping return this one field.
     */
    private boolean IsTopping;
    /**
     * CreateTime and LastCommentTime are strings kept alongside the separate CreateTimeStr and
     * LastCommentTimeStr fields; each is filled from its own key, and nothing here converts one
     * into the other.
     */
    private String CreateTime;
    private String LastCommentTime;
    private String CreateTimeStr;
    private String LastCommentTimeStr;
    private String StaffId;
    private String StaffName;
    private String FaceAvatar;
    private int CommentCount;
    /**
     * Images is null when the key is missing, and setImages stores the passed list reference
     * itself, so later changes to that list show through getImages.
     */
    private List<String> Images;
    private int RoleId;
    private String DealerName;
    private String DealerId;

    public String DetailsText;
    /**
     * CommentType defaults to 0 and is never assigned inside this class.
     */
    public int CommentType;

    private String PostsId;

    public String getPostsId() {
        return PostsId;
    }

    /**
     * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
     */
    public static DynamicInfo objectFromData(String str) {

        return new Gson().fromJson(str, DynamicInfo.class);
    }

    public static List<DynamicInfo> arrayDynamicInfoFromData(String str) {

        // The anonymous TypeToken keeps the element type so each array entry becomes a
        // DynamicInfo.
        Type listType = new TypeToken<ArrayList<DynamicInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String Details) {
        this.Details = Details;
    }

    public boolean isIsTopping() {
        return IsTopping;
    }

    public void setIsTopping(boolean IsTopping) {
        this.IsTopping = IsTopping;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getLastCommentTime() {
        return LastCommentTime;
    }

    public void setLastCommentTime(String LastCommentTime) {
        this.LastCommentTime = LastCommentTime;
    }

    public String getCreateTimeStr() {
        return CreateTimeStr;
    }

    public void setCreateTimeStr(String CreateTimeStr) {
        this.CreateTimeStr = CreateTimeStr;
    }

    public String getLastCommentTimeStr() {
        return LastCommentTimeStr;
    }

    public void setLastCommentTimeStr(String LastCommentTimeStr) {
        this.LastCommentTimeStr = LastCommentTimeStr;
    }

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffId(String StaffId) {
        this.StaffId = StaffId;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String StaffName) {
        this.StaffName = StaffName;
    }

    public String getFaceAvatar() {
        return FaceAvatar;
    }

    public void setFaceAvatar(String FaceAvatar) {
        this.FaceAvatar = FaceAvatar;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> Images) {
        this.Images = Images;
    }

    public boolean isTopping() {
        return IsTopping;
    }

    public int getRoleId() {
        return RoleId;
    }

    public String getDealerName() {
        return DealerName;
    }

    public String getDealerId() {
        return DealerId;
    }
}
