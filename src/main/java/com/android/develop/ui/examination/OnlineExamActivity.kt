/*
 * Lists online exams in a pull-to-refresh list, fetched page by page from GetExaminationTitle with
 * Type fixed at 2. Refresh and the event_refresh_examination event call resetRequest before
 * fetching, but load-more fetches without it. OnlineExamListCallBack then hands each page back to
 * this activity.
 */
package com.android.develop.ui.examination

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.ExaminationInfo
import com.android.develop.http.HttpUtils
import com.android.develop.router.Router
import com.android.zjctools.utils.ZColor
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_online_exam.*

class OnlineExamActivity : AppActivity() {

    override fun initUI() {
        centerTitleView.text = "在线考试"
        endIvView.setColorFilter(ZColor.byRes(R.color.gray3))
        endIvView.setImageResource(R.drawable.ic_searc_white)
        endIvView.visibility = View.VISIBLE
        endIvView.setOnClickListener { Router.goSearchLesson(mActivity, 5, 0, 2) }

        // The refresh indicator closes 500 ms after the request is sent, not when the response
        // arrives. Only the initial load and a manual refresh show the request dialog.
        mRefreshLayout.setOnRefreshListener {
            resetRequest()
            getDatas(true)
            mRefreshLayout.finishRefresh(500)
        }
        mRefreshLayout.setOnLoadMoreListener {
            getDatas(false)
            mRefreshLayout.finishLoadMore(500)
        }

        // 隐藏底部分割线
        setTopBarBottomLine(View.GONE, 0)

        // 设置adapter
        val binder = ExaminationBinder(mActivity,true)
        cAdapter.items = cItems
        cAdapter.register(ExaminationInfo::class.java, binder)
        recycleView.adapter = cAdapter

        getDatas(true)

        // Another screen can post this event to trigger a reload. The reload runs without the
        // dialog, and the observer is tied to this activity as lifecycle owner.
        LiveEventBus.get("event_refresh_examination", Boolean::class.java).observe(this) {
            resetRequest()
            getDatas(false)
        }
    }

    // PageIndex and PageSize are read from the activity's page and limit fields at call time, so
    // their current values decide which page is requested.
    private fun getDatas(isDialog: Boolean) {
        val m = HashMap<String, Any>()
        m["PageIndex"] = page
        m["PageSize"] = limit
        m["Type"] = 2
        HttpUtils.getInstance().postMap(mActivity, "api/AppExaminationBank/GetExaminationTitle", m, OnlineExamListCallBack(this, isDialog, mActivity))
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_online_exam
    }
}
