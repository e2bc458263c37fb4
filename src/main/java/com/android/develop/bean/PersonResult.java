/*
 * One page of staff: the page index and size, the total count and that page's Items.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class PersonResult {
    public int PageIndex;
    public int PageSize;
    public int TotalItemCount;
    public ArrayList<PersonInfo> Items;


}
