/*
 * One page of CommentInfo items, with the total count, page size and page index.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class CommentResult {


    public int TotalItemCount;
    public int PageSize;
    public int PageIndex;
    public ArrayList<CommentInfo> Items;
}
