/*
 * Shows score lists in four tabs. Each tab is an AchievementFragment created with a type from 1 to
 * 4, paired by position with a title and wired to a ViewPager through XTabLayout.
 */
package com.android.develop.ui.main.mine.achievement

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_achievement.*

class AchievementActivity : AppActivity() {

    private val mFragmentList = ArrayList<Fragment>()
    lateinit var mAdapter: AppFragmentPagerAdapter
    // Title order must match the order fragments are added in initUI, because the adapter pairs
    // them by index.
    var titles: ArrayList<String?> = arrayListOf("线下课程", "直播课程", "线上课程", "独立考试")

    override fun layoutId(): Int = R.layout.activity_achievement

    override fun getValues()  = setDarkTextStatusBar(true)

    override fun initUI() {
        setTopTitle("成绩查询", R.color.gray3)

        mFragmentList.add(AchievementFragment.newInstance(1))
        mFragmentList.add(AchievementFragment.newInstance(2))
        mFragmentList.add(AchievementFragment.newInstance(3))
        mFragmentList.add(AchievementFragment.newInstance(4))
        mAdapter = AppFragmentPagerAdapter(
            supportFragmentManager, mFragmentList, titles
        )

        achievementPager.adapter = mAdapter
        // A limit equal to the fragment count (4) keeps every page alive, so switching tabs does
        // not rebuild a fragment.
        achievementPager.offscreenPageLimit = mFragmentList.size
        achievementTabLayout.setupWithViewPager(achievementPager)
        // Selecting a tab moves the pager to that tab's position. The tab is assumed non-null.
        achievementTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                achievementPager.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
    }

    override fun initData() {
    }
}
