/*
 * A sign-in count paired with an honour name.
 */
package com.android.develop.bean;

public class SignHonourCountInfo {

    public int SignInCount;
    public String HonourName;

}
