/*
 * Version details for an update, including IsEnforceUpdate and whether SHA-256 strings are
 * verified, which defaults to false.
 */
package com.android.develop.bean;

import java.util.ArrayList;

/**
 * @className: UpdateInfo
 * @description: 版本信息
 */
public class UpdateInfo {

    public String VersionNo;
    public String VersionLog;
    public String DownloadUrl;
    public boolean IsEnforceUpdate ;
    public Boolean IsVerifySha = false;
    public int InnerNo;
    public ArrayList<String> Allsha256Strs;
}
