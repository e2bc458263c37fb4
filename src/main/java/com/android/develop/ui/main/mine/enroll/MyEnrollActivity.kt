/*
 * Hosts six EnrollFragment pages in a ViewPager under an XTabLayout, one page per enrollment
 * status filter. initUI builds the fragment list in the same order as titles, hands both lists to
 * the pager adapter and links the tab bar to the pager.
 */
package com.android.develop.ui.main.mine.enroll

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.androidkun.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.activity_my_enroll.*

class MyEnrollActivity : AppActivity() {

    lateinit var mAdapter: AppFragmentPagerAdapter

    private var mFragmentList = ArrayList<Fragment>()

    // Matched by index to mFragmentList, so changing either list means changing the other in the
    // same order.
    var titles = arrayListOf<String>("全部", "待审核", "已报名", "已完成", "已取消", "被拒绝")

    override fun layoutId(): Int {
        return R.layout.activity_my_enroll
    }

    override fun getValues() {

        setDarkTextStatusBar(true)
    }

    override fun initUI() {

        setTopTitle("我的报名", R.color.gray3)

        // The codes follow the status codes used by EnrollBinder: 1 waiting, 2 enrolled, 5
        // complete, 4 cancel, 3 reject. The last three run in reverse so they line up with 已完成,
        // 已取消 and 被拒绝.
        mFragmentList.add(EnrollFragment.newInstance(0))
        mFragmentList.add(EnrollFragment.newInstance(1))
        mFragmentList.add(EnrollFragment.newInstance(2))
        mFragmentList.add(EnrollFragment.newInstance(5))
        mFragmentList.add(EnrollFragment.newInstance(4))
        mFragmentList.add(EnrollFragment.newInstance(3))

        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)

        enrollPager.adapter = mAdapter
        // A limit equal to the page count (6) keeps every fragment alive once it is created, so
        // switching tabs does not rebuild its list.
        enrollPager.offscreenPageLimit = mFragmentList.size

        enrollTabLayout.setupWithViewPager(enrollPager)

        enrollTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: XTabLayout.Tab?) {

                // Moves the pager to the tapped tab's index.
                enrollPager.currentItem = tab!!.position
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }
        })
    }

    override fun initData() {

    }
}
