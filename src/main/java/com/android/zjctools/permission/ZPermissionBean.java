package com.android.zjctools.permission;

/**
 * One runtime permission with its display name and the reason shown to the user.
 */
public class ZPermissionBean {
    public String permission;
    public String name;
    public String rationale;

    public ZPermissionBean(String permission, String name, String rationale) {
        this.permission = permission;
        this.name = name;
        this.rationale = rationale;
    }
}
