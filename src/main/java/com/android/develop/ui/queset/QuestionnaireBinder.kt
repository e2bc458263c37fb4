/*
 * Binds one questionnaire row: its name, its time frame, and a filled or unfilled label taken from
 * the Filled flag.
 */
package com.android.develop.ui.queset

import com.android.develop.R
import com.android.develop.bean.QuestionnaireInfo
import com.android.develop.router.Router
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.item_questionnaire.view.*

class QuestionnaireBinder : AppItemBinder<QuestionnaireInfo>() {
    override fun loadItemLayoutId(): Int {
        return R.layout.item_questionnaire
    }

    override fun onBindView(holder: AppHolder, item: QuestionnaireInfo) {
        holder.itemView.questionnaireTv.text = item.QuestionnaireName
        holder.itemView.startTimeTv.text = item.TimeFrame
        holder.itemView.statusTv.text = if (item.Filled) "已填写" else "未填写"
        holder.itemView.setOnClickListener {
            // Only unfilled questionnaires open the description screen; taps on filled rows do
            // nothing.
            if (!item.Filled) {
                Router.goEstimateDesc(holder.itemView.context, item)
            }
        }
    }
}
