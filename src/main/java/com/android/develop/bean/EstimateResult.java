/*
 * A questionnaire with its name, code, preface text and question list, parsed from one JSON
 * object; QuestionList is null when the key is absent.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

import java.util.List;

public class EstimateResult {

    public String Id;
    public String QuestionnaireName;
    public String QuestionnaireCode;
    public String QuestionnairePreface;
    public List<EstimateQuestInfo> QuestionList;

    public static EstimateResult objectFromData(String str) {

        return new Gson().fromJson(str, EstimateResult.class);
    }
}
