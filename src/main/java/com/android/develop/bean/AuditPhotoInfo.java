/*
 * Describes one photo by url, file id, key, extension, name and size, plus its path, crop path and
 * compressed path. objectFromData builds an instance from a JSON string using a new Gson.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class AuditPhotoInfo {

    public String ext;
    public String url;
    public String fileid;
    public String key;
    public String cropPath;
    public String name;
    public int size;
    public String path;

    /**
     * 压缩后图片地址
     */
    public String compressPath;

    public static AuditPhotoInfo objectFromData(String str) {
        return new Gson().fromJson(str, AuditPhotoInfo.class);
    }

}
