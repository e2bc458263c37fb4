/*
 * Holds one course material file as a Serializable bean with an id, a display name, a url and a
 * numeric fileType, each exposed through a plain getter and setter. Because it is Serializable, it
 * can be put into an Intent extra or a Bundle as a whole.
 */
package com.android.develop.bean;

import java.io.Serializable;

/**
 * 课程资料文件：fileType 为 3 时是需下载查看的文档
 */
public class DownLineFileInfo implements Serializable {

    private String fileid;
    private String name;
    private String url;
    private int fileType;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
