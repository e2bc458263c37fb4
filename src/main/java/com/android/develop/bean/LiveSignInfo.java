/*
 * Carries a signature string together with two integer app ids, as public fields.
 */
package com.android.develop.bean;

public class LiveSignInfo {

    public String Sig;
    public int AppId;
    public int SdkAppId;
}
