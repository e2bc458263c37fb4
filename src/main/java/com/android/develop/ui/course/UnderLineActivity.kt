/*
 * Home screen for offline courses with three tabs, "进行中", "待进行" and "全部". Each tab is backed by an
 * UnderLineFragment page. initUI sets up the top bar and the search button, then initViewPager
 * builds the pages, the adapter and the tab-to-pager link. It then swaps every tab for a custom
 * view and asks the server for per-tab counts. mCustomTabs holds those custom views in tab order.
 * The selection listener and setTabCount index into that list by tab position, so it must be
 * filled before either of them uses it.
 */
package com.android.develop.ui.course

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppLazyFragmentPagerAdapter
import com.android.develop.bean.CourseTabCountInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.androidkun.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.activity_under_line.*

/**
 * describe:线下课首页
 */
class UnderLineActivity : AppActivity() {
    override fun initUI() {

        setTopBar(transparentType, "线下课程")
        endIvView.setImageResource(R.drawable.ic_search_gray)
        endIvView.visibility = View.VISIBLE
        // The search icon opens lesson search with the arguments 3, 0, 0.
        endIvView.setOnClickListener {
            //跳转搜索
            Router.goSearchLesson(mActivity, 3, 0, 0)
        }

        initViewPager()
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_under_line
    }

    // Pages are stored in tab order, so index i here matches titles[i] and tab i.
    private var mFragmentList = ArrayList<Fragment>()

    var ingFragment: OnLineFragment? = null
    var mustFragment: OnLineFragment? = null
    var selectFragment: OnLineFragment? = null

    // createTab reads a tab's label by position from this list, so its order must match
    // mFragmentList.
    var titles = arrayListOf("进行中", "待进行", "全部")

    /**
     * 初始化ViewPage
     */
    var mAdapter: AppLazyFragmentPagerAdapter? = null
    // This starts at 0, so the first tab's custom view is created already selected.
    var mCurrIndex = 0//当前的页数
    private fun initViewPager() {
        // The three pages receive the arguments 1, 2 and 4, in the same order as titles.
        mFragmentList.add(UnderLineFragment.newInstance(1))
        mFragmentList.add(UnderLineFragment.newInstance(2))
        mFragmentList.add(UnderLineFragment.newInstance(4))

//默认三个
        underLinePager.offscreenPageLimit = 3
        mAdapter = AppLazyFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentList,
            titles
        )
        underLinePager.adapter = mAdapter
        // setupWithViewPager creates one tab per adapter page. getTabViews therefore has to run
        // after this line, or it finds no tabs.
        underLineTab.setupWithViewPager(underLinePager)
        // The listener keeps each custom view's selected state in step with the tabs, records
        // mCurrIndex and moves the pager to the chosen page.
        underLineTab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
                // tab.position is used as an index into mCustomTabs, which relies on getTabViews
                // having added one view per tab in order.
                mCustomTabs[tab.position].isSelected = false
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                mCurrIndex = tab.position
                mCustomTabs[tab.position].isSelected = true
                underLinePager.currentItem = tab.position
            }
        })
        // The custom views must exist before getTabCount's response arrives, because setTabCount
        // writes into mCustomTabs.
        getTabViews()
        getTabCount()
    }

    private val mCustomTabs:ArrayList<View> = ArrayList()

    private fun getTabViews() {
        // With zero tabs no custom views are created and mCustomTabs stays empty.
        if (this.underLineTab.tabCount > 0) {
            for (i in 0 until this.underLineTab.tabCount) {
                val tab = underLineTab.getTabAt(i)
                // createTab appends each view to mCustomTabs as it builds it, so tab i ends up
                // matching list index i.
                tab?.customView = createTab(i)
            }
        }
    }

    /**
     * 创建指定位置的自定义tab视图
     */
    fun createTab(position: Int): View {
        // Inflating with the tab layout as parent but attachToRoot false gives correct layout
        // params without adding the view twice.
        val itemTab = LayoutInflater.from(mActivity).inflate(R.layout.widget_tab_lesson_status, underLineTab, false)

        val title: TextView? = itemTab.findViewById(R.id.tvTitle)
        title?.text = titles[position]
        // Only the tab at mCurrIndex starts selected; the listener updates the others later.
        if(position == mCurrIndex){
            itemTab.isSelected = true
        }
        mCustomTabs.add(itemTab)
        return itemTab
    }

    // Index 0 gets traningCount, index 1 gets waitingCount and the last view gets allCount. With
    // three tabs the last index is 2.
    internal fun setTabCount(result: CourseTabCountInfo){
        mCustomTabs[0].findViewById<TextView>(R.id.tvCount)?.text = "${result.traningCount}"
        mCustomTabs[1].findViewById<TextView>(R.id.tvCount)?.text = "${result.waitingCount}"
        mCustomTabs[mCustomTabs.size-1].findViewById<TextView>(R.id.tvCount)?.text = "${result.allCount}"
    }

    private fun getTabCount() {
        val params: HashMap<Any, Any> = HashMap()
        // Posts an empty parameter map; the response is parsed into a CourseTabCountInfo.
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/AppOffLine/MyOffLineCourseTab",
            params,
            object : MyStringCallBack<CourseTabCountInfo>(mActivity) {
                override fun onSuccess(t: CourseTabCountInfo?) {
                    // A null result leaves the tab counts as they are.
                    t?.run {
                        setTabCount(this)
                    }
                }
            }
        )
    }
}
