/*
 * Shows a paged list of course learning records filtered by a progress status that newInstance
 * puts into the fragment's arguments. init reads that status, connects pull-to-refresh and
 * load-more to loadData, registers a CourseBinder on the adapter and loads the first page. Each
 * response passes its items and total count to bindListData, then turns load-more on or off from
 * cHasMore. The binder's countdown timers are stopped on first-page responses and again in
 * onDestroy.
 */
package com.android.develop.ui.course

import android.os.Bundle
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.CourseResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.frag_recycleview.*

class UnderLineFragment : AppFragment() {

    var mStatus = 0
    var underBinder: CourseBinder? = null

    companion object {
        @JvmStatic
        fun newInstance(status: Int): UnderLineFragment {
            val fragment = UnderLineFragment()
            val bundle = Bundle().apply {
                putInt("status", status)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun init() {
        // Falls back to 1 when the bundle has no "status" entry; the !! throws if arguments were
        // never set, so create the fragment through newInstance.
        mStatus = arguments!!.getInt("status", 1)
        mRefreshLayout.setOnRefreshListener {
            resetRequest()
            loadData(true)
            it.finishRefresh(500)
        }
        mRefreshLayout.setOnLoadMoreListener {
            loadData(false)
            it.finishLoadMore(500)
        }
        initRecycleView()
        loadData(true)
    }

    private fun initRecycleView() {
        // The binder is kept in underBinder so its timers can be cancelled later.
        underBinder = CourseBinder(mContext, 3)
        cAdapter.setItems(cItems)
        cAdapter.register(CourseInfo::class.java, underBinder!!)
        recycleView.adapter = cAdapter
    }

    private fun loadData(isShowDialog: Boolean) {
        val map = mutableMapOf<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = limit
        map["ProgressStatus"] = mStatus
        HttpUtils.getInstance().postMap(mContext, "api/AppOffLine/MyOffLineCourseLearnRecordFormat", map, object : MyStringCallBack<CourseResult>(mContext, isShowDialog) {
            override fun onSuccess(result: CourseResult) {
                // Only a first-page response cancels and clears the binder's timers; responses for
                // later pages leave running timers in place.
                if (page == 1) {
                    underBinder?.cancelAllTimers()
                    underBinder?.resetAllTimers()
                }
                bindListData(result.Items, result.TotalItemCount)
                mRefreshLayout?.setEnableLoadMore(cHasMore)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancel comes before reset because resetAllTimers only empties the map, and clearing
        // first would leave running timers with no reference.
        underBinder?.cancelAllTimers()
        underBinder?.resetAllTimers()
    }

    override fun layoutId() = R.layout.frag_recycleview
}
