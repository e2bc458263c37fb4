// Stands in for SmartRefreshLayout's RefreshHeader (com.scwang.smartrefresh.layout.api): a View shown while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
