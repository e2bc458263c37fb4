package com.android.develop.ui.course

import android.os.Bundle
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.LiveCourseDetailInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack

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
        // The old LiveDetailActivity1 loads no detail of its own, so there the tab loads it by the
        // room's class id, the way LiveDetailActivity does.
        val classId = activity?.intent?.getStringExtra("class_id") ?: ""
        if (activity is LiveDetailActivity1) HttpUtils.getInstance().postOneParam(mContext, "api/AppOnLive/GetAppOnLiveCourseDetail?ClassId=$classId", "ClassId", classId,
            object : MyStringCallBack<LiveCourseDetailInfo>(mContext, false) {
                override fun onSuccess(result: LiveCourseDetailInfo?) {
                    detail = result
                    setView()
                }
            })
    }

    var detail: LiveCourseDetailInfo? = null

    fun setView() {
        // Returns quietly while the host (LiveDetailActivity, or the old room above) has no detail yet.
        val mDetail = (activity as? LiveDetailActivity)?.mDetail ?: detail ?: return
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
