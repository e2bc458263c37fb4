/*
 * Supplies the analysis-option row layout for QuestOptionInfo items. onBindView writes nothing, so
 * each row shows only what the layout itself defines.
 */
package com.android.develop.ui.course;

import android.content.Context;

import com.android.develop.R;
import com.android.develop.bean.QuestOptionInfo;
import com.android.zjctools.base.AppItemBinder;

public class AnalysisOptionBinder extends AppItemBinder<QuestOptionInfo> {

    int currentIndex = 0;

    Context mContext;

    public AnalysisOptionBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_analysis_option;
    }


    @Override
    protected void onBindView(AppHolder holder, QuestOptionInfo item) {

    }
}
