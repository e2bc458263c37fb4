/*
 * One page of CourseInfo items, with the total count, page size and page index.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class CourseResult {

    public int TotalItemCount;
    public int PageSize;
    public int PageIndex;
    public ArrayList<CourseInfo> Items;
}
