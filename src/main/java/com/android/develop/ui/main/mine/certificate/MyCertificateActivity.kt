/*
 * Hosts two CertificateFragment pages, built with types 1 and 2, in a ViewPager driven by an
 * XTabLayout. Titles are matched to fragments by list position. Each fragment loads its own data,
 * so the activity only builds the pages and links the tabs to the pager.
 */
package com.android.develop.ui.main.mine.certificate

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.androidkun.xtablayout.XTabLayout

class MyCertificateActivity : AppActivity() {
    lateinit var mAdapter: AppFragmentPagerAdapter
    private var mFragmentList = ArrayList<Fragment>()
    /**
     * Order must match mFragmentList: the first title labels the type 1 page and the second labels
     * type 2.
     */
    var titles = arrayListOf(
        "等级证书", "课程证书"
    )

    override fun layoutId(): Int {
        return  R.layout.activity_certificate
    }

    override fun getValues() {
        setDarkTextStatusBar(true)
    }

    override fun initUI() {
        setTopTitle("我的证书", R.color.gray3)

        mFragmentList.add(CertificateFragment.newInstance(1))
        mFragmentList.add(CertificateFragment.newInstance(2))


        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        findViewById<ViewPager>(R.id.certificatePager).adapter = mAdapter
        // With two pages the limit is 2, so neither fragment is torn down when the user switches
        // tabs.
        findViewById<ViewPager>(R.id.certificatePager).offscreenPageLimit = mFragmentList.size
        findViewById<XTabLayout>(R.id.certificateTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.certificatePager))
        findViewById<XTabLayout>(R.id.certificateTabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {}
            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // tab!! assumes the library always passes a tab to this callback.
                findViewById<ViewPager>(R.id.certificatePager).currentItem = tab!!.position
            }
        })

    }

    /**
     * Left empty because each CertificateFragment starts its own request.
     */
    override fun initData() {

    }

}
