/*
 * Lists courses that carry one tag, page by page. loadData posts the tag id from the "id" extra as
 * a one-element TagIds list, together with the current page and limit. It hands Items and
 * TotalItemCount to bindListData, then uses cHasMore to decide whether load-more stays enabled.
 * Refresh calls resetRequest before reloading, and a first-page response stops and resets the
 * CourseBinder's timers first.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.CourseResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TagCourseActivity : AppActivity() {
    var tagBinder: CourseBinder? = null
    /**
     * Filled from the "type" extra in initData; 1 when the extra is absent.
     */
    var mType = 1
    override fun layoutId(): Int {
        return R.layout.activity_online_tag
    }

    override fun initUI() {
        setTopBar(transparentType, intent.getStringExtra("title") ?: "")
        cAdapter.setItems(cItems)
        findViewById<SmartRefreshLayout>(R.id.tagRefresh).setOnRefreshListener {
            it.finishRefresh(500)
            resetRequest()
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.tagRefresh).setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }
        // Load-more starts disabled. Each response enables it again only when cHasMore is true.
        findViewById<SmartRefreshLayout>(R.id.tagRefresh).setEnableLoadMore(false)
    }

    override fun initData() {
        mType = intent.getIntExtra("type", 1)
        // The binder is kept so its timers can be cleared on a first-page load and in onDestroy.
        tagBinder = CourseBinder(mActivity, 0).apply {
            cAdapter.setItems(cItems)
            cAdapter.register(CourseInfo::class.java, this)
        }
        findViewById<RecyclerView>(R.id.tagicRecycle).adapter = cAdapter

        loadData()

    }

    private fun loadData() {
        val map = HashMap<String, Any?>()
        // The API takes a list of tag ids, and only one is sent. A missing extra sends a list
        // holding an empty string.
        map["TagIds"] = arrayListOf(intent.getStringExtra("id") ?: "")
        // page and limit come from the base activity's paging state. Refresh calls resetRequest
        // before this runs.
        map["PageIndex"] = page
        map["PageSize"] = limit

        HttpUtils.getInstance().postMap(
            mActivity,
            "api/Meta/GetMultipleCoursePageList", map,
            object : MyStringCallBack<CourseResult>(mActivity) {
                override fun onSuccess(result: CourseResult?) {
                    if (page == 1) {
                        tagBinder?.cancelAllTimers()
                        tagBinder?.resetAllTimers()
                    }
                    // A null result leaves the list unchanged, but load-more is still updated from
                    // cHasMore.
                    result?.let {
                        bindListData(it.Items, it.TotalItemCount)
                    }
                    findViewById<SmartRefreshLayout>(R.id.tagRefresh).setEnableLoadMore(cHasMore)

                }

            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops and resets the binder's timers when the screen is destroyed.
        tagBinder?.cancelAllTimers()
        tagBinder?.resetAllTimers()
    }
}
