/*
 * Shows an online course detail screen with three pager pages (introduction, catalog, materials)
 * behind custom tab views. initData builds the fragments and adapter and ties the tab layout to
 * the pager. It then creates the custom tab views and requests the course preview. Each successful
 * response goes to setData, which hands it to all three fragments and loads the cover image. Event
 * bus messages about exams, questionnaires and video study request the preview again without a
 * dialog, and one message closes the screen.
 */
package com.android.develop.ui.course

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.OnLineCoursePreResult
import com.android.develop.bean.OnLineLessonInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.zjctools.utils.ZColor
import com.androidkun.xtablayout.XTabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_online_detail.*

/**
 * 线上课程详情
 */
class OnLineCourseDetailActivity : AppActivity() {

    // Position of the selected tab, starting at 0; createTab and setSelectTab use it to style the
    // matching view and to move the pager.
    var mCurrIndex = 0
    private var mFragmentList: ArrayList<Fragment>? = null
    var mAdapter: AppFragmentPagerAdapter? = null
    var titles = arrayListOf("介绍", "目录", "资料")

    // Custom tab views in creation order, so index i is tab i; the tab listeners index this list
    // directly by tab position.
    private val mCustomTabs = ArrayList<View>()

    //其他
    var mEstimateInfo: OnLineLessonInfo? = null
    // Catalog entries that setData builds from the questionnaire and exam fields of the preview.
    var mExamInfo: OnLineLessonInfo? = null
    var mDetail: OnLineCoursePreResult? = null
    // When true, onDestroy posts event_online_study_lesson; nothing in this class sets it.
    var isRefreshStudy: Boolean = false

    var introduceFragment: OnLineIntroduceFragment? = null
    var lessonListFragment: OnLineLessonListFragment? = null
    var materialFragment: OnLineMaterialFragment? = null

