/*
 * Binds one certificate record into a timeline row in the item_cert layout. The title gets the
 * "获得" prefix when a name exists, the activity name fills the content, and the honour time is
 * shown as is. The stored list gives the last index, so connectors are trimmed at both ends.
 */
package com.android.develop.ui.main.mine.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.CertInfo;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class CertBinder extends AppItemBinder<CertInfo> {

    List<CertInfo> mCertInfos;

    public CertBinder(List<CertInfo> certInfos) {
        this.mCertInfos = certInfos;
    }

    @Override
    protected void onBindView(AppHolder holder, CertInfo data) {

        View viewLineTop = holder.getView(R.id.viewLineTop);
        View viewLineBottom = holder.getView(R.id.viewLineBottom);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);

        TextView tvTitle = (TextView) holder.getView(com.android.ford.R.id.tvTitle);
        TextView tvContent = (TextView) holder.getView(com.android.ford.R.id.tvContent);
        TextView tvTime = (TextView) holder.getView(com.android.ford.R.id.tvTime);

        // A null HonourName shows "未知" instead of "获得null"; an empty string still gets the prefix.
        if (data.HonourName == null) {
            tvTitle.setText("未知");
        } else {
            tvTitle.setText("获得" + data.HonourName);
        }

        // Unlike the title and content, the time has no null fallback.
        tvTime.setText(data.HonourTime);

        if (data.ActivityName != null) {
            tvContent.setText(data.ActivityName);
        } else {
            tvContent.setText("未知");
        }

        if (holder.getAdapterPosition() == 0) {
            viewLineTop.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.ic_point_first);
        } else {
            viewLineTop.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.ic_point_other);
        }
        // For four certificates, position 3 hides the bottom line; position 0 always hides the top
        // line.
        if (holder.getAdapterPosition() == mCertInfos.size() - 1) {
            viewLineBottom.setVisibility(View.GONE);
        } else {
            viewLineBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_cert;
    }
}
