/*
 * Lists the user's online course learning records for one tab status as a paged list. newInstance
 * stores the status in the arguments. Pull-to-refresh resets paging and reloads, while load-more
 * fetches the next page. onResume reloads while isNeedFresh is true; a successful response clears
 * the flag and setNeedFresh sets it again. Binder timers are cancelled and reset before a first
 * page is bound, and again on destroy.
 */
package com.android.develop.ui.course

import android.os.Bundle

import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.frag_recycleview.*

/**
 * 线上课程
 */
class OnLineFragment : AppLazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(status: Int): OnLineFragment = OnLineFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_recycleview
    }

    var onLineBinder: CourseBinder? = null

    // Sent to the server as Tab; it is replaced in initView by the "status" argument, which also
    // defaults to 1.
    var mStatus = 1

    // Starts true so that the first onResume loads data.
    var isNeedFresh: Boolean = true
    fun setNeedFresh() {
        isNeedFresh = true
    }

    override fun onResume() {
        super.onResume()
        if (isNeedFresh) {
            initData()
        }
    }

    override fun initView() {
        mStatus = arguments!!.getInt("status", 1)
        // Paging is reset before the fetch, and the indicator closes after 500 ms whatever the
        // response.
        mRefreshLayout.setOnRefreshListener {
            resetRequest()
            getData(true)
            mRefreshLayout.finishRefresh(500)
        }
        mRefreshLayout.setOnLoadMoreListener {
            getData(false)
            mRefreshLayout.finishLoadMore(500)
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        onLineBinder = CourseBinder(mContext,1)
        cAdapter.setItems(cItems)
        cAdapter.register(CourseInfo::class.java, onLineBinder!!)
        recycleView.adapter = cAdapter
    }

    override fun initData() {
        getData(true)

    }


    // page and limit set which slice of records is requested.
    private fun getData(isShowDialog: Boolean) {
        val map: MutableMap<String, Any?> = HashMap()
        map["PageIndex"] = page
        map["PageSize"] = limit
        map["Tab"] = mStatus
        HttpUtils.getInstance().postMap(mContext,
            "api/AppOnlineCourse/QueryMyOnlineCourseLearnRecordFormat",
            map,
            object :
                MyStringCallBack<PageResult<CourseInfo>>(mContext, isShowDialog) {
                override fun onSuccess(result: PageResult<CourseInfo>) {
                    // A first-page response replaces the list, so the old countdown timers are
                    // stopped before the new items are bound.
                    if (page == 1) {
                        onLineBinder?.cancelAllTimers()
                        onLineBinder?.resetAllTimers()
                    }
                    isNeedFresh = false
                    bindListData(result.items, result.totalItemCount)
                    // Load-more stays enabled only while cHasMore reports more records after
                    // binding.
                    mRefreshLayout?.setEnableLoadMore(cHasMore)
                }

                override fun onError() {
                    super.onError()

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        onLineBinder?.cancelAllTimers()
        onLineBinder?.resetAllTimers()
    }


}
