/*
 * Binds one collapsible region row whose body is a nested list of that region's dealers. Each bind
 * builds a new MultiTypeAdapter with an AreaBinder and passes the list type on to it. The expand
 * state lives on the RegionInfo item itself, so it survives rebinding.
 */
package com.android.develop.ui.main.collegeform;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.R;
import com.android.develop.bean.DealerInfo;
import com.android.develop.bean.RegionInfo;
import com.android.develop.ui.main.audit.AreaBinder;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RegoinBinder extends AppItemBinder<RegionInfo> {
    List<RegionInfo> mInfos;
    int mType;

    public RegoinBinder(Context context, List<RegionInfo> list, int type) {
        mInfos = list;
        mContext = context;
        mType = type;
    }

    @Override
    protected void onBindView(AppHolder holder, final RegionInfo item) {
        RelativeLayout rvHead = (RelativeLayout) holder.getView(R.id.rvHead);
        TextView tvTitle = (TextView) holder.getView(com.android.ford.R.id.tvTitle);
        ImageView ivStatus = (ImageView) holder.getView(com.android.ford.R.id.ivStatus);
        RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycleCenter);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The nested adapter is rebuilt on every bind, including each rebind caused by a header
        // tap.
        adapter.register(DealerInfo.class, new AreaBinder(item.DealerList, mContext, mType));
        adapter.setItems(item.DealerList);
        recycleView.setAdapter(adapter);
        tvTitle.setText(item.RegionName);
        // Expanded rows show the un-expand icon and the dealer list; collapsed rows hide the list
        // with GONE, so it takes no space.
        if (item.isExpand) {
            ivStatus.setImageResource(R.drawable.ic_un_expand);
            recycleView.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.VISIBLE);
        } else {
            ivStatus.setImageResource(R.drawable.ic_expand);
            recycleView.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
        }
        rvHead.setOnClickListener(v -> {
            // Flipping the flag and notifying the whole outer adapter rebinds every region, which
            // redraws the icon and the list visibility from each item.
            item.isExpand = !item.isExpand;
            getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_regoin;
    }
}
