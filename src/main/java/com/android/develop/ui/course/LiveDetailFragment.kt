package com.android.develop.ui.course

import android.os.Bundle
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment

class LiveDetailFragment : AppLazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(type: Int): LiveDetailFragment {
            val args = Bundle()
            val fragment = LiveDetailFragment()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_live_detail
    }

    /**
     * setView runs from both initView and initData, so the fields fill in whichever call happens
     * once the detail and the layout both exist.
     */
    override fun initView() {
        setView()
    }

    override fun initData() {
        setView()
    }

    fun setView() {
        // Returns quietly in another host (the old LiveDetailActivity1) and while
        // LiveDetailActivity has no detail yet.
        val mDetail = (activity as? LiveDetailActivity)?.mDetail ?: return
        run {
            // Nothing to fill until the layout is inflated
            view?.findViewById<TextView>(R.id.tvIntroduce) ?: return
            requireView().findViewById<TextView>(R.id.tvLessonName).text = mDetail.COURSE_NAME
            // Shows the start and end descriptions joined by a fixed separator character.
            requireView().findViewById<TextView>(R.id.tvTime).text = mDetail.TRAINING_DATE_FROM_DESC + "至" + mDetail.TRAINING_DATE_TO_DESC
            requireView().findViewById<TextView>(R.id.tvIntroduce).text = mDetail.LIVE_REMARK
            requireView().findViewById<TextView>(R.id.tvChName).text = mDetail.TEACHER_NAMES
            requireView().findViewById<TextView>(R.id.tvEngName).text = mDetail.TEACHER_NAME_EN
            requireView().findViewById<TextView>(R.id.tvCount).text = ""
        }
    }
}
