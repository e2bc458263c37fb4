/*
 * Builds a profile screen with three tabbed pages (square, Q&A, circle), each created from the
 * same "id" intent extra. initUI sets the title bar, builds the pager and hides the follow control
 * when the profile belongs to the logged-in user. initViewpager creates the fragments, binds them
 * to the tab layout and then replaces each tab with a custom view. The selection listener switches
 * the text size, colour and underline between the selected and unselected styles. The order of
 * mFragmentList and titles must match, because tab i gets titles[i].
 */
package com.android.develop.ui.dynamic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.common.SPManager
import com.android.zjctools.utils.ZColor
import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_personal_home.*

/**
 * 个人主页
 *
 */
class PersonalHomeActivity : AppActivity() {
    lateinit var squareFragment: PersonalSquareFragment// 广场
    lateinit var questionFragment: PersonalQuestionFragment// 问答
    lateinit var circleFragment: PersonalCircleFragment// 圈子

    // Filled only in initViewpager; its order decides both the page order and which title each tab
    // shows.
    private var mFragmentList = ArrayList<Fragment>()
    var titles = arrayListOf(
        "广场",
        "问答",
        "圈子"
    )

    override fun layoutId(): Int {
        return R.layout.activity_personal_home
    }

    override fun initUI() {
        setTopTitle("个人主页")
        setTopBarBottomLine(8, R.color.transparent)

        initViewpager()// 初始化viewpager

        // 是否关注(自己不能关注自己)
        followStatus.visibility = if ((intent.getStringExtra("id") ?: "") == (SPManager.getInstance()
                .currUser.STAFF_ID ?: "")
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /** 初始化Viewpager */
    private fun initViewpager() {
        // All three pages receive the same profile id; each fragment forwards it as StaffId in its
        // own request.
        squareFragment = PersonalSquareFragment.newInstance(intent.getStringExtra("id") ?: "")
        questionFragment = PersonalQuestionFragment.newInstance(intent.getStringExtra("id") ?: "")
        circleFragment = PersonalCircleFragment.newInstance(intent.getStringExtra("id") ?: "")

        mFragmentList.add(squareFragment)
        mFragmentList.add(questionFragment)
        mFragmentList.add(circleFragment)

        val mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        personalPager.adapter = mAdapter

        // A limit of 3 keeps all pages alive, so switching tabs does not recreate a fragment and
        // trigger its initial load again.
        personalPager.offscreenPageLimit = mFragmentList.size// 设置预加载的页面数
        // setupWithViewPager creates the tabs from the adapter, so the custom-view loop below must
        // come after it to see a non-zero tabCount.
        personalTabLayout.setupWithViewPager(personalPager)
        personalTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // tab is force-unwrapped here, while the other two callbacks treat it as nullable.
                personalPager.currentItem = tab!!.position

                // The selected style is 18sp text in gray3 with the theme underline;
                // onTabUnselected reverts to 16sp zGray6 and clears the underline with resource 0.
                tab.customView?.findViewById<TextView>(R.id.personalTabTitleTv)?.textSize = 18f
                tab.customView?.findViewById<TextView>(R.id.personalTabTitleTv)
                    ?.setTextColor(ZColor.byRes(R.color.gray3))
                tab.customView?.findViewById<View>(R.id.personalTabLineTv)
                    ?.setBackgroundResource(R.drawable.shape_con2_app_theme)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.personalTabTitleTv)?.textSize = 16f
                tab?.customView?.findViewById<TextView>(R.id.personalTabTitleTv)?.setTextColor(
                    ZColor.byRes(R.color.zGray6)
                )
                tab?.customView?.findViewById<View>(R.id.personalTabLineTv)?.setBackgroundResource(0)
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {}
        })

        // 动态刷新标题
        var tabCount = personalTabLayout.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val mTab = personalTabLayout.getTabAt(i)
                val inflater = LayoutInflater.from(this)
                val view = inflater.inflate(R.layout.tab_personal_home, null)

                view.findViewById<TextView>(R.id.personalTabTitleTv).text = titles[i]
                mTab?.customView = view

                // Only tab 0 gets the selected style here, matching the page the pager shows
                // first; later changes are styled by the listener.
                if (i == 0) {
                    view.findViewById<TextView>(R.id.personalTabTitleTv)?.textSize = 18f
                    view.findViewById<TextView>(R.id.personalTabTitleTv)
                        ?.setTextColor(ZColor.byRes(R.color.gray3))
                    view.findViewById<View>(R.id.personalTabLineTv)
                        ?.setBackgroundResource(R.drawable.shape_con2_app_theme)
                }
            }
        }
    }

    // Left empty; all setup happens in initUI.
    override fun initData() {
    }

}
