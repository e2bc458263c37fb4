/*
 * Represents one role with an id, name, parent id, tag and show flag. Gson parses it singly or as
 * an array, and it is Serializable so it can be passed whole.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RoleInfo implements Serializable {
    private int Id; //ID
    private String RoleName; //角色名称
    private int PId;
    private String Tag;
    private boolean IsShow;

    public static RoleInfo objectFromData(String str) {

        return new Gson().fromJson(str, RoleInfo.class);
    }

    public static List<RoleInfo> arrayRoleInfoFromData(String str) {

        // The TypeToken subclass keeps ArrayList<RoleInfo> past erasure.
        Type listType = new TypeToken<ArrayList<RoleInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public int getPId() {
        return PId;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    /**
     * The name isIsShow is the bean pattern of is plus the field name. Gson ignores accessors and
     * reads the IsShow key straight into the field.
     */
    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean IsShow) {
        this.IsShow = IsShow;
    }
}
