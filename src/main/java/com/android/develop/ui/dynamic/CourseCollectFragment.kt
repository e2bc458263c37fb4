/*
 * Shows the user's collected online courses in a paged list with pull-to-refresh and load-more.
 * Each load posts the current page with a page size of 20 and passes the returned items and total
 * count to bindListData, which feeds the cItems list that cAdapter renders. Refresh, the
 * collect-refresh bus event and a successful un-collect all call resetRequest before loading,
 * while load-more loads without resetting. The CollectOnlineBinder timers are cancelled and reset
 * when the first page arrives and again in onDestroy.
 */
package com.android.develop.ui.dynamic

import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.CollectOnlineCourse
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.course.CollectOnlineBinder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 收藏的课程
 */
class CourseCollectFragment : AppLazyFragment() {

    /**
     * Created in initRecycle, so it stays null until initView runs; the load callback and
     * onDestroy use safe calls and so tolerate that.
     */
    var collectBinder: CollectOnlineBinder? = null

    override fun layoutId(): Int {
        return R.layout.frag_collect_course
    }

    override fun initView() {
        initRecycle()
        requireView().findViewById<SmartRefreshLayout>(R.id.courseCollectRefresh)
            .setOnRefreshListener {
                // The refresh indicator closes after 200 ms without waiting for the request to
                // finish.
                it.finishRefresh(200)
                resetRequest()
                loadCollectCourse()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.courseCollectRefresh).setOnLoadMoreListener {
            it.finishLoadMore(200)
            loadCollectCourse()
        }
        // Any event on this channel, whatever its Boolean value, reloads from the reset state, and
        // passing this fragment as owner ties the subscription to its lifecycle.
        LiveEventBus.get("EVENT_collect_course_refresh", Boolean::class.java).observe(this) {
            resetRequest()
            loadCollectCourse()
        }
    }


    private fun initRecycle() {
        collectBinder = CollectOnlineBinder()
        cAdapter.register(CollectOnlineCourse::class.java, collectBinder!!)
        // Click type 0 opens the course detail and type 1 un-collects it; any other type is
        // ignored.
        collectBinder?.setOnItemClickListener { type, data, position ->
            when (type) {
                0 -> {
                    Router.goOnlineCourseDetail(mContext, data.lessonId)
                }

                1 -> {
                    removeCollect(data.lessonId)
                }
            }
        }
        cAdapter.setItems(cItems)
        requireView().findViewById<RecyclerView>(R.id.courseCollectRecycle).adapter = cAdapter
    }

    override fun initData() {
        loadCollectCourse()
    }


    private fun removeCollect(lessonId: String) {
        HttpUtils.getInstance().postTwoParam(
            requireActivity(),
            "api/AppOnlineCourse/CollectClass",
            "LessonId",
            lessonId,
            "IsCollect",
            "false",
            object : MyStringCallBack<Any>(requireContext()) {
                override fun onSuccess(result: Any) {
                    resetRequest()
                    loadCollectCourse()
                }
            }
        )
    }


    private fun loadCollectCourse() {
        val params = HashMap<String, Any>()
        params["PageIndex"] = page
        params["PageSize"] = 20
        HttpUtils.getInstance().postMap(mContext, "api/AppOnlineCourse/MyCollectClass", params,
            object :
                MyStringCallBack<PageResult<CollectOnlineCourse>>(mContext) {
                override fun onSuccess(result: PageResult<CollectOnlineCourse>) {
                    // Timers are cleared only for the first page, so appending later pages leaves
                    // existing timers alone.
                    if (page == 1) {
                        //清除所有计时器任务
                        collectBinder?.cancelAllTimers()
                        collectBinder?.resetAllTimers()
                    }
                    bindListData(result.items, result.totalItemCount)
                    // view can be null if the response arrives after the view is gone, hence the
                    // safe calls; load-more stays enabled only while cHasMore is true.
                    view?.findViewById<SmartRefreshLayout>(R.id.courseCollectRefresh)
                        ?.setEnableLoadMore((cHasMore))
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        collectBinder?.cancelAllTimers()
        collectBinder?.resetAllTimers()
    }

}
