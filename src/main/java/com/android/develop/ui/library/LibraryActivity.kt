/*
 * Hosts a three-tab library screen whose ViewPager holds three LibraryFragment instances, created
 * with page types 1, 2 and 3 and the stored sort type. The display-type and sort-time buttons flip
 * a local value between 1 and 2 and push it to every fragment, and the sort choice is also saved
 * through SPManager. An "event_switch_library_sort" bus event makes the screen reread the saved
 * sort and apply it the same way. Tab styling is done by hand on custom tab views, so selection
 * state is shown through the listener's text colour and background changes.
 */
package com.android.develop.ui.library

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.common.SPManager
import com.android.develop.router.Router
import com.android.develop.utils.LibraryUtils
import com.android.zjctools.utils.ZColor
import com.androidkun.xtablayout.XTabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_library.*

class LibraryActivity : AppActivity() {
    private val mFragmentList = arrayListOf<Fragment>()
    lateinit var mAdapter: AppFragmentPagerAdapter
    lateinit var lastFragment: LibraryFragment
    lateinit var collectFragment: LibraryFragment
    lateinit var allFragment: LibraryFragment
    var titles = arrayListOf("最新上传", "我的收藏", "全部资料")
    // Flips between 1 and 2; only the in-memory value changes, it is not persisted like sortType.
    var showType = 1//展示类型
    var sortType = 2//排序类型

    override fun layoutId(): Int {
        return R.layout.activity_library
    }

    override fun initData() {
    }

    override fun initUI() {
        // Restores the last saved sort before the fragments are built, because initViewpager
        // passes sortType into each newInstance call.
        sortType = SPManager.getInstance().librarySort
        LibraryUtils.setSortIcon(sortType, sortTimeIv)
        setTopTitle("图书馆", R.color.gray3)
        initViewpager()
        showTypeIv.setOnClickListener {
            showType = if (showType == 1) 2 else 1
            showTypeIv.setImageResource(if (showType == 1) R.drawable.ic_sort_card else R.drawable.ic_sort_list)
            lastFragment.switchShowType(showType)
            collectFragment.switchShowType(showType)
            allFragment.switchShowType(showType)
        }
        sortTimeIv.setOnClickListener {
            sortType = if (sortType == 1) 2 else 1
            LibraryUtils.setSortIcon(sortType, sortTimeIv)
            SPManager.getInstance().putLibrarySort(sortType)
            lastFragment.switchSortType(sortType)
            collectFragment.switchSortType(sortType)
            allFragment.switchSortType(sortType)
        }

        // The Boolean payload is ignored; the saved sort in SPManager is treated as the value to
        // apply.
        LiveEventBus
            .get("event_switch_library_sort", Boolean::class.java)
            .observe(this) {
                sortType = SPManager.getInstance().librarySort
                LibraryUtils.setSortIcon(sortType, sortTimeIv)
                lastFragment.switchSortType(sortType)
                collectFragment.switchSortType(sortType)
                allFragment.switchSortType(sortType)
            }
        searchLibraryTv.setOnClickListener {
            Router.go(mActivity as Context, SearchLibraryActivity::class.java)
        }

        // Must come after setOnClickListener, which makes the view clickable again. Tab 0 starts
        // selected and the tab listener only runs on later selections, so clicks are blocked here
        // for the first page.
        sortTimeIv.isClickable = false
    }

    private fun initViewpager() {
        lastFragment = LibraryFragment.newInstance(1, sortType)
        collectFragment = LibraryFragment.newInstance(
            2,
            sortType
        )
        allFragment = LibraryFragment.newInstance(3, sortType)
        mFragmentList.add(lastFragment)
        mFragmentList.add(collectFragment)
        mFragmentList.add(allFragment)
        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList, titles)
        libraryPager.adapter = mAdapter
        // Equals 3, so all three fragments are kept alive off screen and each receives
        // switchShowType and switchSortType calls.
        libraryPager.offscreenPageLimit = mFragmentList.size
        libraryTabLayout.setupWithViewPager(libraryPager)
        libraryTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                libraryPager.currentItem = tab.position
                // Position 0 hides the sort button; in the other two tabs it is shown and
                // clickable.
                sortTimeIv.visibility = if (libraryPager.currentItem == 0) View.GONE else View.VISIBLE
                sortTimeIv.isClickable = libraryPager.currentItem != 0
                tab.customView?.findViewById<TextView>(R.id.libraryTabTitleTv)?.setTextColor(
                    ZColor.byRes(
                        R.color.white
                    )
                )
                tab.customView?.findViewById<TextView>(R.id.libraryTabTitleTv)
                    ?.setBackgroundResource(R.drawable.shape_conr25_app_theme)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.libraryTabTitleTv)
                    ?.setTextColor(ZColor.byRes(R.color.zGray6))
                tab?.customView?.findViewById<TextView>(R.id.libraryTabTitleTv)
                    ?.setBackgroundResource(R.drawable.shape_con25_gray9_stoke)
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

        })
        // Runs after setupWithViewPager has created one tab per adapter page, so tabCount is 3 and
        // titles[it] stays in range. The listener was attached after the tabs were set up, so the
        // initially selected first tab gets its selected styling here.
        for (it in 0 until libraryTabLayout.tabCount) {
            val tab = libraryTabLayout.getTabAt(it)
            val v: View = LayoutInflater.from(this).inflate(R.layout.tab_library, null)
            val tabTitle = v.findViewById(R.id.libraryTabTitleTv) as TextView
            tabTitle.text = titles[it]
            tab?.customView = v
            if (it == 0) {
                v.findViewById<TextView>(R.id.libraryTabTitleTv)?.setTextColor(
                    ZColor.byRes(
                        R.color.white
                    )
                )
                v.findViewById<TextView>(R.id.libraryTabTitleTv)
                    ?.setBackgroundResource(R.drawable.shape_conr25_app_theme)
            }
        }
    }
}
