/*
 * Pairs a title and text with three flags and three lists. Only the constructor sets title and
 * content, and its arguments replace the empty-text default. The rest start false or null.
 */
package com.android.develop.bean;

import java.util.List;

public class MaterialBaseMsgBean {
    public String title;
    public String content = "";
    public boolean isHistoryBrand;
    public boolean isHistoryWork;
    public boolean isPost;
    public List<String> historyBrand;
    public List<WorkInfo> historyWorks;
    public List<String> posts;

    public MaterialBaseMsgBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
