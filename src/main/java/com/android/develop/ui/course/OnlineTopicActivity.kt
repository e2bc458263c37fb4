/*
 * Shows the courses of one topic, whose id and title arrive as the intent extras "id" and "title".
 * Each load posts the TopicId and hands the returned CourseList to bindListData after clearing
 * cItems. On the first page, CourseBinder's timers are stopped and reset first. Pull-to-refresh
 * calls resetRequest and reloads, while load-more stays switched off, so one request fills the
 * whole topic.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.StudyTopic
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OnlineTopicActivity : AppActivity() {
    /**
     * The binder is kept so its timers can be cancelled and reset on a first-page reload and in
     * onDestroy.
     */
    var onLineBinder: CourseBinder? = null
    override fun layoutId(): Int {
        return R.layout.activity_online_topic
    }

    override fun initUI() {
        setTopBar(transparentType, intent.getStringExtra("title") ?: "")
        cAdapter.setItems(cItems)
        onLineBinder = CourseBinder(mActivity, 1).apply {
            cAdapter.register(CourseInfo::class.java, this)
        }
        findViewById<RecyclerView>(R.id.topicRecycle).adapter = cAdapter
        findViewById<SmartRefreshLayout>(R.id.topicRefresh).setOnRefreshListener {
            // The spinner ends after 500 ms, whatever the request's outcome.
            it.finishRefresh(500)
            resetRequest()
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.topicRefresh).setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }
        // Load-more is disabled here and nothing in this class enables it again, so its listener
        // does not fire.
        findViewById<SmartRefreshLayout>(R.id.topicRefresh).setEnableLoadMore(false)
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        val map = HashMap<String, Any>()
        // A missing "id" extra sends an empty TopicId.
        val id = intent.getStringExtra("id") ?: ""
        map["TopicId"] = id
        HttpUtils.getInstance().postMap(
            mActivity, "api/AppOnlineCourse/GetCourseTopicFormat",
            map, object : MyStringCallBack<StudyTopic>(mActivity) {
                override fun onSuccess(result: StudyTopic?) {
                    if (page == 1) {
                        onLineBinder?.cancelAllTimers()
                        onLineBinder?.resetAllTimers()
                    }
                    // Clearing first makes each response replace the list rather than append to
                    // it. 0 is passed as the total count.
                    cItems.clear()
                    bindListData(result?.CourseList ?: emptyList<CourseInfo>(), 0)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and resets the binder's timers when the screen is destroyed.
        onLineBinder?.cancelAllTimers()
        onLineBinder?.resetAllTimers()
    }
}
