/*
 * One page of sign-in records, with page index, page size and total count.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class SignTrainResult {

    public int PageIndex;
    public int PageSize;
    public int TotalItemCount;
    public ArrayList<SignTrainInfo> Items;

}
