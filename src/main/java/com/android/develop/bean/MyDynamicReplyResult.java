/*
 * One page of replies: the page index and size, the overall item count and that page's Items.
 */
package com.android.develop.bean;

import java.util.ArrayList;

/**
 * Description  我的回复
 */
public class MyDynamicReplyResult {
    public int PageIndex;
    public int PageSize;
    public int TotalItemCount;
    public ArrayList<MyDynamicReply> Items;


}
