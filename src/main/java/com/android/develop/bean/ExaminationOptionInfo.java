/*
 * One exam question option with its identifier, names and sequence string.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class ExaminationOptionInfo {
    public String QUESTION_OPTION_BANK_ID;
    public String OPTION_NAME;
    public String OPTION_A_NAME;
    public String SEQUENCE;
    /**
     * connectPosition starts at -1 and connectStr at "" unless the JSON or a caller sets them.
     */
    public int connectPosition = -1;
    public String connectStr = "";
    public boolean isSelect;

    public static ExaminationOptionInfo objectFromData(String str) {

        return new Gson().fromJson(str, ExaminationOptionInfo.class);
    }
}
