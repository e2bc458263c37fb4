/*
 * Shows one level of a nested course-category tree, one screen per level. The tree is fetched once
 * and cached in MemoryManager. Each screen lists MemoryManager's current levels. Tapping a node
 * with children stores those children as the current levels and then starts another screen of this
 * activity, so that store must come first. A node without children opens the course list instead.
 * Every screen registers itself so the header button can close the whole stack at once.
 */
package com.android.develop.ui.course

import android.os.Handler
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.FilterLevel
import com.android.develop.common.MemoryManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import kotlinx.android.synthetic.main.activity_course_filter.*

class CourseFilterActivity : AppActivity() {
    override fun layoutId() = R.layout.activity_course_filter

    override fun initData() {

    }

    override fun initUI() {
        centerTitleView.text = this.intent.getStringExtra("title") ?: ""
        endTvView.visibility = View.VISIBLE
        endTvView.text = "返回课程列表"
        // Registering here lets finishFilterActivitys close this screen together with every other
        // filter level when the header button is tapped.
        MemoryManager.getInstance().addFilterActivity(this)

        endTvView.setOnClickListener {
            MemoryManager.getInstance().finishFilterActivitys()
        }

        // An empty cache means this is the root screen, so the tree is fetched. Deeper screens
        // reuse the levels set by the screen that opened them.
        if (MemoryManager.getInstance().getAllFilterLevels().size == 0) {
            getData()
        } else {
            setRecycleView()
        }

    }

    fun setRecycleView() {
        val list = MemoryManager.getInstance().getCurrentLevels()
        if (list != null)
            cItems.addAll(list)

        cAdapter.setItems(cItems)

        val binder = FilterBinder(mActivity)
        // The highlight moves before the debounce check, so even a tap that is ignored still
        // changes which row is selected.
        binder.setOnItemClickListener { _, level, _ ->
            if (cItems != null) {
                for (k in cItems!!) {
                    (k as FilterLevel).isSelect = false
                }
            }
            level.isSelect = true
            cAdapter.notifyDataSetChanged()
            // 500ms 内的重复点击不处理
            if (System.currentTimeMillis() - lastTime < 500) {
                // lastTime is refreshed on ignored taps too, so taps every 300 ms keep being
                // dropped until a gap of at least 500 ms occurs.
                lastTime = System.currentTimeMillis()
                return@setOnItemClickListener
            }
            lastTime = System.currentTimeMillis()
            Handler().postDelayed({
                if (level.subList != null && level.subList.size > 0) {
                    // 如果有子集，则进入子级筛选
                    MemoryManager.getInstance().setCurrentLevels(level.subList)
                    // The child list was stored just above, and the new screen's setRecycleView
                    // reads it from MemoryManager.
                    Router.goCourseFilterActivity(mActivity, level.id, false)
                } else {
                    // 无子集，进入列表查看界面
                    Router.goOnlineModule(mActivity, level.name, level.id, false)
                }
            }, 200)
        }
        cAdapter.register(FilterLevel::class.java, binder)
        filterRecycle.adapter = cAdapter
    }

    var lastTime: Long = 0


    /**
     * 获取学科分类
     */
    private fun getData() {
        HttpUtils.getInstance().getNoneParam(
            mActivity, "api/WebOnlineCourse/GetMyOnlineDiffLeveTree", object :
                MyStringCallBack<ArrayList<FilterLevel>?>(mActivity) {
                override fun onSuccess(result: ArrayList<FilterLevel>?) {
                    if (result != null) {
                        // The root list fills both slots: the all-levels slot marks the tree as
                        // loaded for later screens, and the current-levels slot is what
                        // setRecycleView reads.
                        MemoryManager.getInstance().setAllFilterLevels(result)
                        MemoryManager.getInstance().setCurrentLevels(result)
                        setRecycleView()
                    }
                }
            })
    }
}
