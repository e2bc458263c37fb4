/*
 * One option of a question: its title, content and whether it is selected.
 */
package com.android.develop.bean;

public class QuestOptionInfo {
    public String content;
    public boolean isSelect;
    public String title;

}
