/*
 * Binds one offline-course row: cover, name, dates, status badge, required-study badge, a
 * search-result count, a live countdown, tags and a click handler. Countdown timers are kept in
 * countDownCounters, keyed by the hashCode of the row's endTimeLv view. When a recycled row is
 * bound again, its earlier timer is found and cancelled before a new one starts. cancelAllTimers
 * stops every stored timer. resetAllTimers empties the map and rebinds all rows. mInfos is the
 * list whose size decides which row shows the search-result count.
 */
package com.android.develop.ui.course

import android.content.Context
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.Tag
import com.android.develop.bean.UnderLineCourse
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.TimeUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.widget.ZPileLayout
import kotlinx.android.synthetic.main.item_under_line.view.*

/**
 * describe:线下课程列表项
 */
class UnderLineBinder(var mContext: Context, var mInfos: ArrayList<UnderLineCourse>) : AppItemBinder<UnderLineCourse>() {

    // Keys come from the row's view, not from the course, so a key follows a recycled view across
    // different items.
    private var countDownCounters: SparseArray<CountDownTimer>? = SparseArray()


    // Empties the map and calls notifyDataSetChanged, so onBindView runs again and starts new
    // timers for rows that still need them.
    fun resetAllTimers() {
        countDownCounters?.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * 取消计时
     */
    fun cancelAllTimers() {
        // If the map is null, nothing is cancelled.
        val cdvs = countDownCounters ?: return
        val length = cdvs.size()
        for (i in 0 until length) {
            val cdv = cdvs.valueAt(i)
            cdv.cancel()
        }
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_under_line
    }


    override fun onBindView(holder: AppHolder, item: UnderLineCourse) {
        IMGLoader.loadCover(holder.itemView.ivLessonBg, item.cover)
        holder.itemView.tvLessonName.text = item.courseName
        holder.itemView.onlineStartTimeTv.text = "开始时间：" + item.strStartDate
        holder.itemView.onlineEndTimeTv.text = "结束时间：" + item.strEndDate

        //1进行中，2已结束，3未开始
        holder.itemView.ivStatus.setImageResource(
            if (item.classStatus == 1) {
                // Status 1 shows the in-progress badge and status 2 the finished badge. Status 3,
                // or any other value, shows the not-started badge.
                R.drawable.bg_lesson_ing
            } else if (item.classStatus == 2) {
                R.drawable.bg_lesson_finish
            } else {
                R.drawable.bg_lesson_not_beginning
            }
        )

        holder.itemView.endTimeLv.visibility = if (item.classStatus == 2) View.GONE else View.VISIBLE
        holder.itemView.endTimeLv.visibility = View.GONE

        holder.itemView.tvType.setBackgroundResource(
            if (item.requiredStudy == 1) {
                R.drawable.bg_course_type_un_must//非必修
            } else {
                R.drawable.bg_course_type_must//线上必修
            }
        )
        val tvSearchCount = holder.getView<TextView>(com.android.ford.R.id.tvSearchCount)
        // The count shows only on the last row and only inside CourseSearchActivity. For example,
        // with 5 results, the row at adapterPosition 4 shows 共5个搜索结果.
        if (mContext is CourseSearchActivity && holder.adapterPosition == mInfos.size - 1) {
            tvSearchCount.visibility = View.VISIBLE
            tvSearchCount.text = "共${mInfos.size}个搜索结果"
        } else {
            tvSearchCount.visibility = View.GONE
        }

        // Cancels any timer left on this recycled row first, so two countdowns never write to the
        // same TextViews.
        val cdv = countDownCounters!!.get(holder.itemView.endTimeLv.hashCode())
        cdv?.cancel()
        // Finished courses (status 2) get no timer at all.
        if (item.classStatus != 2) {
            var surplusMills = TimeUtils.getSurplusMills(item.endDate)
            // A negative remaining time means the end date has passed, so the countdown is hidden
            // and no timer starts.
            if (surplusMills < 0) {
                holder.itemView.endTimeLv.visibility = View.GONE
            } else {
                holder.itemView.endTimeLv.visibility = View.VISIBLE
                // Counts down from surplusMills and ticks every 1000 ms.
                val countDownTimer = object : CountDownTimer(surplusMills, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val times = TimeUtils.getSurplusTime(millisUntilFinished)
                        // The split must give at least four fields (day, hour, minute, second) for
                        // the indexes below to work.
                        val ss = times.split(":")
                        holder.itemView.dayTv.text = ss[0]
                        holder.itemView.hourTv.text = ss[1]
                        holder.itemView.minuteTv.text = ss[2]
                        holder.itemView.secondTv.text = ss[3]
                    }

                    // When the countdown ends, the row is hidden and the item is marked status 2
                    // in memory. A later bind then skips the timer and shows the finished badge.
                    override fun onFinish() {
                        holder.itemView.endTimeLv.visibility = View.GONE
                        item.classStatus = 2
                        cancel()
                    }
                }.start()
                // The timer is stored under the same key that the lookup above uses.
                countDownCounters?.put(holder.itemView.endTimeLv.hashCode(), countDownTimer)
            }
        }

        // Clearing first stops a recycled row from collecting tags from earlier items.
        holder.itemView.zPileTag.removeAllViews()
        item.tags?.forEach { tag: Tag ->
            val tagV = LayoutInflater.from(holder.itemView.tvLessonName.context).inflate(R.layout.item_tag, null)
            tagV.findViewById<TextView>(R.id.tvTag)?.let {
                // A tag with a null name is shown as 未知.
                it.text = tag.tagName ?: "未知"
            }
            holder.itemView.zPileTag.addView(tagV)

            tagV.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                // Tapping a tag opens a course search by that tag, with the argument 1.
                Router.goSearchCourseByTag(mContext, tag, 1)
            }
        }

        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // Tapping the row opens the offline-course detail for the item's courseTeacherId.
                Router.goDownLineDetail(holder.itemView.context, item.courseTeacherId)
            }
        })
    }
}
