/*
 * Steps through a short quiz, one question per page, in a horizontal list that moves only under
 * code control. init builds five sample questions with options A, B and C, binds them with
 * QuestBinder, wires the next button and registers the "exam_up" callback for going back. Both
 * directions change mIndex and call scrollToPosition. That method scrolls the list, reports the
 * index as "quest_index" and updates the button label. On the last question the button calls
 * "exam_current_frag" with 1 instead.
 */
package com.android.develop.ui.course

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.QuestInfo
import com.android.develop.bean.QuestOptionInfo
import com.android.develop.ui.widget.NoScrollviewLinearLayoutManager
import com.android.zjctools.interface_function.ZFunctionManager
import com.android.zjctools.interface_function.ZFunctionNoParamNoResult
import kotlinx.android.synthetic.main.frag_answer.*
import me.drakeet.multitype.MultiTypeAdapter

class AnswerFragment : AppFragment() {
    var questInfos = arrayListOf<QuestInfo>()
    var adapter = MultiTypeAdapter()
    var binder: QuestBinder? = null
    var linearLayoutManager: NoScrollviewLinearLayoutManager? = null

    override fun init() {
        var i = 1
        // The counter starts at 1 and the loop stops once it passes 5, so questions 1 to 5 are
        // added.
        while (true) {
            var options = arrayOf(QuestOptionInfo().also { it.title = "A"; it.content = "能" + i },
                    QuestOptionInfo().also { it.title = "B"; it.content = "能" + i },
                    QuestOptionInfo().also { it.title = "C"; it.content = "能" + i })
            var questInfo = QuestInfo()
            questInfo.title = "题目" + i
            questInfo.options = arrayListOf(*options)
            questInfos.add(questInfo)
            i++
            if (i > 5) {
                break
            }
        }
        binder = QuestBinder()

        linearLayoutManager = NoScrollviewLinearLayoutManager(mContext)
        linearLayoutManager!!.orientation = (RecyclerView.HORIZONTAL)
        recycleView.layoutManager = linearLayoutManager
        adapter.items = questInfos
        adapter.register(QuestInfo::class.java, binder!!)
        recycleView.adapter = adapter

        tvNext.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // The label set by scrollToPosition decides this branch. Once the button shows the
                // last-question label, a tap hands control elsewhere instead of moving.
                if (tvNext.text == "提交") {
                    ZFunctionManager.getInstance().invokeOnlyPramFunc("exam_current_frag", 1)
                    return
                }
                if (mIndex == questInfos.size - 1) {
                    return
                }
                mIndex++
                scrollToPosition()
            }
        })
        addListener()
    }

    /**
     * Index of the question now shown. It starts at 0 and stays between 0 and questInfos.size - 1,
     * because the next and back paths both stop at the ends.
     */
    var mIndex = 0

    fun addListener() {
        // Registered as "exam_up" so code outside this fragment can step back one question. At
        // index 0 it does nothing.
        ZFunctionManager.getInstance().addFunction(object : ZFunctionNoParamNoResult("exam_up") {
            override fun function() {
                if (mIndex == 0) {
                    return
                }
                mIndex--
                scrollToPosition()
            }
        })
    }

    private fun scrollToPosition() {
        // Scrolling is switched on only for this programmatic move and switched off again 500 ms
        // later.
        linearLayoutManager!!.setCanHorScroll(true)
        recycleView.smoothScrollToPosition(mIndex)
        ZFunctionManager.getInstance().invokeOnlyPramFunc("quest_index", mIndex)
        Handler().postDelayed(Runnable { linearLayoutManager!!.setCanHorScroll(false) }, 500)
        // With five questions, index 4 gets the submit label and indexes 0 to 3 get the next
        // label.
        if (mIndex == questInfos.size - 1) {
            tvNext.setText("提交")
        } else {
            tvNext.setText("下一题")
        }
        // Each newly shown question starts at the top of the surrounding scroll view.
        nestedScrollview.scrollTo(0, 0)
    }

    override fun layoutId(): Int = R.layout.frag_answer

    companion object {
        @JvmStatic
        fun newInstance(): AnswerFragment = AnswerFragment()
    }
}
