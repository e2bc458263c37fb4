/*
 * A message envelope with an IMGroupMsgInfo payload, a conversation type and a destination.
 */
package com.android.develop.bean;

public class IMGroupMsgResult {

    public IMGroupMsgInfo payload;
    public int conversationType;
    public String to;

}
