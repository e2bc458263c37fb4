/*
 * One questionnaire option with its score and sort order; isSelect starts false unless set.
 */
package com.android.develop.bean;

import com.google.gson.Gson;

public class EstimateOptionInfo {
    public String Id;
    public String OptionContent;
    public int Score;
    public int Sort;
    public boolean isSelect;

    public static EstimateOptionInfo objectFromData(String str) {

        return new Gson().fromJson(str, EstimateOptionInfo.class);
    }
}
