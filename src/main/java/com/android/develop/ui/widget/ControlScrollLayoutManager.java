/*
 * A vertical LinearLayoutManager for a list nested inside another list item. It turns off nested
 * scrolling on the given RecyclerView and refuses vertical scrolling, so drags go to the outer
 * list.
 */
package com.android.develop.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在列表项中的竖直列表：自身不滚动，滑动交给外层列表
 */
public class ControlScrollLayoutManager extends LinearLayoutManager {

    public ControlScrollLayoutManager(Context context, RecyclerView recyclerView) {
        super(context, RecyclerView.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false means this list never consumes vertical drags.
        return false;
    }
}
