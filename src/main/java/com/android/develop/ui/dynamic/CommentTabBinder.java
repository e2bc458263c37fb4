/*
 * Renders a two-tab header above the comments and switches between the tabs on click. The
 * selection lives in the bound CommentTabBean's index. Each click handler changes that index in
 * place, restyles through setView, and then reports to the hosting DynamicDetailActivity through
 * currentTabIndex().
 */
package com.android.develop.ui.dynamic;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.CommentTabBean;
import com.android.zjctools.base.AppItemBinder;

public class CommentTabBinder extends AppItemBinder<CommentTabBean> {


    public CommentTabBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindView(AppHolder holder, CommentTabBean item) {
        TextView tvAll = holder.getView(R.id.tvAll);
        TextView tvOwer = holder.getView(com.android.ford.R.id.tvOwer);
        setView(tvAll, tvOwer, item);

        tvAll.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                // Re-clicking the tab that is already active returns early, so the activity is
                // notified only when the selection really changes.
                if (item.index == 0)
                    return;
                item.index = 0;
                setView(tvAll, tvOwer, item);
                // Only a DynamicDetailActivity context is notified; under any other context the
                // click just restyles the tabs.
                if (mContext instanceof DynamicDetailActivity) {
                    ((DynamicDetailActivity) mContext).currentTabIndex();
                }
            }
        });
        tvOwer.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                if (item.index == 1)
                    return;
                item.index = 1;
                setView(tvAll, tvOwer, item);
                if (mContext instanceof DynamicDetailActivity) {
                    ((DynamicDetailActivity) mContext).currentTabIndex();
                }
            }
        });
    }

    /**
     * Both labels are first reset to 14sp regular weight because the same TextViews keep their
     * previous styling. Index 0 then makes tvAll 18sp and fake-bold, and any other value, such as
     * 1, does the same to tvOwer.
     */
    private void setView(TextView tvAll, TextView tvOwer, CommentTabBean item) {


        tvAll.setTextSize(14f);
        tvOwer.setTextSize(14f);

        tvAll.setText(item.allStr);
        tvOwer.setText(item.owerStr);
        TextPaint paint = tvAll.getPaint();
        TextPaint owerPaint = tvOwer.getPaint();
        paint.setFakeBoldText(false);
        owerPaint.setFakeBoldText(false);
        if (item.index == 0) {
            tvAll.setTextSize(18f);
            paint.setFakeBoldText(true);
        } else {
            tvOwer.setTextSize(18f);
            owerPaint.setFakeBoldText(true);
        }
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_comment_tab;
    }
}
