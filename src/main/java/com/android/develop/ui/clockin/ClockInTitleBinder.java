/*
 * Binds a section header for the clock-in list. It sets the title text and shows the divider line
 * above it only when the item's isShowTopView flag is true.
 */
package com.android.develop.ui.clockin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.bean.ClickTitleBean;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

/**
 * 打卡标题
 */
public class ClockInTitleBinder extends AppItemBinder<ClickTitleBean> {

    public ClockInTitleBinder(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_clock_title;
    }

    @Override
    protected void onBindView(AppHolder holder, ClickTitleBean item) {
        View viewLine = holder.getView(R.id.viewLine);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        tvTitle.setText(item.title);

        // Both branches set the visibility, because a recycled header could otherwise keep the
        // previous item's divider state.
        if (item.isShowTopView) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
    }

}
