/*
 * A title string paired with a flag saying whether the top view is shown.
 */
package com.android.develop.bean;

public class ClickTitleBean {

    public ClickTitleBean(String title, boolean isShowTopView) {
        this.title = title;
        this.isShowTopView = isShowTopView;
    }

    public String title;
    public boolean isShowTopView;

}
