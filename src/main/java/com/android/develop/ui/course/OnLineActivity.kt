/*
 * Shows the user's online courses in three pager tabs (all, in progress, not started), each an
 * OnLineFragment built with one of the companion status codes. On every resume it requests a
 * progress header and the three tab counts over HTTP and writes them into the header views and the
 * custom tab views. The tab listener and setCounts look up mCustomTabs by tab position, so that
 * list must be filled once, in tab order, after the tabs exist. LiveEventBus events ask all three
 * fragments to refresh, and the search and filter buttons set shared filter state in MemoryManager
 * before navigating.
 */
package com.android.develop.ui.course

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppLazyFragmentPagerAdapter
import com.android.develop.bean.CourseCountInfo
import com.android.develop.bean.CourseProgressInfo
import com.android.develop.common.MemoryManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.zjctools.utils.ZColor
import com.androidkun.xtablayout.XTabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_lesson_up_line.*

class OnLineActivity : AppActivity() {
    // The order of adds to this list sets the page order, which must match titles.
    private var mFragmentList: ArrayList<Fragment>? = null
    var mAdapter: AppLazyFragmentPagerAdapter? = null
    // Holds the custom tab views in tab order; index j is tab j for the listener and for
    // setCounts.
    private val mCustomTabs = ArrayList<View>()
    var titles = arrayListOf("全部", "进行中", "未开始")
    // Starts at 0, so createTab highlights the first tab ("全部") when the tabs are built.
    var mCurrIndex = 0
    var ingFragment: OnLineFragment? = null
    var allFragment: OnLineFragment? = null
    var notBeingFragment: OnLineFragment? = null

    override fun initUI() {
        setTopBar(transparentType, "线上课程")
        getEndIvView().setColorFilter(ZColor.byRes(R.color.gray3))
        getEndIvView().setImageResource(R.drawable.ic_searc_white)
        getEndIvView().visibility = View.VISIBLE
        getEndIvView().setOnClickListener {
            //清空搜索筛选
            MemoryManager.getInstance().clearFilterActivity()
            Router.goSearchLesson(mActivity, 1, 0, 0)
        }
        initViewPager()

        findViewById<TextView>(R.id.filterTv).setOnClickListener {
            // Points currentLevels at allFilterLevels before the filter screen opens.
            MemoryManager.getInstance().currentLevels = MemoryManager.getInstance().allFilterLevels
            Router.goCourseFilterActivity(mActivity, "", true)
        }
    }

