/*
 * Hosts three LiveFragment pages in a ViewPager tied to an XTabLayout with custom tab views, and
 * starts on the page given by the "type" extra. getTabViews creates the tab views in tab order, so
 * each mCustomTabs index equals a tab position. The selection listener and setTabCount both rely
 * on that match. The search icon opens lesson search.
 */
package com.android.develop.ui.course

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.router.Router
import com.android.zjctools.utils.ZColor
import com.androidkun.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.activity_live.*

/**
 * 直播课
 */

class LiveActivity : AppActivity() {
    // Current page position, seeded from "type"; createTab marks the tab at this index as
    // selected.
    var mCurrIndex = 0
    private var mFragmentList: ArrayList<Fragment>? = null

    var mAdapter: AppFragmentPagerAdapter? = null
    // Order must match the fragments in initViewPager: status 2 is the first tab, 1 the second and
    // 3 the third.
    var titles = arrayListOf("进行中", "待进行", "已结束")
    private val mCustomTabs = ArrayList<View>()


    override fun layoutId() = R.layout.activity_live

    override fun initData() {
    }

    override fun initUI() {
        mCurrIndex = intent.getIntExtra("type", 0)
        centerTitleView.text = "直播课程"
        //初始化列表fragment
        initViewPager()
        endIvView.setColorFilter(ZColor.byRes(R.color.gray3))
        endIvView.setImageResource(R.drawable.ic_searc_white)
        endIvView.visibility = View.VISIBLE
        endIvView.setOnClickListener {
            Router.goSearchLesson(mActivity, 2, 0, 0)
        }
    }

    /**
     * 初始化列表fragment
     */
    private fun initViewPager() {
        mFragmentList = ArrayList()
        // Status codes 2, 1 and 3 fill positions 0, 1 and 2, the same mapping setTabCount uses.
        mFragmentList?.add(LiveFragment.newInstance(2))
        mFragmentList?.add(LiveFragment.newInstance(1))
        mFragmentList?.add(LiveFragment.newInstance(3))

        //创建适配器
        mAdapter =
            AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)

        viewPager.adapter = mAdapter

        // With only three pages, a limit of 3 keeps every page alive while switching tabs.
        viewPager.offscreenPageLimit = 3

        //将tablayout与viewpager建立联系
        xTabLayout.setupWithViewPager(viewPager)

        // Keeps the custom view's selected flag in step with the tab and moves the pager to match.
        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                mCurrIndex = tab!!.position
                mCustomTabs[tab.position].isSelected = true
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                mCustomTabs[tab!!.position].isSelected = false
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
        // Tabs exist only after setupWithViewPager, so custom views are attached after it.
        getTabViews()
        // Position 0 is the pager's default, so only other indices need an explicit jump.
        if (mCurrIndex != 0) {
            viewPager.currentItem = mCurrIndex
        }
    }

    private fun setIndex() {
    }

    // Maps status to tab as 1→1, 2→0 and 3→2; e.g. setTabCount(3, 7) shows "7" on the ended tab,
    // and any other status writes nothing.
    fun setTabCount(status: Int, count: Int) {
        var index = 0

        var textView: TextView? = null

        if (status == 1) {
            //待进行
            index = 1
            textView = mCustomTabs[index].findViewById(R.id.tvCount)
        } else if (status == 2) {
            //进行中
            index = 0
            textView = mCustomTabs[index].findViewById(R.id.tvCount)
        } else if (status == 3) {
            //已结束
            index = 2
            textView = mCustomTabs[index].findViewById(R.id.tvCount)
        }

        textView?.text = count.toString()
    }

    private fun getTabViews() {
        if (xTabLayout.tabCount > 0) {
            for (i in 0..xTabLayout.tabCount - 1) {
                val tab = xTabLayout.getTabAt(i)
                tab?.customView = createTab(i)
            }
        }
    }

    // Each call appends to mCustomTabs, so tabs must be created once each and in position order
    // for the indices to line up.
    fun createTab(position: Int): View {
        val v =
            LayoutInflater.from(mActivity).inflate(R.layout.widget_tab_lesson_status, xTabLayout, false)
        // Inflated against the tab layout without attaching, leaving the tab to own the view.
        v?.findViewById<TextView>(R.id.tvTitle)?.text = titles[position]
        if (position == mCurrIndex) {
            v.isSelected = true
        }
        mCustomTabs.add(v)
        return v
    }
}
