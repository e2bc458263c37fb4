/*
 * Runs a keyword search screen whose list and backend request depend on the integer "search_type"
 * extra. initUI registers the matching binder on cAdapter, and initData wires the input, clear
 * button and refresh layout so that a search runs on the keyboard search key, on pull-to-refresh
 * or on load-more. search adds the keyword to paging parameters under a type-specific key and
 * hands off to one of three request methods. Each success callback updates its binder's count and
 * passes the rows to bindListData. Timers held by the course and cultivate binders are cleared on
 * each first page and again in onDestroy.
 */
package com.android.develop.ui.course

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.CourseResult
import com.android.develop.bean.CultivateExam
import com.android.develop.bean.CultivateInfo
import com.android.develop.bean.CultivateResult
import com.android.develop.bean.ExaminationInfo
import com.android.develop.bean.ExaminationResult
import com.android.develop.bean.PageResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.ui.cultivate.CultivateBinder
import com.android.develop.ui.cultivate.CultivateExamBinder
import com.android.develop.ui.examination.ExaminationBinder
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZToast
import kotlinx.android.synthetic.main.activity_lesson_search.*

class CourseSearchActivity : AppActivity() {
    // Created in initUI for every mType, but registered on the adapter only for types 1 to 3.
    var courseBinder: CourseBinder? = null
    // 1, 2, 3: course search; 4: cultivate search; 5: examination search
    var mType: Int = 2
    // mType must be read from the intent before anything else, because both the binder setup here
    // and every later search branch on it.
    override fun initUI() {
        mType = intent.getIntExtra("search_type", 2)
        setEmptyImage(R.drawable.bg_empty_search)
        setEmptyDesc("搜索结果为空")
        courseBinder = CourseBinder(mActivity, mType)
        // Branches 1 to 3 are identical; the course type only changes the request key and endpoint
        // later on.
        when (mType) {
            1 -> {
                cAdapter.setItems(cItems)
                cAdapter.register(CourseInfo::class.java, courseBinder!!)
                recycleView.setBackgroundColor(ZColor.byRes(R.color.transparent))
                recycleView.adapter = cAdapter
            }
            2 -> {
                cAdapter.setItems(cItems)
                cAdapter.register(CourseInfo::class.java, courseBinder!!)
                recycleView.setBackgroundColor(ZColor.byRes(R.color.transparent))
                recycleView.adapter = cAdapter
            }
            3 -> {
                cAdapter.setItems(cItems)
                cAdapter.register(CourseInfo::class.java, courseBinder!!)
                recycleView.setBackgroundColor(ZColor.byRes(R.color.transparent))
                recycleView.adapter = cAdapter
            }
            // The cultivate list registers two row classes, so it can show either CultivateInfo or
            // CultivateExam rows depending on what the response contains.
            4 -> {
                recycleView.setBackgroundColor(ZColor.byRes(R.color.transparent))
                val type = intent.getIntExtra("cultivate_type", 1)
                cultivateBinder = CultivateBinder(mActivity, type)
                singleBinder = CultivateExamBinder(mActivity, true)
                cAdapter.register(CultivateInfo::class.java, cultivateBinder!!)
                cAdapter.register(CultivateExam::class.java, singleBinder!!)
                cAdapter.setItems(cItems)
                recycleView.adapter = cAdapter
            }
            5 -> {
                // The binder gets a boolean, true only when exam_type is 2; this branch leaves the
                // list background unchanged.
                val examType = intent.getIntExtra("exam_type", 1)
                examtionBinder = ExaminationBinder(mActivity, examType == 2)
                cAdapter.setItems(cItems)
                cAdapter.register(ExaminationInfo::class.java, examtionBinder!!)
                recycleView.adapter = cAdapter
            }
        }
    }

    // These binders are assigned only in the initUI branch for their type and stay null otherwise,
    // which is why they are always called with ?. later.
    var cultivateBinder: CultivateBinder? = null
    var singleBinder: CultivateExamBinder? = null
    var examtionBinder: ExaminationBinder? = null

