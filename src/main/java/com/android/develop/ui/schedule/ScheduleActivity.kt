/*
 * Shows a month calendar with the user's scheduled courses listed below it. getSchedules posts the
 * displayed year and month. setData then marks the returned days on the calendar and flattens each
 * day's courses into scheduleInfos behind a leading header entry. Picking a day in another month
 * refetches that month, and picking another day in the same month scrolls the list to that day.
 * The today button resets the date fields and reloads.
 */
package com.android.develop.ui.schedule

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.ScheduleCourseInfo
import com.android.develop.bean.ScheduleDayInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.DateTimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.activity_schedule.*
import me.drakeet.multitype.MultiTypeAdapter

class ScheduleActivity : AppActivity() {

    /**
     * mYear and mMonth hold the month being shown and requested; mNowDay holds the last selected
     * day.
     */
    var mMonth = 1

    var mDay = 1

    var mYear = 2020

    var mNowYear = 2020

    var mNowMonth = 1

    var mNowDay = 1

    /**
     * The first entry always has isCourseFlag set, and setData re-adds it after clearing, so
     * course entries start at index 1.
     */
    var scheduleInfos : ArrayList<ScheduleCourseInfo>  = arrayListOf<ScheduleCourseInfo>(ScheduleCourseInfo().apply {
        isCourseFlag = true
    })

    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var binder: ScheduleBinder? = null

    override fun layoutId(): Int {
        return R.layout.activity_schedule
    }

    override fun initUI() {
        endTvView.visibility = View.VISIBLE
        endTvView.text = "今天"

        intDate()

        //设置月视图是否可以滑动
        calendarView.setMonthViewScrollable(true)
        //设置周视图是否可以滑动
        calendarView.setWeekViewScrollable(true)

        initRecycleView()

        endTvView.setOnClickListener {
            intDate()

            initData()
        }

        initCalenderListener()
    }

    private fun intDate() {
        mYear = DateTimeUtils.currentYear()
        mNowYear = mYear
        mMonth = DateTimeUtils.currentMonth()
        mNowMonth = mMonth
        mDay = DateTimeUtils.currentDateNum()
        mNowDay = mDay

        setTitle()
    }

    override fun initData() {
        calendarView.scrollToCalendar(mYear, mMonth, mDay,false)

        getSchedules()
    }

    @SuppressLint("SetTextI18n")
    private fun setTitle() {
        centerTitleView.text = "$mYear" + "年" + mMonth + "月"
    }

    private fun initRecycleView() {
        binder = ScheduleBinder(mActivity, scheduleInfos)
        binder?.setMonth(mMonth)
        adapter.items = scheduleInfos
        adapter.register(ScheduleCourseInfo::class.java,  binder!!)
        recycleView.adapter = adapter
    }

    private fun initCalenderListener() {
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                if (calendar != null) {
                    mYear = calendar.year

                    // For example, moving from March 10 to April 2 sets mMonth to 4 and refetches,
                    // while picking March 12 only scrolls. mYear is set first because getSchedules
                    // sends it.
                    if (calendar.month != mMonth) {
                        mMonth = calendar.month
                        getSchedules()
                    } else if (mNowDay != calendar.day) {
                        currentDaySchedules(calendar.day)
                    }
                    mNowDay = calendar.day

                    setTitle()
                }
            }
        })
    }

    private fun currentDaySchedules(currentDay: Int) {

        // Returns when the list holds fewer than three entries, such as the header and a single
        // course.
        if (scheduleInfos.size < 3) return

        var position = -1
        var index = 0
        // Finds the first course on the chosen day; with [header, day 3, day 15] and day 15, the
        // position is 2.
        for(item in scheduleInfos) {
            if (item.Day == currentDay) {
                position = index
                break
            }
            index++
        }

        if (position != -1) {
            // The calendar collapses first, and the scroll is posted 300 ms later.
            calendarLayout.shrink()
            Handler().postDelayed({
                recycleView.scrollToPosition(position)
            }, 300)
        }
    }

    internal fun setData(result: ArrayList<ScheduleDayInfo>) {

        // The response can arrive after the activity is finishing, and then nothing is updated.
        if (mActivity == null || mActivity.isFinishing) return

        setCalenderScheme(result)

        scheduleInfos.clear()
        scheduleInfos.add(ScheduleCourseInfo().apply {
            isCourseFlag = true
        })

        binder!!.setMonth(mMonth)
        for (item in result) {
            // Days without a course list add nothing here, though setCalenderScheme still marks
            // them.
            val list = item.CourseList ?: continue
            for (data in list) {
                // Each course gets its parent day and weekday, so the flat list still knows its
                // date.
                data.Day = item.Day
                data.Week = item.Week
            }

            scheduleInfos.addAll(list)
        }

        recycleView.adapter?.notifyDataSetChanged()
    }

    private fun getSchedules() {
        HttpUtils.getInstance().postTwoParam(mActivity, "api/AppOffLine/GetMyCalendarList","Year", "$mYear", "Month", "$mMonth", object : MyStringCallBack<ArrayList<ScheduleDayInfo>>(mActivity) {

            override fun onSuccess(result: ArrayList<ScheduleDayInfo>?) {
                if (result == null) return

                setData(result)
            }
        })
    }

    private fun setCalenderScheme(result: ArrayList<ScheduleDayInfo>) {
        // Keys come from Calendar.toString(), and each returned day is placed in the current mYear
        // and mMonth; an empty result passes an empty map.
        val map: MutableMap<String, Calendar> = HashMap()
        val count = result.size
        if (count > 0) {
            for (i in 0 until count) {
                val calendar = Calendar()
                calendar.year = mYear
                calendar.month = mMonth
                calendar.day = result[i].Day
                map[calendar.toString()] = (calendar)
            }
        }
        calendarView.setSchemeDate(map)
    }
}
