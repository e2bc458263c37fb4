/*
 * Binds one downloadable material row whose download label, not the whole row, reports taps to
 * mOnItemClickListener with action 0, the file and its position.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.DownLineFileInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

public class OnLineMaterialBinder extends AppItemBinder<DownLineFileInfo> {
    Context mContext;

    public OnLineMaterialBinder(Context context){
        mContext = context;
    }
    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_down_load_material;
    }

    @Override
    protected void onBindView(AppHolder holder, DownLineFileInfo item) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvDownLoad = holder.getView(com.android.develop.R.id.tvDownLoad);

        tvTitle.setText(item.getName());
        // Clears any row-wide listener left on a recycled holder, so only the download label
        // reacts.
        holder.itemView.setOnClickListener(null);

        tvDownLoad.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
            }
        });
    }
}
