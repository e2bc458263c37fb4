/*
 * Payload of a group message, with a data string and a description.
 */
package com.android.develop.bean;

public class IMGroupMsgInfo {

    public String data;
    public String description;
}
