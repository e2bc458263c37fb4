/*
 * Binds one exam option row in two modes, fixed at construction. In normal mode the row shows its
 * sequence and name, turns yellow when isSelect is set, and forwards row taps to the item listener
 * with type 0. In connect mode the selection highlight is never applied and row taps are ignored.
 * Instead, a side box shows the item's connectStr, and taps on that box are forwarded.
 */
package com.android.develop.ui.course;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.bean.ExaminationOptionInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

import java.util.List;

public class ExaminationOptionBinder extends AppItemBinder<ExaminationOptionInfo> {

    /**
     * Set by the constructor and read on every bind, so all rows from one binder share the same
     * mode.
     */
    public boolean mIsConnectType = false;
    public List<ExaminationOptionInfo> mOptions;

    public ExaminationOptionBinder(List<ExaminationOptionInfo> options, boolean isConnectType) {
        this.mOptions = options;
        this.mIsConnectType = isConnectType;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_quest_option;
    }


    @Override
    protected void onBindView(AppHolder holder, ExaminationOptionInfo item) {
        RelativeLayout rvBg = (RelativeLayout) holder.getView(R.id.rvBg);
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);

        RelativeLayout selectOptionRv = (RelativeLayout) holder.getView(com.android.develop.R.id.selectOptionRv);
        TextView selectOptionTv = (TextView) holder.getView(com.android.develop.R.id.selectOptionTv);

        tvTitle.setText(item.SEQUENCE);
        tvContent.setText(item.OPTION_NAME);

        // The side box exists only in connect mode. In normal mode it is hidden.
        selectOptionRv.setVisibility(mIsConnectType ? View.VISIBLE : View.GONE);
        // Null or empty connectStr clears the text so a recycled row does not show another
        // option's value.
        if (TextUtils.isEmpty(item.connectStr)) {
            selectOptionTv.setText("");
        } else {
            selectOptionTv.setText(item.connectStr);
        }


        // In connect mode the gray style is always used, even for selected items.
        if (item.isSelect && !mIsConnectType) {
            tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.white));
            tvContent.setTextColor(ZColor.byRes(com.android.develop.R.color.gray3));
            tvTitle.setBackgroundResource(com.android.develop.R.drawable.point_yellow);
            rvBg.setBackgroundResource(com.android.develop.R.drawable.shape_conr5_yellow_f4);
        } else {
            tvContent.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
            tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
            // Passing 0 removes the title background left by a previously selected row.
            tvTitle.setBackgroundResource(0);
            rvBg.setBackgroundResource(com.android.develop.R.drawable.shape_conr5_gray_f8);
        }

        // Reset on every bind. In connect mode the tap returns early, so only the side box reports
        // taps.
        holder.itemView.setOnClickListener(v ->{
            if(mIsConnectType) return;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
            }
        });

        // This listener does not check the mode. Both listeners send type 0, so the receiver
        // cannot tell from the type which area was tapped.
        selectOptionRv.setOnClickListener(v ->{
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
            }
        });
    }

}
