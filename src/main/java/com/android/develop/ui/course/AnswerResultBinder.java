/*
 * Binds the numbered result circles for a finished exam. Each row shows its 1-based adapter
 * position. The background is green when item.isTrue is set and red otherwise.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.AnswerResultInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

/**
 * 考试结果解析底部答题结果列表
 */
public class AnswerResultBinder extends AppItemBinder<AnswerResultInfo> {

    Context mContext;

    public AnswerResultBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_exam_result;
    }

    @Override
    protected void onBindView(AppHolder holder, AnswerResultInfo item) {
        TextView tvPosition = holder.getView(R.id.tvPosition);
        // The addition is evaluated before the concatenation, so position 4 shows "5", not "41".
        tvPosition.setText(holder.getAdapterPosition()+1+"");

        if(item.isTrue){
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_green);
        }else {
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_red);
        }
    }


}
