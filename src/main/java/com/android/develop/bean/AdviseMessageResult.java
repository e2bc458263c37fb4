/*
 * One page of AdviseDetailInfo messages, with the same four paging counters.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class AdviseMessageResult {

    public int TotalItemCount;
    public int PageSize;
    public int PageIndex;
    public int TotalPageCount;
    public ArrayList<AdviseDetailInfo> Items;
}
