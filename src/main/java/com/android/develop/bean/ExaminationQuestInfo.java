/*
 * An exam question with content, type, options, answers and stem files; arrayTetFromData parses a
 * JSON array of them.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExaminationQuestInfo {

    public String QUESTION_BANK_ID;
    public String CONTENT;
    public int QUESTION_TYPE;
    public int SEQUENCE;
    public String ANSWER;
    public List<ExaminationOptionInfo> OPTION;
    public ArrayList<String> SJANSWER;
    public String QANSWER;

    public boolean isAnswer;

    public List<String> connectOptions;
    public ArrayList<String> PANSWER;
    public List<QuestionFile> QUESTION_BANK_STEMFILE;

    /**
     * Returns an ArrayList, or null for null or empty input; the TypeToken subclass keeps the
     * element type so entries become ExaminationQuestInfo objects.
     */
    public static ArrayList<ExaminationQuestInfo> arrayTetFromData(String str) {

        Type listType = new TypeToken<ArrayList<ExaminationQuestInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }
}
