/*
 * Shows the user's saved items as four tabbed pages: courses, library, square and Q&A. initUI
 * builds the pages and hands them to a pager adapter together with titles. The watermark layer
 * over the pages starts hidden and is toggled each time a tab is selected.
 */
package com.android.develop.ui.dynamic

import android.view.View
import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.ui.library.LibraryFragment
import com.android.develop.utils.StringUtils
import com.androidkun.xtablayout.XTabLayout
import com.tencent.liteav.demo.play.view.WaterMarkBg
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : AppActivity() {
    private var mFragmentList = ArrayList<Fragment>()

    override fun layoutId(): Int {
        return R.layout.activity_my_collect
    }
    // Titles are matched to mFragmentList by index, so both lists must keep the same order and
    // length.
    var titles = arrayListOf<String>("课程","图书馆","广场","问答")
    lateinit var mAdapter: AppFragmentPagerAdapter
    override fun getValues() {
        setDarkTextStatusBar(true)
    }
    override fun initUI() {
        setTopTitle("我的收藏",R.color.gray3)
        mFragmentList.add(CourseCollectFragment())
        mFragmentList.add(LibraryFragment.newInstance(2, 1))
        mFragmentList.add(DynamicCollectFragment.newInstance(1,"collect"))
        mFragmentList.add(DynamicCollectFragment.newInstance(2,"collect"))

        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        collectPager.adapter = mAdapter
        // Using the page count as the limit keeps all four fragments alive instead of recreating
        // them while swiping.
        collectPager.offscreenPageLimit = mFragmentList.size
        collectTabLayout.setupWithViewPager(collectPager)
        collectTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Setting currentItem here keeps the pager in step with the chosen tab.
                collectPager.currentItem = tab!!.position
                // Positions 0 and 1 hide the watermark and positions 2 and 3 show it, so the
                // course and library tabs appear without it.
                if(collectPager.currentItem ==0 || collectPager.currentItem ==1){
                    myCollectWaterView.visibility = View.GONE
                }else{
                    myCollectWaterView.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
        // Starts hidden to match the first tab, position 0.
        myCollectWaterView.visibility = View.GONE
        val list = arrayListOf<String>(StringUtils.getWaterString())
        myCollectWaterView.background = WaterMarkBg(mActivity, list, -30,14)
    }

    override fun initData() {
    }
}
