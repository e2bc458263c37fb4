/*
 * Holds a single content string.
 */
package com.android.develop.bean;

public class ExplainBean {
    public String content;
}
