/*
 * Binds one option of an estimate question: its text plus an icon chosen by the question type
 * passed in at construction. Types 1, 3 and 5 use radio icons, and type 2 uses checkbox icons.
 * Selected options get the theme text color, and unselected ones get gray. The selection itself is
 * changed by the tap listeners in EstimateBinder and EstimateInnerBinder, which then redraw this
 * list.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.EstimateOptionInfo;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

/**
 * 预估列表
 */
public class EstimateOptionBinder extends AppItemBinder<EstimateOptionInfo> {

    Context mContext;
    /**
     * Question type shared by every option this binder draws. It decides which icon set is used.
     */
    int mQuestType;

    public EstimateOptionBinder(Context context, int questType) {
        this.mContext = context;
        this.mQuestType = questType;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_estimate_option;
    }


    @Override
    protected void onBindView(AppHolder holder, EstimateOptionInfo item) {
        TextView tvOption = (TextView) holder.getView(R.id.tvOption);
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        ivIcon.setFocusable(false);
        tvOption.setFocusable(false);

        tvOption.setText(item.OptionContent);

        //判断题，单选、多选
        if (mQuestType == 1 || mQuestType == 3 || mQuestType == 5) {
            if (item.isSelect) {
                tvOption.setTextColor(ZColor.byRes(R.color.app_theme_color));
                ivIcon.setImageResource(R.drawable.ic_radio_selected);
            } else {
                tvOption.setTextColor(ZColor.byRes(R.color.zGray6));
                ivIcon.setImageResource(R.drawable.ic_radio_unselect);
            }
        } else if (mQuestType == 2) {
            if (item.isSelect) {
                tvOption.setTextColor(ZColor.byRes(R.color.app_theme_color));
                ivIcon.setImageResource(R.drawable.ic_check_selected);
            } else {
                tvOption.setTextColor(ZColor.byRes(R.color.zGray6));
                ivIcon.setImageResource(R.drawable.ic_check_unselect);
            }
        }

    }
}
