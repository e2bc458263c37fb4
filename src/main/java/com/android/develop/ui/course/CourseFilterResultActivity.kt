/*
 * Lists the courses of one module, using the module id, title and mode passed in the launching
 * intent. In the default mode, courses are requested page by page with POST, and more pages load
 * on scroll. When is_all_module_course is set, one GET returns the whole list and load-more is
 * turned off. A single cIsLoading flag keeps requests from overlapping and is cleared on both
 * success and error. CourseBinder timers are cancelled and reset whenever page 1 arrives and when
 * the screen is destroyed.
 */
package com.android.develop.ui.course

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.CourseResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.activity_course_filter_search.*

class CourseFilterResultActivity : AppActivity() {
    override fun layoutId() = R.layout.activity_course_filter_search
    var binder: CourseBinder? = null
    override fun initData() {
        id = this.intent.getStringExtra("id") ?: ""
        isAllModuleCourse = this.intent.getBooleanExtra("is_all_module_course", false)
        getData(true)
    }

    override fun initUI() {
        centerTitleView.text = this.intent.getStringExtra("title") ?: ""
        initRecycleView()
        mRefreshLayout.setOnRefreshListener {
            resetRequest()
            getData(false)
            // finishRefresh(500) closes the indicator after a fixed 500 ms rather than when the
            // response arrives; finishLoadMore below does the same.
            mRefreshLayout.finishRefresh(500)
        }

        mRefreshLayout.setOnLoadMoreListener {
            getData(false)
            mRefreshLayout.finishLoadMore(500)
        }
    }

    var isAllModuleCourse = false
    var id = ""
    private fun initRecycleView() {
        binder = CourseBinder(mActivity, type = 1)
        cAdapter.items = cItems
        cAdapter.register(CourseInfo::class.java, binder!!)
        recycleView.adapter = cAdapter
    }

    private fun getData(isShowDialog: Boolean) {
        // A refresh or scroll that comes while a request is pending is dropped, not queued.
        if (cIsLoading) return
        cIsLoading = true
        if (!isAllModuleCourse) {
            val map = HashMap<String, Any?>()
            map["PageIndex"] = page
            map["PageSize"] = limit
            // The query filters by a list of module codes, which here holds only this screen's id.
            map["TrainModuleCodes"] = arrayListOf(id)

            HttpUtils.getInstance().postMap(
                mActivity,
                "api/AppOnlineCourse/QueryMyOnlineCourseLearnRecordFormat",
                map, object : MyStringCallBack<CourseResult?>(mActivity, isShowDialog) {
                    override fun onSuccess(result: CourseResult?) {
                        // Timers are cleared only when page 1 comes back, so loading later pages
                        // leaves the existing timers untouched.
                        if (page == 1) {
                            binder?.cancelAllTimers()
                            binder?.resetAllTimers()
                        }
                        cIsLoading = false
                        if (result != null) bindListData(result.Items, result.TotalItemCount)
                        // Load-more follows cHasMore once bindListData has been given the total
                        // item count.
                        mRefreshLayout.setEnableLoadMore(cHasMore)
                    }

                    override fun onError() {
                        super.onError()
                        cIsLoading = false
                    }
                })
        } else {
            val map = HashMap<String, String>()
            map["moduleId"] = id
            HttpUtils.getInstance().getMapParam(
                mActivity, "api/AppOnlineCourse/GetCoursesByModule",
                map,
                object : MyStringCallBack<ArrayList<CourseInfo>?>(mActivity, isShowDialog) {
                    override fun onSuccess(result: ArrayList<CourseInfo>?) {
                        if (page == 1) {
                            binder?.cancelAllTimers()
                            binder?.resetAllTimers()
                        }
                        cIsLoading = false
                        // The list size is passed as the total because this endpoint returns every
                        // course at once, and load-more stays off.
                        if (result != null) bindListData(result, result.size)
                        mRefreshLayout.setEnableLoadMore(false)
                    }

                    override fun onError() {
                        super.onError()
                        cIsLoading = false
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Timers are stopped here as well, so none outlive the screen.
        binder?.cancelAllTimers()
        binder?.resetAllTimers()
    }
}