    override fun initUI() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_online_detail
    }

    override fun initData() {
        //viewPage
        mFragmentList = ArrayList()
        // Fragment order must match titles: 0 introduction, 1 catalog, 2 materials. setData calls
        // these fields with !!, so they must be assigned before any response arrives.
        introduceFragment = OnLineIntroduceFragment.newInstance()
        mFragmentList?.add(introduceFragment!!)

        lessonListFragment = OnLineLessonListFragment.newInstance()
        mFragmentList?.add(lessonListFragment!!)

        materialFragment = OnLineMaterialFragment.newInstance()
        mFragmentList?.add(materialFragment!!)
        mAdapter = AppFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentList, titles
        )
        viewPager.adapter = mAdapter

        // With three pages, a limit of 3 keeps every fragment alive while swiping, so data passed
        // by setData is not lost.
        viewPager.offscreenPageLimit = 3
        xTabLayout.setupWithViewPager(viewPager)
        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                mCurrIndex = tab!!.position
                setSelectTab(mCustomTabs[tab.position])
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                setUnSelectTab(mCustomTabs[tab!!.position])
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

        })
        // Must come after setupWithViewPager, which creates the tabs whose custom views are
        // installed here.
        getTabViews()

        // The first load shows a loading dialog; later reloads triggered by events pass false.
        getPreDetail(true)
        addEventListener()

    }

    // Highlights the view, moves the pager to mCurrIndex, hides every divider and then shows at
    // most one: tab 1's divider when tab 0 is selected, tab 0's divider when tab 2 is selected,
    // and none when tab 1 is selected.
    private fun setSelectTab(view: View) {
        view.isSelected = true
        viewPager.currentItem = mCurrIndex
        view.setBackgroundResource(R.drawable.tab_common_grayf8_card)
        view.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.gray3))
        view.findViewById<TextView>(R.id.tvCount).setTextColor(ZColor.byRes(R.color.gray3))

        mCustomTabs?.forEach {
            it.findViewById<View>(R.id.tabDivider).visibility = View.GONE
        }

        if (mCurrIndex == 0) {
            mCustomTabs[1].findViewById<View>(R.id.tabDivider)?.let {
                it.visibility = View.VISIBLE
            }
        } else if (mCurrIndex == 2) {
            mCustomTabs[0].findViewById<View>(R.id.tabDivider)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun setUnSelectTab(view: View) {
        view.setBackgroundResource(R.drawable.shape_white_f8_padding2)
        view.isSelected = false
        view.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.zGray9))
        view.findViewById<TextView>(R.id.tvCount).setTextColor(ZColor.byRes(R.color.zGray9))
    }

    // Replaces each tab's view with one from createTab. Tab 1's divider is then shown to match the
    // starting selection at index 0, the same result setSelectTab gives for index 0.
    private fun getTabViews() {

        if (xTabLayout.tabCount > 0) {
            val mTabCount = xTabLayout.tabCount
            if (mTabCount > 0) {
                for (i in 0 until mTabCount) {
                    xTabLayout.getTabAt(i)?.let {
                        it.customView = createTab(i)
                    }
                }
            }
        }
        mCustomTabs[1].findViewById<View>(R.id.tabDivider).visibility = View.VISIBLE
    }


    // Inflates without attaching, appends the view to mCustomTabs, styles it as selected when
    // position equals mCurrIndex, and sets its title from titles.
    fun createTab(position: Int): View? {
        val tabView = LayoutInflater.from(mActivity).inflate(
            R.layout.widget_tab_lesson_status,
            xTabLayout, false
        )
        mCustomTabs.add(tabView)
        if (position == mCurrIndex) {
            tabView.setBackgroundResource(R.drawable.tab_common_grayf8_card)
            tabView.isSelected = true
            tabView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ZColor.byRes(R.color.gray3))
            tabView.findViewById<TextView>(R.id.tvCount)
                .setTextColor(ZColor.byRes(R.color.gray3))
        } else {
            tabView.setBackgroundResource(R.drawable.shape_white_f8_padding2)
        }
        tabView?.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = titles[position]
        }
        return tabView
    }


    // Ignored once the activity is finishing. The catalog list is the server lessons, then a
    // questionnaire entry (type 1) when QuestionnaireID is non-empty, then an exam entry (type 2)
    // when ExamID is non-empty. For example, 3 lessons plus both IDs give 5 entries, with the
    // questionnaire at index 3 and the exam at index 4.
    fun setData(result: OnLineCoursePreResult) {
        if (mActivity == null || mActivity.isFinishing != false) {
            return
        }
        mDetail = result
        // The course id comes from the "id" intent extra, or an empty string when it is absent.
        introduceFragment!!.setData(result, intent.getStringExtra("id") ?: "")

        val lessonList: ArrayList<OnLineLessonInfo> = arrayListOf()
        if (result.LessonList != null) {
            lessonList.addAll(result.LessonList)
        }
        //评估
        if (!TextUtils.isEmpty(result.QuestionnaireID)) {
            val item = OnLineLessonInfo()
            item.type = 1
            item.ID = result.QuestionnaireID
            item.Name = result.QuestionnaireName
            item.CatalogName = result.QuestionnaireName
            item.IsCompleted = result.QuestionnaireIsComplete
            // The label shows whether the questionnaire is completed.
            item.content = if (result.QuestionnaireIsComplete) "已填写" else "未填写"
            mEstimateInfo = item
            lessonList.add(item)
        }


        //考试
        if (!TextUtils.isEmpty(result.ExamID)) {
            val item = OnLineLessonInfo()
            item.type = 2
            item.ID = result.ExamID
            item.Name = result.ExamName
            item.CatalogName = result.ExamName
            item.Status = result.ExamStatus
            // ExamStatus 1 maps to passed, 2 to failed and 4 to awaiting grading; any other value,
            // such as 0 or 3, maps to not taken.
            item.content = if (result.ExamStatus == 1) {
                "已通过"
            } else if (result.ExamStatus == 2) {
                "未通过"
            } else if (result.ExamStatus == 4) {
                "待批改"
            } else {
                "未考试"
            }
            mExamInfo = item
            lessonList.add(item)
        }
        lessonListFragment!!.setData(lessonList, intent.getStringExtra("id") ?: "", mDetail!!)


        //资料
        materialFragment!!.setData(result)


        IMGLoader.load(ivBg, result.Cover)


    }



    // Observers are tied to this activity's lifecycle through observe(this). Three of the four
    // events reload the preview quietly, and one finishes the screen.
    private fun addEventListener() {

        LiveEventBus.get("event_finish_exam_list", EstimateInfo::class.java)
            .observe(this) {
                getPreDetail(false)
            }
        LiveEventBus.get("event_refresh_examination", Boolean::class.java)
            .observe(this) {
                getPreDetail(false)
            }
        LiveEventBus.get("event_finish_course_detail", Boolean::class.java)
            .observe(this) {
                finish()
            }
        LiveEventBus.get("event_learn_online_video", String::class.java)
            .observe(this) {
                getPreDetail(false)
            }
    }


    // Sends the intent's "id" extra as the single ID parameter; a null result is ignored, so the
    // screen keeps its previous data.
    private fun getPreDetail(showDialog: Boolean) {
        HttpUtils.getInstance().getOneParam(
            mActivity,
            "api/AppOnlineCourse/GetOnlineCoursePreview", "ID",
            intent.getStringExtra("id"),
            object : MyStringCallBack<OnLineCoursePreResult>(mActivity, showDialog) {
                override fun onSuccess(result: OnLineCoursePreResult?) {
                    result?.apply {
                        setData(this)
                    }
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells other screens to refresh study progress, but only when the flag was set.
        if (isRefreshStudy) {
            LiveEventBus.get<Any>("event_online_study_lesson").post(true)
        }
    }


}
