/*
 * Shows a paged list of notice messages for the type passed in the intent extra "type", defaulting
 * to 1. getDatas posts a request for the current pageIndex and hands the result to setInfos, which
 * replaces the list for page 1 and appends for later pages. pageIndex only advances after a
 * non-empty page, and the isLoading flag blocks overlapping requests until onSuccess or onError
 * clears it. A pull-to-refresh sets pageIndex back to 1 before requesting, which is what makes
 * setInfos clear the old rows.
 */
package com.android.develop.ui.advise

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.AdviseDetailInfo
import com.android.develop.bean.AdviseMessageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.activity_advise_list.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 消息通知列表
 */
class AdviseListActivity : AppActivity() {

    var binder:AdviseDetailBinder?=null
    var isLoading =false
    var adviseDetailInfos=ArrayList<AdviseDetailInfo>()
    var adapter = MultiTypeAdapter()
    /**
     * This is the 1-based page that the next request asks for.
     */
    var pageIndex = 1

    override fun initUI() {
        centerTitleView.text = intent.getStringExtra("title")
        mRefreshLayout.setOnLoadMoreListener {
            getDatas(false)
            // The footer is closed after 500 ms whether or not the request has returned.
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            pageIndex=1
            getDatas(true)
            mRefreshLayout.finishRefresh(500)
        }
        getDatas(true)
    }

    override fun initData() {
        binder= AdviseDetailBinder(mActivity,adviseDetailInfos, intent.getIntExtra("type",1))
        adapter.items=adviseDetailInfos
        adapter.register(AdviseDetailInfo::class.java,binder!!)
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
    }


    override fun layoutId(): Int {
        return R.layout.activity_advise_list
    }

    fun setInfos(infos:List<AdviseDetailInfo>?) {
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        // For example, after two pages of 20 the list holds 40 rows. A refresh sets pageIndex to
        // 1, so the next result replaces all 40 instead of being appended.
        if (pageIndex == 1) {
            adviseDetailInfos.clear()
        }
        if (infos != null && infos.size > 0) {
            adviseDetailInfos.addAll(infos)
        }

        if (adviseDetailInfos.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
        recycleView.adapter?.notifyDataSetChanged()
        // The list only jumps to the top on a first-page load that has rows, so appended pages
        // keep the scroll position.
        if (pageIndex == 1 && adviseDetailInfos.size > 0) {
            recycleView.scrollToPosition(0)
        }
    }

    private fun getDatas(isEnableDialog: Boolean) {
        // A load-more or refresh fired while a request is still in flight is dropped rather than
        // queued.
        if (isLoading) {
            return
        }
        isLoading = true
        val map = HashMap<String, Any>()
        map.put("PageIndex", pageIndex)
        map.put("PageSize", "20")
        map.put("NoticeType", intent.getIntExtra("type",1))
        HttpUtils.getInstance()
                .postMap(mActivity, "api/AppMessage/GetPushMessList", map, object : MyStringCallBack<AdviseMessageResult>(mActivity, isEnableDialog) {
                    override fun onSuccess(result: AdviseMessageResult?) {
                        if (result != null && result.Items != null && result.Items.size > 0) {
                            setInfos(result.Items)
                            // The increment comes after setInfos, so setInfos still sees the page
                            // it is showing, and the page-1 check works.
                            pageIndex += 1
                        } else {
                            // An empty page still goes through setInfos, so an empty first page
                            // clears the list and shows tvEmpty. pageIndex stays the same, so the
                            // next load-more asks for that page again.
                            setInfos(arrayListOf())
                        }
                        isLoading = false
                    }

                    override fun onError() {
                        super.onError()
                        // Without this reset, a failed request would block every later load.
                        isLoading = false
                    }
                })
    }
}
