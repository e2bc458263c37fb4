/*
 * Shows the user's courses or exams of one kind as swipeable tabbed pages, each tab with a count
 * badge. initUI turns the "type" extra into mRequestType, the header title and the tab titles.
 * initData builds one fragment per tab, binds the pager and tab strip, swaps in custom tab views
 * and requests the counts. mCustomTabs holds those views in tab order, so a tab's position is its
 * index there, and initData depends on state that initUI sets.
 */
package com.android.develop.ui.cultivate

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.bean.CourseTabCountInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.cultivate.CultivateFragment.Companion.newInstance
import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_cultivate_list.*

/**
 * 课程列表
 *
 */
class CultivateListActivity : AppActivity() {
    var mAdapter: AppFragmentPagerAdapter? = null
    var mCurrIndex = 0
    private var mFragmentList: ArrayList<Fragment>? = null

    var titles = arrayListOf("全部", "进行中", "待进行")
    var mRequestType = 1

    override fun initUI() {
        // Maps the extra to the request type: 1 stays 1, 2 becomes 3, 3 becomes 2 and 6 becomes 4,
        // while any other value keeps the default 1.
        when (intent.getIntExtra("type", 1)) {
            1 -> {
                mRequestType = 1
                centerTitleView.text = "我的线上课程"
                // Type 1 has only two pages, so the third title is dropped to match the two
                // fragments initData creates.
                titles = arrayListOf("全部", "进行中")
            }
            2 -> {
                mRequestType = 3
                centerTitleView.text = "我的直播课程"
            }
            3 -> {
                mRequestType = 2
                centerTitleView.text = "我的线下课程"
            }
            6 -> {
                centerTitleView.text = "我的独立考试"
                titles = arrayListOf("全部", "进行中", "已结束")
                mRequestType = 4
            }
        }
        endIvView.setImageResource(R.drawable.ic_search_gray)
        endIvView.visibility = View.VISIBLE
        endIvView.setOnClickListener { v -> Router.goSearchLesson(mActivity, 4, mRequestType, 0) }
    }

    override fun initData() {
        mFragmentList = ArrayList()
        (mFragmentList as ArrayList<Fragment>).add(newInstance(3, mRequestType))
        mFragmentList?.add(newInstance(1, mRequestType))
        // The page limit equals the page count, so every page stays alive while swiping: two pages
        // for type 1, three otherwise, with the third built with 4 for type 4 and with 2 for types
        // 2 and 3.
        when (mRequestType) {
            1 -> viewPager.offscreenPageLimit = 2
            else -> {
                mFragmentList?.add(newInstance(if (mRequestType == 4) 4 else 2, mRequestType))
                viewPager.offscreenPageLimit = 3
            }
        }
        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        viewPager.adapter = mAdapter
        xTabLayout.setupWithViewPager(viewPager)
        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                mCurrIndex = tab.position
                mCustomTabs[tab.position].isSelected = true
                viewPager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
                mCustomTabs[tab.position].isSelected = false
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
        getTabViews()
        getTabCount()
    }


    fun createTab(position: Int): View {
        val v: View = LayoutInflater.from(mActivity)
                .inflate(R.layout.widget_tab_lesson_status, xTabLayout, false)
        val mTitle = v.findViewById<TextView>(R.id.tvTitle)
        mTitle?.text = titles[position]
        if (position == mCurrIndex) v.isSelected = true
        // Appending here keeps mCustomTabs in position order as long as tabs are created from 0
        // upward, which the selection listener and setTabCount rely on.
        mCustomTabs.add(v)
        return v
    }

    private val mCustomTabs = ArrayList<View>()
    private fun getTabViews() {
        if (xTabLayout.tabCount > 0) {
            var i = 0
            val count = xTabLayout.tabCount
            if (count > 0) {
                do {
                    //设置tab标题样式
                    val tab = xTabLayout.getTabAt(i)
                    tab?.customView = createTab(i)
                } while (++i < count)
            }
        }
    }


    /**
     * 获取标题数
     */
    private fun getTabCount() {
        // Asks the server for the per-tab counts of this request type; a null result leaves the
        // badges unchanged.
        HttpUtils.getInstance().getOneParam(mActivity, "api/AppTrainRecord/GetTab",
                "Type", mRequestType.toString(), object : MyStringCallBack<CourseTabCountInfo>(mActivity) {
            override fun onSuccess(result: CourseTabCountInfo?) {
                if (result != null) {
                    setTabCount(result)
                }
            }
        })
    }


    /**
     * 设置标题数
     */
    fun setTabCount(result: CourseTabCountInfo) {
        // Fills the badges: the first tab gets allCount and the second traningCount, while the
        // last tab gets tranEnd for type 4 or waitingCount for types 2 and 3; type 1 has only two
        // tabs, so no third badge is set.
        var count: TextView? = mCustomTabs[0].findViewById(R.id.tvCount)
        count?.text = result.allCount.toString()
        count = mCustomTabs[1].findViewById(R.id.tvCount)
        count?.text = result.traningCount.toString()
        if (mRequestType == 4) {
            count = mCustomTabs[mCustomTabs.size - 1].findViewById(R.id.tvCount)
            count?.text = result.tranEnd.toString()
        } else if (mRequestType != 1) {
            count = mCustomTabs[mCustomTabs.size - 1].findViewById(R.id.tvCount)
            count?.text = result.waitingCount.toString()
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_cultivate_list
    }
}
