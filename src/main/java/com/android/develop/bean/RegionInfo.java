/*
 * A region with its dealers; isExpand starts true unless the JSON or a caller changes it.
 */
package com.android.develop.bean;

import java.util.List;

public class RegionInfo {

    public String RegionCode;
    public String RegionName;
    public boolean isExpand = true;
    public List<DealerInfo> DealerList;

}
