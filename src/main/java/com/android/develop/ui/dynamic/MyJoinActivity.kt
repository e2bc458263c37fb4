/*
 * Shows the user's own posts and replies for one forum section as two tabs, choosing the section
 * from the intent's "type" extra. initUI maps that extra to mType and the tab titles. initData
 * then builds JoinPublishFragment and JoinReplyFragment with mType, so it depends on initUI having
 * run first.
 */
package com.android.develop.ui.dynamic

import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.utils.StringUtils
import com.tencent.liteav.demo.play.view.WaterMarkBg
import kotlinx.android.synthetic.main.activity_dynamic_my_part.*

/**
 * 我参与的
 */
class MyJoinActivity : AppActivity() {
    var mType = 0 // 1 广场 2 问答
    private var mFragmentList: ArrayList<Fragment>? = null
    var mAdapter: AppFragmentPagerAdapter? = null

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_my_part
    }

    // These are default titles; initUI replaces them before the adapter reads them.
    var titles = arrayListOf("我发表的", "我回复的")
    override fun initUI() {
        if (intent.getStringExtra("type") == "square") {
            titles = arrayListOf("我发表的", "我回复的")
            mType = 1
        } else if (intent.getStringExtra("type") == "question") {
            mType = 2
            titles = arrayListOf("我的提问", "我的回答")
        } else {
            // An unknown type leaves mType at 0. That gives an empty top-bar title and makes
            // JoinReplyFragment treat the page as the question section.
            showToast("未知类型")
        }
        val list = arrayListOf<String>(StringUtils.getWaterString())
        myJoinWaterView.background = WaterMarkBg(mActivity, list, -30,14)
        setTopTile()
    }

    private fun setTopTile() {
        setTopBar(transparentType, when (mType) {
            1 -> {
                "我参与的"
            }
            2 -> {
                "我的问答"
            }
            else -> {
                ""
            }
        })
    }

    override fun initData() {
        mFragmentList = ArrayList()
        mFragmentList!!.add(JoinPublishFragment.newInstance(mType))
        mFragmentList!!.add(JoinReplyFragment.newInstance(mType))
        // Keeps both pages in memory while swiping.
        viewPager.offscreenPageLimit = 2
        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        viewPager.adapter = mAdapter
        xTabLayout.setupWithViewPager(viewPager)
    }
}
