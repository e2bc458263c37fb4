/*
 * Pairs an int status with a string code in one object.
 */
package com.android.develop.bean;

public class AuditEventBean {

    public int status;
    public String code;
}
