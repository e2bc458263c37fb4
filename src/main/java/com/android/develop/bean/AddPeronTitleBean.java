/*
 * Holds a title row's text and whether it has an avatar; avatar and isBase64Image are set by
 * callers after construction.
 */
package com.android.develop.bean;

public class AddPeronTitleBean {

    public String  avatar;
    public String  title;
    public boolean isHasAvatar;
    public boolean isBase64Image;

    public AddPeronTitleBean(String  title, boolean isHasAvatar) {
        this.isHasAvatar = isHasAvatar;
        this.title = title;
    }
}
