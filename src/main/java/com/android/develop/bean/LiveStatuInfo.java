/*
 * Carries just the two integer status codes of a live course.
 */
package com.android.develop.bean;

public class LiveStatuInfo {

    public int LIVE_STATUS;// 直播在线状态
    public int CLASS_STATUS;// 直播状态
}
