/*
 * Binds CultivateInfo rows: cover, name, start and end times, a status badge, a required-study
 * background, tag chips and a click target chosen by mType. A SparseArray keeps one CountDownTimer
 * per row, keyed by the hashCode of that row's endTimeLv. Each bind cancels the stored timer for
 * that view and, while time remains before EndTime, starts a new one that writes day, hour, minute
 * and second each second. Owners call cancelAllTimers and then resetAllTimers to stop every timer
 * and drop them. searchCount is set from outside and controls the result-count label in
 * CourseSearchActivity.
 */
package com.android.develop.ui.cultivate

import android.content.Context
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CultivateInfo
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.ui.course.CourseSearchActivity
import com.android.develop.utils.LiveCourseUtils
import com.android.develop.utils.TimeUtils
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.item_cultivate.view.*
import kotlinx.android.synthetic.main.item_tag.view.*

class CultivateBinder(context: Context, type: Int) : AppItemBinder<CultivateInfo>() {
    var mType = 0
    var searchCount = 0
    // Keying by the endTimeLv hash lets a recycled holder find and cancel the timer started for
    // the item it showed before.
    private var countDownCounters: SparseArray<CountDownTimer?>? = null

    init {
        mContext = context
        mType = type
        countDownCounters = SparseArray()
    }

    // Only drops the references; timers keep ticking unless cancelAllTimers ran first.
    fun resetAllTimers() {
        if (countDownCounters != null) {
            countDownCounters?.clear()
        }
    }

    fun cancelAllTimers() {
        if (countDownCounters == null) {
            return
        }
        countDownCounters?.also {
            val size = it.size()
            var key: Int
            var timer: CountDownTimer?
            for (i in 0 until size) {
                key = it.keyAt(i)
                timer = it[key]
                timer?.cancel()
            }
        }
    }

    override fun loadItemLayoutId() = R.layout.item_cultivate

    override fun onBindView(holder: AppHolder, item: CultivateInfo) {
        IMGLoader.loadCover(holder.itemView.ivLessonBg, item.Cover)
        holder.itemView.tvLessonName.text = item.CourseName
        holder.itemView.onlineStartTimeTv.text = "开始时间：${item.StartTime}"
        holder.itemView.onlineEndTimeTv.text = "结束时间：${item.EndTime}"
        // Status 1, 2 and 4 each have their own badge; any other value, including 0, shows the
        // not-beginning badge.
        holder.itemView.ivStatus.setImageResource(
                if (item.CourseStatus == 1) R.drawable.bg_lesson_ing else if (item.CourseStatus == 2) R.drawable.bg_lesson_finish
                else if (item.CourseStatus == 4) R.drawable.bg_lesson_end else R.drawable.bg_lesson_not_beginning)
        // 已结束的直接不显示
        holder.itemView.endTimeLv.visibility = if (item.CourseStatus == 2) LinearLayout.GONE else LinearLayout.VISIBLE

        holder.itemView.endTimeLv.visibility = View.GONE

        // RequiredStudy 1 selects bg_course_type_un_must; every other value selects
        // bg_course_type_must.
        holder.itemView.tvType.setBackgroundResource(if (item.RequiredStudy == 1) R.drawable.bg_course_type_un_must else R.drawable.bg_course_type_must)
        // 搜索数量展示
        val tv = holder.getView<TextView>(com.android.ford.R.id.tvSearchCount)
        // Shown only inside CourseSearchActivity on the row at position searchCount - 1: with
        // searchCount 5 that is position 4, and with 0 the target is -1, so no row matches.
        if (mContext is CourseSearchActivity && holder.adapterPosition == searchCount - 1) {
            tv.visibility = View.VISIBLE
            tv.text = "共${searchCount}个搜索结果"
        } else {
            tv.visibility = View.GONE
        }

        // Any timer still running for this view's previous item is stopped before a new one can
        // start.
        val timer = countDownCounters!!.get(holder.itemView.endTimeLv.hashCode())
        timer?.let {
            it.cancel()
        }
        // EndTime has its "T" replaced by a space before the remaining time is computed; a null
        // EndTime is passed on as an empty string.
        val totalMillis = TimeUtils.getSurplusMills(item.EndTime?.replace("T", " ") ?: "")
        // A negative remainder hides the countdown; zero or more starts a one-second timer.
        if (totalMillis < 0) {
            holder.itemView.endTimeLv.visibility = View.GONE
        } else {
            holder.itemView.endTimeLv.visibility = View.VISIBLE
            // 需要开始倒计时
            val countDownTimer: CountDownTimer = object : CountDownTimer(totalMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Fields 0 to 3 of the split text go to the day, hour, minute and second views
                    // in that order.
                    val result = TimeUtils.getSurplusTime(millisUntilFinished).split(":")
                    holder.itemView.dayTv.text = result[0]
                    holder.itemView.hourTv.text = result[1]
                    holder.itemView.minuteTv.text = result[2]
                    holder.itemView.secondTv.text = result[3]
                }

                override fun onFinish() {
                    holder.itemView.endTimeLv.visibility = View.GONE
                    // Setting status 2 makes a later rebind of this item show the finished badge.
                    item.CourseStatus = 2
                    cancel()
                }
            }.start()
            // Stored under the same key cancelled above, so each view holds at most one timer.
            countDownCounters?.put(holder.itemView.endTimeLv.hashCode(), countDownTimer)
        }


        // 标签处理
        holder.itemView.zPileTag.removeAllViews()
        item.Tags?.forEach { tag ->
            val tagView = LayoutInflater.from(holder.itemView.tvLessonName.context).inflate(R.layout.item_tag, null)
            tagView.tvTag?.let {
                // A tag with no name shows "未知", meaning unknown.
                it.text = tag.tagName ?: "未知"
            }
            holder.itemView.zPileTag.addView(tagView)
            tagView.tvTag.setOnClickListener {
                Router.goSearchCourseByTag(mContext, tag, mType)
            }
        }
        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(view: View) {
                // mType 1 opens goOnlineCourseDetail with CourseID, 3 calls
                // LiveCourseUtils.getCurrentStatus with ClassID, 2 opens goDownLineDetail with
                // CourseTeacherId; any other value does nothing.
                if (mType == 1) {
                    Router.goOnlineCourseDetail(mContext, item.CourseID)
                } else if (mType == 3) {
                    LiveCourseUtils.getCurrentStatus(mContext, item.ClassID)
                } else if (mType == 2) {
                    Router.goDownLineDetail(mContext, item.CourseTeacherId)
                }
            }
        })
    }
}
