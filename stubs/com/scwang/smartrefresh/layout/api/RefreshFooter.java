// Stands in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh.layout.api): a View shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
