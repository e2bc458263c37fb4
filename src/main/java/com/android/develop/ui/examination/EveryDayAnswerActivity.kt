/*
 * Shows two EveryDayAnswerFragment tabs, created with arguments 3 and 4, in a ViewPager linked to
 * xTabLayout. The screen closes whenever "event_finish_exam_list" is posted.
 */
package com.android.develop.ui.examination

import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppLazyFragmentPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_every_day_answer.*

/**
 * 每日答题
 */
class EveryDayAnswerActivity : AppActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_every_day_answer
    }

    // Titles are matched to mFragmentList by position, so their order must follow the fragments.
    var titles = arrayListOf("通用答题", "专项答题")
    private  var mFragmentList = ArrayList<Fragment>()
    override fun initUI() {
        getCenterTitleView().text = "每日答题"
        mFragmentList.add(EveryDayAnswerFragment.newInstance(3))
        mFragmentList.add(EveryDayAnswerFragment.newInstance(4))
        val adapter =
            AppLazyFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        mViewPager.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        mViewPager.offscreenPageLimit = 2
        //绑定
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun initData() {
        // Observing with this activity ties the subscription to its lifecycle.
        LiveEventBus.get("event_finish_exam_list", Any::class.java).observe(this) {
            finish()
        }
    }
}
