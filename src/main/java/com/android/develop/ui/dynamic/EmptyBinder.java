/*
 * Shows a fixed placeholder row from item_comment_empty for a CommentEmptyBean; nothing in the
 * bean is read, so binding leaves the inflated layout as it is.
 */
package com.android.develop.ui.dynamic;

import android.content.Context;

import com.android.develop.R;
import com.android.develop.bean.CommentEmptyBean;
import com.android.zjctools.base.AppItemBinder;

public class EmptyBinder extends AppItemBinder<CommentEmptyBean> {
    public EmptyBinder(Context context) {
        mContext = context;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_comment_empty;
    }

    @Override
    protected void onBindView(AppHolder holder, CommentEmptyBean item) {

    }
}
