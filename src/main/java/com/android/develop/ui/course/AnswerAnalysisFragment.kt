/*
 * Shows an answer-analysis screen filled with placeholder data. Ten empty AnswerResultInfo items
 * sit in a six-column grid, which gives one row of six and one row of four. Three empty
 * QuestOptionInfo items fill a second list. Each list has its own MultiTypeAdapter with one binder
 * registered for its item class.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.GridLayoutManager
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.AnswerResultInfo
import com.android.develop.bean.QuestOptionInfo
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.frag_exam_analysis.*
import me.drakeet.multitype.MultiTypeAdapter

class AnswerAnalysisFragment : AppFragment() {

    var answerAdapter = MultiTypeAdapter()
    var optionAdapter = MultiTypeAdapter()


    /**
     * init appends to these lists rather than replacing them.
     */
    var answerInfos = arrayListOf<AnswerResultInfo>()
    var optionInfos = arrayListOf<QuestOptionInfo>()

    override fun init() {
        for (i in 1..10) {
            answerInfos.add(AnswerResultInfo())
        }
        recycleViewQuests.layoutManager = GridLayoutManager(mContext, 6)
        var questBinder = AnalysisQuestBinder(mContext)
        answerAdapter.register(AnswerResultInfo::class.java, questBinder)
        answerAdapter.items = answerInfos
        recycleViewQuests.adapter = answerAdapter
        // Tapping a question looks up that item's position in answerInfos and hands it to the
        // binder as the current index.
        questBinder.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<AnswerResultInfo> {
            override fun onClick(action: Int, item: AnswerResultInfo, pos: Int) {
                questBinder.setCurrentIndex(answerInfos.indexOf(item))
            }
        })


        for (i in 1..3) {
            optionInfos.add(QuestOptionInfo())
        }
        var binder = AnalysisOptionBinder(mContext)
        optionAdapter.register(QuestOptionInfo::class.java, binder)
        optionAdapter.items = optionInfos
        recycleViewOptions.adapter = optionAdapter

    }


    override fun layoutId(): Int = R.layout.frag_exam_analysis

    companion object {
        @JvmStatic
        fun newInstance(): AnswerAnalysisFragment = AnswerAnalysisFragment()
    }
}
