/*
 * Binds one honour entry into a timeline row, showing the activity name and honour time, and uses
 * the row's adapter position against the list given to the constructor to trim the connecting
 * lines at both ends.
 */
package com.android.develop.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.HonourInfo;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class HonourInfoBinder extends AppItemBinder<HonourInfo> {

    /**
     * Must be the same list the adapter displays, because its size decides which row counts as
     * last.
     */
    List<HonourInfo> mHonourInfos;

    public HonourInfoBinder(List<HonourInfo> honourInfo) {
        this.mHonourInfos = honourInfo;
    }

    @Override
    protected void onBindView(AppHolder holder, HonourInfo data) {

        View viewLineTop = holder.getView(R.id.viewLineTop);
        View viewLineBottom = holder.getView(R.id.viewLineBottom);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);

        TextView tvTitle = (TextView) holder.getView(com.android.ford.R.id.tvTitle);
        TextView tvTime = (TextView) holder.getView(com.android.ford.R.id.tvTime);

        tvTitle.setText(data.ActivityName);
        tvTime.setText(data.HonourTimeStr);

        // The first row hides the top connector and uses the first-point icon; both branches set
        // every view, so a recycled row keeps no stale state.
        if (holder.getAdapterPosition() == 0) {
            viewLineTop.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.ic_point_first);
        } else {
            viewLineTop.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_point_other);
        }
        // With three items, position 2 hides the bottom line; a single item hides both lines.
        if (holder.getAdapterPosition() == mHonourInfos.size() - 1) {
            viewLineBottom.setVisibility(View.GONE);
        } else {
            viewLineBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_honour;
    }
}
