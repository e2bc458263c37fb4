/*
 * Carries a single integer message type, read from push data.
 */
package com.android.develop.bean;

public class PushExtraBean {

    public int MsgType;
}