    private fun initViewPager() {
        mFragmentList = ArrayList()
        ingFragment = OnLineFragment.newInstance(STATUS_ING)
        notBeingFragment = OnLineFragment.newInstance(STATUS_NOT_BEING)
        allFragment = OnLineFragment.newInstance(STATUS_ALL)

        // Pages are added in the order all, in progress, not started, which differs from the order
        // the fragments were created above.
        mFragmentList?.add(allFragment!!)
        mFragmentList?.add(ingFragment!!)
        mFragmentList?.add(notBeingFragment!!)

        mAdapter = AppLazyFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        mViewPager.setAdapter(mAdapter)
        // A limit of 4 is more than the 3 pages, so once a page is created it stays attached while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(4)
        // This builds the tabs from the adapter titles; getTabViews relies on it, since it only
        // replaces tabs that already exist.
        xTabLayout.setupWithViewPager(mViewPager)

        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // mCurrIndex must be set before setSelectTab, because setSelectTab moves the pager
                // to mCurrIndex.
                mCurrIndex = tab!!.position
                setSelectTab(mCustomTabs.get(tab.position))
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                setUnSelectTab(mCustomTabs.get(tab!!.position))
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })
        // Runs after the listener is set; the custom views replace the default tab views and fill
        // mCustomTabs.
        getTabViews()
    }

    private fun setSelectTab(tab: View) {
        tab.isSelected = true
        // Keeps the pager on the same page as the tab that was just selected.
        mViewPager.setCurrentItem(mCurrIndex)
        tab.setBackgroundResource(R.drawable.tab_common_card)
        tab.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.gray3))
        tab.findViewById<TextView>(R.id.tvCount).setTextColor(ZColor.byRes(R.color.gray3))
    }

    private fun setUnSelectTab(tab: View) {
        // Resource 0 clears the card background.
        tab.setBackgroundResource(0)
        tab.isSelected = false
        tab.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.zGray9))
        tab.findViewById<TextView>(R.id.tvCount).setTextColor(ZColor.byRes(R.color.zGray9))
    }

    private fun getTabViews() {
        if (xTabLayout.tabCount > 0)
            for (j in 0 until xTabLayout.tabCount) {
                val tab: XTabLayout.Tab? = xTabLayout.getTabAt(j)
                tab?.customView = createTab(j)
            }
    }

    fun createTab(position: Int): View? {
        val tabView = LayoutInflater.from(mActivity)
            .inflate(R.layout.widget_tab_lesson_status, xTabLayout, false)
        // Views are appended in call order, so each further call would append again and shift the
        // indexes used elsewhere.
        mCustomTabs.add(tabView)
        //判断是否选中
        if (position == mCurrIndex) {
            tabView.setBackgroundResource(R.drawable.tab_common_card)
            tabView.isSelected = true
            tabView.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.gray3))
            tabView.findViewById<TextView>(R.id.tvCount).setTextColor(ZColor.byRes(R.color.gray3))
        } else {
            tabView.setBackgroundResource(0)
        }
        val tab_txt = tabView?.findViewById<TextView>(R.id.tvTitle)
        tab_txt?.text = titles[position]
        return tabView
    }

    /**
     * 设置线上课程头布局
     */
    fun setHeadCourseView(result: CourseProgressInfo?) {
        // A null response hides the whole header.
        if (result == null) {
            rvHeaderLesson.visibility = View.GONE
            return
        }
        rvHeaderLesson.visibility = View.VISIBLE
        // The "上次学习" line appears only when both CourseID and Name are non-empty.
        if (TextUtils.isEmpty(result?.CourseID) || TextUtils.isEmpty(result?.Name)) {
            tvCourseName.visibility = View.GONE
        } else {
            tvCourseName.visibility = View.VISIBLE
            tvCourseName.text = "上次学习：${result?.Name}"
        }
        tvHasCount.text = "${result.Learned}"
        tvAllCount.text = "${result.All}"
        tvProgress.text = "${result.Rate}"
        // Rate is converted to a double and truncated, so 45.7 draws as 45, against a maximum of
        // 1000.
        cirProgress.setProgress(result.Rate.toDouble().toInt(), 1000)
        tvStatus.text = result.ButtonText
        tvStatus.setOnClickListener {
            // The click opens the detail screen for the course in this response.
            Router.goOnlineCourseDetail(mActivity, result?.CourseID)
        }
    }

    /**
     * 设置未开始，进行中，全部的数量
     */
    fun setCounts(result: CourseCountInfo?) {
        // With no data, every tab count shows "0".
        if (result == null) {
            for (view in mCustomTabs) {
                view?.findViewById<TextView>(R.id.tvCount)?.text = "0"
            }
            return
        }
        // Indexes 0, 1 and 2 follow the page order: all, in progress, not started.
        mCustomTabs[0]?.findViewById<TextView>(R.id.tvCount)?.text = "${result.AllCount}"
        mCustomTabs[1]?.findViewById<TextView>(R.id.tvCount)?.text = "${result.TraningCount}"
        mCustomTabs[2]?.findViewById<TextView>(R.id.tvCount)?.text = "${result.WaitingCount}"
    }

    override fun layoutId() = R.layout.activity_lesson_up_line

    override fun initData() {
        addJoinEventListener()
        addLessonEventListener()
    }

    // Fetching on every resume lets the header and counts pick up changes made on other screens.
    override fun onResume() {
        super.onResume()
        getHeaderLessonData()
        getTabCountData()
    }

    /**
     * 获取课程头信息
     */
    fun getHeaderLessonData() {
        // A GET request with no parameters; the result goes to setHeadCourseView even when it is
        // null.
        HttpUtils.getInstance()
            .getNoneParam(
                mActivity,
                "api/AppOnlineCourse/GetMyOnlineCourseRate",
                object : MyStringCallBack<CourseProgressInfo?>(mActivity, false) {
                    override fun onSuccess(result: CourseProgressInfo?) {
                        setHeadCourseView(result)
                    }
                })
    }

    /**
     * 获取线上课程，tab上面的数量
     */
    fun getTabCountData() {
        // A POST request with no parameters; a null result resets the counts to "0".
        HttpUtils.getInstance()
            .postNoneParam(
                mActivity,
                "api/AppOnlineCourse/QueryMyOnlineCourseTab",
                object : MyStringCallBack<CourseCountInfo?>(mActivity, false) {
                    override fun onSuccess(result: CourseCountInfo?) {
                        setCounts(result)
                    }
                })
    }

    //加入学习监听
    private fun addJoinEventListener() {
        // The observer is tied to this activity's lifecycle, and the Boolean payload is ignored.
        LiveEventBus.get("event_online_list_by_join", Boolean::class.java).observe(this, {
            setNeedFresh()
        })
    }

    // Null-safe calls skip any fragment that was never created.
    private fun setNeedFresh() {
        ingFragment?.setNeedFresh()
        notBeingFragment?.setNeedFresh()
        allFragment?.setNeedFresh()
    }

    //课程事件监听，刷新列表
    private fun addLessonEventListener() {
        LiveEventBus.get("event_online_list_by_lesson", Boolean::class.java).observe(this, {
            setNeedFresh()
        })
    }

    // These status codes are passed to OnLineFragment.newInstance, one for each page.
    companion object {
        var STATUS_ING = 1
        var STATUS_NOT_BEING = 3
        var STATUS_ALL = 20
    }
}
