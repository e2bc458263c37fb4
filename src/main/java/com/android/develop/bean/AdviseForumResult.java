/*
 * One page of ForumCommentInfo items, with the total item count, page size, page index and page
 * count from the JSON shape shown.
 */
package com.android.develop.bean;

import java.util.ArrayList;

/**
 * "TotalItemCount": 3,
 * "PageSize": 10,
 * "PageIndex": 1,
 * "TotalPageCount": 1,
 * "Items": []
 */
public class AdviseForumResult {
    public int TotalItemCount;
    public int PageSize;
    public int PageIndex;
    public int TotalPageCount;
    public ArrayList<ForumCommentInfo> Items;
}
