/*
 * Shows one status's live courses as a paged list with pull-to-refresh and load-more. Each page is
 * requested with the status as CLASS_STATUS, 20 items at a time. The isLoading flag keeps requests
 * from overlapping. A first-page result stops and resets the binder's timers before the rows are
 * bound. The total count is sent to the hosting LiveActivity's tab.
 */
package com.android.develop.ui.course

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.CourseResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LiveFragment : AppLazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(status: Int): LiveFragment {
            val args = Bundle()
            val fragment = LiveFragment()
            args.putInt("status", status)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_recycleview
    }

    /**
     * Defaults to 1 and is also the key LiveActivity uses to pick which tab count to update.
     */
    var mStatus = 1
    override fun initView() {
        mStatus = arguments!!.getInt("status", 1)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            // Past the last page there is nothing more to ask for.
            if (cHasMore) getDatas(false)
            // Ends the spinner after 500 ms whether or not a request was made or has come back.
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(500)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            // isLoading is cleared so that a load-more still in flight cannot block the refresh.
            resetRequest()
            isLoading = false
            getDatas(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(500)
        }
    }

    var binder: CourseBinder? = null

    override fun initData() {
        binder = CourseBinder(mContext, 2)
        cAdapter.items = cItems
        cAdapter.register(CourseInfo::class.java, binder!!)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = cAdapter
        getDatas(true)
    }

    var isLoading: Boolean = false
    private fun getDatas(isDialog: Boolean) {
        // A second call while a request is pending is dropped, not queued.
        if (isLoading) return
        isLoading = true
        val map1: MutableMap<String, Any> = HashMap()
        map1["PageIndex"] = page
        map1["PageSize"] = 20
        map1["CLASS_STATUS"] = mStatus
        HttpUtils.getInstance()
            .postMap(mContext, "api/AppOnLive/GetAppOnLiveCourseListFormat", map1, object : MyStringCallBack<CourseResult?>(mContext, isDialog) {
                override fun onSuccess(result: CourseResult?) {
                    // On the first page the old rows' timers are stopped before new rows are
                    // bound, so countdowns for replaced items don't keep running.
                    if (page == 1) {
                        binder?.cancelAllTimers()
                        binder?.resetAllTimers()
                    }
                    if (result != null) bindListData(result.Items, result.TotalItemCount)
                    if (result != null) setTotalCount(result.TotalItemCount)
                    isLoading = false
                }

                // Without this reset, a failed request would leave isLoading set and block every
                // later load.
                override fun onError() {
                    super.onError()
                    isLoading = false
                }
            })
    }

    private fun setTotalCount(count: Int) {
        if (activity is LiveActivity) {
            (activity as LiveActivity).setTabCount(mStatus, count)
        }
    }

    /**
     * Timers are stopped here as well, so they don't outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        binder?.cancelAllTimers()
        binder?.resetAllTimers()
    }
}
