/*
 * Renders one past job as a timeline row in the nested list built by MaterialBaseMsgBinder,
 * reusing the honour item layout. The list passed in must match the adapter's items, because its
 * size decides which row is last and so loses its bottom connector.
 */
package com.android.develop.ui.main.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.WorkInfo;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class WorkInfoBinder extends AppItemBinder<WorkInfo> {

    List<WorkInfo> mWorkInfos;

    public WorkInfoBinder(List<WorkInfo> workInfos) {
        this.mWorkInfos = workInfos;
    }

    @Override
    protected void onBindView(AppHolder holder, WorkInfo data) {

        View viewLineTop = holder.getView(R.id.viewLineTop);
        View viewLineBottom = holder.getView(R.id.viewLineBottom);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);

        TextView tvTitle = (TextView) holder.getView(com.android.ford.R.id.tvTitle);
        TextView tvTime = (TextView) holder.getView(com.android.ford.R.id.tvTime);

        tvTitle.setText(data.SysJobId_Desc);
        // Start and end text are joined by a single hyphen with no spaces.
        tvTime.setText(data.START_DATESTR + "-" + data.END_DATESTR);

        // The first row hides the top connector and gets the first-point icon. The last row, found
        // by comparing with mWorkInfos.size() - 1, hides the bottom connector, so a single-job
        // list hides both.
        if (holder.getAdapterPosition() == 0) {
            viewLineTop.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.ic_point_first);
        } else {
            viewLineTop.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_point_other);
        }
        if (holder.getAdapterPosition() == mWorkInfos.size() - 1) {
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
