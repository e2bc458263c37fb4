/*
 * Shows the exam's answer sheet as a six-column grid of the questions held by the host
 * ExaminationActivity. Tapping a cell tells the activity which question to show and switches to
 * fragment 0, as the back arrow does. The commit button asks the activity to show loading and
 * submit with argument 0. init styles the title bar white on the exam gradient before setSheet
 * fills the grid.
 */
package com.android.develop.ui.examination

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.ExaminationQuestInfo
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZDimen
import com.android.zjctools.widget.ZItemDecoration
import kotlinx.android.synthetic.main.frag_answer_sheet.*
import me.drakeet.multitype.MultiTypeAdapter

class AnswerSheetFragment : AppFragment() {


    override fun init() {
        zLvTitle.setBackgroundResource(R.drawable.exam_gradient)
        zCenterTitle.setTextColor(ZColor.byRes(R.color.white))
        zCenterTitle.text = "答题卡"
        zIvBack.setColorFilter(ZColor.byRes(R.color.white))

        zCenterTitle.setTextColor(ZColor.byRes(R.color.white))
        zIvBack.setColorFilter(ZColor.byRes(R.color.white))
        zIvBack.setOnClickListener(object :NoDoubleClick(){
            override fun myOnSingleClick(v: View) {
                if (mContext is ExaminationActivity){
                    (mContext as ExaminationActivity).currentFragment(0)
                }
            }

        })

        tvCommit.setOnClickListener(object :NoDoubleClick(){
            override fun myOnSingleClick(v: View) {
                (activity as ExaminationActivity).showLoadingAndSubmit(0)
            }
        })
        setSheet()
    }


    fun setSheet() {
        val questInfos = ArrayList<ExaminationQuestInfo>()
        questInfos.clear()
        // The list stays empty when the context is not an ExaminationActivity, which leaves an
        // empty grid.
        if (mContext is ExaminationActivity) {
            val examActivity = mContext as ExaminationActivity
            examActivity.getIsAnswer()
            questInfos.addAll(examActivity.getInfos())
        }
        val binder = AnswerSheetBinder(mContext)

        val adapter = MultiTypeAdapter()
        adapter.register(ExaminationQuestInfo::class.java, binder)
        adapter.items = questInfos
        // The safe calls skip the grid setup without failing when the recycler view is not
        // available.
        recycleView?.layoutManager = GridLayoutManager(mContext, 6)
        recycleView?.addItemDecoration(ZItemDecoration.createVertical(mContext, ZColor.byRes(R.color.zTransparent), ZDimen.dp2px(10)))
        recycleView?.adapter = adapter
        binder.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<ExaminationQuestInfo> {
            override fun onClick(action: Int, item: ExaminationQuestInfo?, pos: Int) {
                // indexOf matches by equals, so the reported index is that of the first question
                // equal to the tapped item. A null item is ignored.
                item?.also {
                    (activity as ExaminationActivity).currentQuest(questInfos.indexOf(it))
                    (activity as ExaminationActivity).currentFragment(0)
                }
            }

        })
    }

    override fun layoutId(): Int = R.layout.frag_answer_sheet


    companion object {

        @JvmStatic
        fun newInstance() = AnswerSheetFragment()
    }

}