    override fun initData() {
        // Clearing the text also hides this button through the TextWatcher below.
        ivClose.setOnClickListener {
            evInput.setText("")
        }
        // Load-more skips resetRequest, so the paging state from the previous request is kept and
        // results are appended; with empty input nothing is fetched.
        mRefreshLayout.setOnLoadMoreListener {
            if (!TextUtils.isEmpty(evInput.text)) {
                search(false)
            }
            // The indicator is stopped after a fixed 500 ms delay whether or not the request has
            // finished.
            mRefreshLayout.finishLoadMore(500)
        }
        // A refresh restarts the query from its reset state, the same way the keyboard search key
        // does.
        mRefreshLayout.setOnRefreshListener {
            if (!TextUtils.isEmpty(evInput.text)) {
                resetRequest()
                search(true)
            }
            mRefreshLayout.finishRefresh(500)
        }
        // Only IME_ACTION_SEARCH is consumed (returns true); any other action returns false so its
        // default handling still runs.
        evInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                when (p1) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        hideSoftKey()
                        if (!TextUtils.isEmpty(evInput.text)) {
                            resetRequest()
                            search(true)
                        } else {
                            ZToast.create().showNormal("请输入搜索内容")
                        }
                        return true
                    }
                }
                return false
            }
        })
        // Keeps the clear button visible only while the input holds text.
        evInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivClose.visibility = View.GONE
                } else {
                    if (ivClose.visibility == View.GONE) ivClose.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Opens the keyboard on the input as soon as the screen is set up.
        showSoftKeyboard(evInput)
    }

    // page is read at call time, so resetRequest has to run before this for a new query to start
    // from its first page.
    private fun getMapParam(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = 20
        return map
    }


    // isDialog is true for a new query and false for load-more, and it is passed on to the
    // callback.
    private fun search(isDialog: Boolean) {
        val map = getMapParam()
        when (mType) {
            2 -> {
                map["COURSE_NAME"] = evInput.text.toString()
                getCourseList(isDialog, map)
            }
            1 -> {
                // Type 1 uses CourseName while types 2 and 3 use COURSE_NAME as the keyword key.
                map["CourseName"] = evInput.text.toString()
                getCourseList(isDialog, map)
            }
            3 -> {
                map["COURSE_NAME"] = evInput.text.toString()
                getCourseList(isDialog, map)
            }
            4 -> {
                // Reads the same extra as initUI, so the Type sent here always matches the binder
                // set up there.
                val type = intent.getIntExtra("cultivate_type", 1)
                map["Type"] = type
                map["Search"] = evInput.text.toString()
                getCultivate(isDialog, map)
            }
            5 -> {
                val examType = intent.getIntExtra("exam_type", 1)
                map["COURSE_NAME"] = evInput.text.toString()
                map["Type"] = examType
                getExamination(isDialog, map)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_lesson_search
    }

    private fun getCourseList(isDialog: Boolean, map: Map<String, Any>) {
        // The else branch yields an empty path but cannot be reached, since search only calls this
        // for types 1 to 3.
        val api: String = when (mType) {
            // Type 1 adds the current user's STAFF_NO to the path as a query parameter, while the
            // keyword travels in the posted map.
            1 -> "api/AppOnlineCourse/SearchMyOnlineCourseAPPLearnRecordFormat?staffCode=${SPManager.getInstance().currUser.STAFF_NO}"
            2 -> "api/AppOnLive/GetAppOnLiveCourseListFormat"
            3 -> "api/AppOffLine/MyOffLineCourseLearnRecordFormat"
            else -> ""
        }
        HttpUtils.getInstance().postMap(mActivity, api, map,
            object : MyStringCallBack<CourseResult>(mActivity, isDialog) {
                override fun onSuccess(result: CourseResult?) {
                    // Drops results that arrive after the activity has gone or is finishing, so no
                    // views are touched.
                    if (mActivity == null || mActivity!!.isFinishing) return
                    // Any new first page replaces the list, so timers started for the old rows are
                    // cancelled and reset first.
                    if (page == 1) {
                        courseBinder?.cancelAllTimers()
                        courseBinder?.resetAllTimers()
                    }
                    result?.run {
                        // Read before bindListData adds this page: page 1 counts the new rows
                        // alone, a later page adds them to the rows already in cItems.
                        courseBinder?.searchAllCount = (if (page == 1) 0 else cItems.size) + Items.size
                        bindListData(Items, TotalItemCount)
                    }
                }
            })
    }

    private fun getCultivate(isDialog: Boolean, map: Map<String, Any>) {
        val type = intent.getIntExtra("cultivate_type", 1)
        // Both branches post to the same endpoint; cultivate_type 4 only changes how the response
        // is parsed (PageResult with lowercase items and totalItemCount) and which binder gets the
        // count.
        if (type == 4) {
            HttpUtils.getInstance().postMap(mActivity, "api/AppTrainRecord/QueryRecordListFormat", map,
                object : MyStringCallBack<PageResult<CultivateExam>>(mActivity, isDialog) {
                    override fun onSuccess(result: PageResult<CultivateExam>?) {
                        if (mActivity == null || mActivity!!.isFinishing) return
                        result?.run {
                            // Example: a later page with 40 rows already in cItems and 20 new
                            // items sets searchCount to 60.
                            singleBinder?.searchCount =(if (page == 1) 0 else cItems.size) + items.size
                            bindListData(items, totalItemCount)
                        }
                    }
                })
        } else {
            // Unlike the type 4 branch, this one clears cultivateBinder timers on the first page.
            HttpUtils.getInstance().postMap(mActivity, "api/AppTrainRecord/QueryRecordListFormat", map,
                object : MyStringCallBack<CultivateResult>(mActivity, isDialog) {
                    override fun onSuccess(result: CultivateResult?) {
                        if (mActivity == null || mActivity!!.isFinishing) return
                        if (page == 1) {
                            cultivateBinder?.cancelAllTimers()
                            cultivateBinder?.resetAllTimers()
                        }
                        result?.run {
                            cultivateBinder?.searchCount = (if (page == 1) 0 else cItems.size) + Items.size
                            bindListData(Items, TotalItemCount)
                        }
                    }
                })

        }

    }

    private fun getExamination(isDialog: Boolean, map: Map<String, Any>) {
        HttpUtils.getInstance().postMap(mActivity, "api/AppExaminationBank/GetExaminationTitle", map,
            object : MyStringCallBack<ExaminationResult>(mActivity, isDialog) {
                override fun onSuccess(result: ExaminationResult?) {
                    if (mActivity == null || mActivity!!.isFinishing) return
                    result?.run {
                        // Same running count as the other callbacks, but set through a method call
                        // instead of a property.
                        examtionBinder?.setSearchCount((if (page == 1) 0 else cItems.size) + Items.size)
                        bindListData(Items, TotalItemCount)
                    }
                }
            })
    }

    private fun hideSoftKey() {
        // Hides the keyboard using the input's window token, with no extra flags.
        val imm = mActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(evInput.windowToken, 0)
    }

    // Types 1 to 4 have their binder timers cancelled and reset when the screen closes; type 5 has
    // no timer calls.
    override fun onDestroy() {
        super.onDestroy()
        when (mType) {
            2 -> {
                courseBinder?.cancelAllTimers()
                courseBinder?.resetAllTimers()
            }
            1 -> {
                courseBinder?.cancelAllTimers()
                courseBinder?.resetAllTimers()
            }
            3 -> {
                courseBinder?.cancelAllTimers()
                courseBinder?.resetAllTimers()
            }
            4 -> {
                cultivateBinder?.cancelAllTimers()
                cultivateBinder?.resetAllTimers()
            }
        }
    }
}
