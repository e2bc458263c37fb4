/*
 * Holds the two comment tab labels and the selected tab index, which is 0 for all replies by
 * default.
 */
package com.android.develop.bean;

public class CommentTabBean {

    public String allStr = "全部回复";
    public String owerStr = "只看楼主";

    public int index = 0; //默认选择全部回复
}
