/*
 * Groups current sign-in tasks and history tasks as two ClickTask lists.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class ClickInResult {

    public ArrayList<ClickTask> CurSignIn;
    public ArrayList<ClickTask> HistoryList;

}
