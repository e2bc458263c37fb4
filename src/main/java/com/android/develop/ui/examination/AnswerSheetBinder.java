/*
 * Renders one answer-sheet cell per exam question. Each cell is numbered by its list position and
 * coloured by whether the question has been answered, so the number comes from the adapter rather
 * than the question data.
 */
package com.android.develop.ui.examination;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.ExaminationQuestInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

public class AnswerSheetBinder extends AppItemBinder<ExaminationQuestInfo> {

    Context mContext;

    public AnswerSheetBinder(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onBindView(AppHolder holder, ExaminationQuestInfo item) {

        TextView tvPosition = holder.getView(R.id.tvPosition);
        // Adapter positions are zero-based, so the first cell shows "1", and reordering the list
        // renumbers the cells.
        tvPosition.setText((holder.getAdapterPosition() + 1) + "");

        // Both branches set background and text colour, so recycled cells never keep stale
        // styling: a yellow dot with theme text when answered, a gray outlined dot with gray text
        // otherwise.
        if (item.isAnswer) {
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_yellow_fe);
            tvPosition.setTextColor(ZColor.byRes(com.android.develop.R.color.app_theme_color));
        } else {
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_stoke_graya);
            tvPosition.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));

        }

    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_exam_result;
    }
}
