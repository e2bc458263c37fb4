/*
 * Draws one survey option with title and content, and styles it by its isSelect flag. Selected
 * options get white title text on a yellow point, dark content text and a yellow rounded
 * background. Unselected ones get grey text, no title background and a grey rounded background.
 * Both branches set every style they use, so a recycled holder never keeps the other state's look.
 * The option list passed in is stored in mOptions, which the shown code does not read.
 */
package com.android.develop.ui.course;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.bean.QuestOptionInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

import java.util.List;

public class QuestOptionBinder extends AppItemBinder<QuestOptionInfo> {
    public List<QuestOptionInfo> mOptions;

    public QuestOptionBinder(List<QuestOptionInfo> options) {
        mOptions = options;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_quest_option;
    }

    @Override
    protected void onBindView(AppHolder holder, QuestOptionInfo item) {
        RelativeLayout rvBg = holder.getView(R.id.rvBg);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvContent = holder.getView(R.id.tvContent);

        tvTitle.setText(item.title);
        tvContent.setText(item.content);


        if (item.isSelect) {
            tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.white));
            tvContent.setTextColor(ZColor.byRes(com.android.develop.R.color.gray3));
            tvTitle.setBackgroundResource(com.android.develop.R.drawable.point_yellow);
            rvBg.setBackgroundResource(com.android.develop.R.drawable.shape_conr5_yellow_f4);
        } else {
            tvContent.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
            tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
            // A resource id of 0 removes the title background that the selected state adds.
            tvTitle.setBackgroundResource(0);
            rvBg.setBackgroundResource(com.android.develop.R.drawable.shape_conr5_gray_f8);
        }
    }
}
