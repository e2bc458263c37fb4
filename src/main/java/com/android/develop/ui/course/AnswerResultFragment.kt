/*
 * Shows a results grid of ten sample answers, six per row, with a button that asks
 * ZFunctionManager to run "exam_current_frag" with 2. A result is marked true when its counter
 * value is even. Items 2, 4, 6, 8 and 10 are therefore correct and the other five are not.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.GridLayoutManager
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.AnswerResultInfo
import com.android.zjctools.interface_function.ZFunctionManager
import kotlinx.android.synthetic.main.frag_exam_result.*
import me.drakeet.multitype.MultiTypeAdapter

class AnswerResultFragment : AppFragment() {


    var resultInfos = arrayListOf<AnswerResultInfo>()
    var adapter = MultiTypeAdapter()
    var binder: AnswerResultBinder? = null

    override fun init() {
        tvNext.setOnClickListener {
            // This passes 2 where AnswerFragment passes 1 to the same function name.
            ZFunctionManager.getInstance().invokeOnlyPramFunc("exam_current_frag", 2)
        }
        var i = 1
        while (true) {
            var questInfo = AnswerResultInfo()
            questInfo.isTrue = (i % 2) == 0
            resultInfos.add(questInfo)
            i++
            if (i > 10) {
                break
            }
        }
        recycleView.layoutManager = GridLayoutManager(mContext, 6)
        binder = AnswerResultBinder(mContext)
        adapter.items = resultInfos
        adapter.register(AnswerResultInfo::class.java, binder!!)
        recycleView.adapter = adapter
    }


    override fun layoutId(): Int = R.layout.frag_exam_result

    companion object {
        @JvmStatic
        fun newInstance(): AnswerResultFragment = AnswerResultFragment()
    }
}
