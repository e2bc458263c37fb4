/*
 * Binds the numbered answer-sheet circles under an exam analysis. Each row shows its 1-based
 * position. The row at currentIndex is drawn yellow with white text, and every other row gets a
 * gray outline. Callers move the highlight with setCurrentIndex, which redraws the whole list.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.AnswerResultInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

/**
 * 考试结果解析底部答题结果列表
 */
public class AnalysisQuestBinder extends AppItemBinder<AnswerResultInfo> {

    /**
     * Zero-based adapter position of the highlighted circle. Until it is changed, the first row is
     * highlighted.
     */
    int currentIndex = 0;

    Context mContext;

    public AnalysisQuestBinder(Context mContext) {
        this.mContext = mContext;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // A full refresh is needed because both the old and the new highlighted rows must be
        // restyled. The binder must already be registered with an adapter.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_exam_result;
    }

    @Override
    protected void onBindView(AppHolder holder, AnswerResultInfo item) {
        TextView tvPosition = holder.getView(R.id.tvPosition);
        // The integer sum happens before the string concatenation, so position 0 shows "1" and
        // position 4 shows "5".
        tvPosition.setText(holder.getAdapterPosition()+1+"");

        if(holder.getAdapterPosition() == currentIndex){
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_yellow);
            tvPosition.setTextColor(ZColor.byRes(com.android.develop.R.color.white));
        }else{
            tvPosition.setBackgroundResource(com.android.develop.R.drawable.point_stoke_graya);
            tvPosition.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
        }
    }


}
