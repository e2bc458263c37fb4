/*
 * A questionnaire question with its options, nested sub-questions and several answer fields,
 * parsed by Gson either singly or as an array.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EstimateQuestInfo {

    public String Id;
    public String QuestionTitle;
    public int Sort;
    public int QuestionType;
    public List<EstimateOptionInfo> OptionList;
    /**
     * SubQuestionTitle holds nested EstimateQuestInfo objects, so Gson parses the tree recursively
     * and each level may carry its own options and sub-questions.
     */
    public List<EstimateQuestInfo> SubQuestionTitle;

    public boolean isOuter;

    public String questionnaire_question_Id;

    public ArrayList<String> SJANSWER;
    public String ANSWER;

    public String QANSWER;


    public String outerTitle;

    public static EstimateQuestInfo objectFromData(String str) {

        return new Gson().fromJson(str, EstimateQuestInfo.class);
    }

    public static List<EstimateQuestInfo> arrayEstimateQuestInfoFromData(String str) {

        Type listType = new TypeToken<ArrayList<EstimateQuestInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}
