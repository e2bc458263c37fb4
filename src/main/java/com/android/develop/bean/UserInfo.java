/*
 * Holds a user's profile as parsed from JSON with Gson, as one object or as a list, with field
 * names used as JSON keys, so renaming a field changes which key fills it. The name can be stored
 * encrypted: setAESName encrypts it in place and sets isAESedName, and getName reads that flag to
 * decide whether to decrypt. Both fields travel together when the object is serialized.
 */
package com.android.develop.bean;

import com.android.develop.utils.AESUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {

    public String STAFF_ID;          //人员ID
    public String STAFF_NO;          //人员编号
    /**
     * No setter exists, so Name is filled only by deserialization or by setAESName.
     */
    private String Name;             //姓名
    private int STATUS;              //状态
    private String NAME_EN;          //英文名
    private String NAME_FR;          //法文名
    private int RoleId;
    private long ExpredDate;
    private int ClientType;
    private String Token;
    private String RoleTag;
    private String Avatar;

    public DealerInfo Dealer; //经销商信息

    public RoleInfo Role; //角色

    public boolean IsCertified;//  true:已认证 false ： 未认证

    public List<String> AppRoleMenuIds;

    public int Remaining;

    public boolean IsNeedBdFace;

    /**
     * Records whether Name currently holds encrypted text; as a serialized field it keeps name and
     * flag consistent after a JSON round trip.
     */
    public boolean isAESedName = false;

    public boolean isNeedBindCard = false; //true：需要绑定

    public StaffInfo StaffInfo;

    /*
    待审核中使用
     */
    public String SYSJOB_ID;
    public String SYSDEPARTMENT_ID;

    public String SYSDEPARTMENT_ID_DESC;
    public String SYSJOB_ID_DESC;
    public String SYSPARTTIMEJOB_ID_DESC;

    public static UserInfo objectFromData(String str) {
        return new Gson().fromJson(str, UserInfo.class);

    }

    /**
     * The anonymous TypeToken subclass keeps the element type ArrayList<UserInfo> at runtime, so
     * Gson builds UserInfo elements instead of generic maps; null input gives null.
     */
    public static List<UserInfo> arrayUserInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<UserInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }


    /**
     * Decrypts only when the flag is set; if decryption throws, it returns the stored text
     * unchanged, which is then the encrypted form.
     */
    public String getName() {
        try {
            if (isAESedName) {
                return AESUtil.decrypt(Name);
            } else {
                return Name;
            }
        } catch (Exception e) {
            return Name;
        }
    }

    /**
     * The early return keeps a second call from encrypting already encrypted text, which the
     * single decrypt in getName could not undo.
     */
    public void setAESName(){
        if (isAESedName){
            return;
        }
        Name = AESUtil.encrypt(Name);
        isAESedName = true;
    }

    public String getSTAFF_ID() {
        return STAFF_ID;
    }

    public void setSTAFF_ID(String STAFF_ID) {
        this.STAFF_ID = STAFF_ID;
    }

    public String getSTAFF_NO() {
        return STAFF_NO;
    }

    public void setSTAFF_NO(String STAFF_NO) {
        this.STAFF_NO = STAFF_NO;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getNAME_EN() {
        return NAME_EN;
    }

    public void setNAME_EN(String NAME_EN) {
        this.NAME_EN = NAME_EN;
    }

    public String getNAME_FR() {
        return NAME_FR;
    }

    public void setNAME_FR(String NAME_FR) {
        this.NAME_FR = NAME_FR;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }

    public long getExpredDate() {
        return ExpredDate;
    }

    public void setExpredDate(long expredDate) {
        ExpredDate = expredDate;
    }

    public int getClientType() {
        return ClientType;
    }

    public void setClientType(int clientType) {
        ClientType = clientType;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getRoleTag() {
        return RoleTag;
    }

    public void setRoleTag(String roleTag) {
        RoleTag = roleTag;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }
}
