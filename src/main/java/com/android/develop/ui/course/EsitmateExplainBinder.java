/*
 * Binds explanation rows whose text comes from one content string held by the binder, not from the
 * ExplainBean item. setContent replaces that string and redraws every row.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.ExplainBean;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

/**
 * 预估模块解释说明
 */
public class EsitmateExplainBinder extends AppItemBinder<ExplainBean> {

    /**
     * One value shared by every row this binder draws. It starts empty, so rows are blank until
     * setContent is called.
     */
    private String mContent = "";

    public EsitmateExplainBinder( Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.mContent = content;
        // Needs the binder to be attached to an adapter already.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_esimate_explain;
    }

    @Override
    protected void onBindView(AppHolder holder, ExplainBean item) {
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        // A null content shows empty text instead of leaving the recycled row's old text.
        if (mContent != null) {
            tvContent.setText(mContent);
        } else {
            tvContent.setText("");
        }
    }

}
