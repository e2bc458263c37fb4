/*
 * One page of CultivateInfo items plus the page index, page size and total item count.
 */
package com.android.develop.bean;

import java.util.ArrayList;

public class CultivateResult {
    public int PageIndex;
    public int PageSize;
    public int TotalItemCount;

    public ArrayList<CultivateInfo> Items;
}
