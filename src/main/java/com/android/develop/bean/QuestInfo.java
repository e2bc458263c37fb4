/*
 * A question with a type code, title, options, answer state and text, plus nested sub-questions of
 * the same class.
 */
package com.android.develop.bean;

import java.util.List;

public class QuestInfo {

    public int type;
    public String title;
    public List<QuestOptionInfo> options;
    public boolean isAnswer;
    public String answerContent;
    public List<QuestInfo> questInfos;

}
