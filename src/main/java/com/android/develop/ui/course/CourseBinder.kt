/*
 * Binds a course of any kind to a list row and opens the matching detail screen on click. The row
 * kind comes from mType when it is 1, 2 or 3, otherwise from the item's type letter, and it
 * decides which status field drives the status image. A per-row CountDownTimer counts down to
 * endDate, stored in countDownCounters under the row's endTimeLv hash so a rebind cancels the old
 * timer first. In the search screen the last row also shows the total hit count.
 */
package com.android.develop.ui.course

import android.content.Context
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CourseInfo
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.LiveCourseUtils
import com.android.develop.utils.TimeUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZToast
import com.android.zjctools.widget.ZPileLayout

/**
 * @param type 1是线上,3是线下，2是直播,不传默认为0
 */
class CourseBinder(context: Context, type: Int = 0) : AppItemBinder<CourseInfo>() {
    /**
     * Keyed by each row's endTimeLv hash code, one running timer per row; the map is created in
     * init.
     */
    private var countDownCounters: SparseArray<CountDownTimer>? = null
    var mType: Int = type
    /**
     * Total number of search hits; only the row at adapter position searchAllCount - 1 shows it.
     */
    var searchAllCount: Int = 0

    init {
        mContext = context
        countDownCounters = SparseArray()
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_lesson_upline
    }

    /**
     * Replaces the map with an empty one; the old timers are not cancelled and no rows are
     * rebound.
     */
    fun resetAllTimers() {
        countDownCounters?.clear()
        countDownCounters = SparseArray()
    }

    fun cancelAllTimers() {
        countDownCounters?.let {
            for (i in 0 until it.size()) {
                val counter = it.valueAt(i)
                counter.cancel()
            }
        }
    }

    override fun onBindView(holder: AppHolder, item: CourseInfo) {
        IMGLoader.loadCover(holder.itemView.findViewById(R.id.ivLessonBg), item.cover)
        holder.itemView.findViewById<TextView>(R.id.tvLessonName).text = item.courseName
        holder.itemView.findViewById<TextView>(R.id.onlineStartTimeTv).text =
            "开始时间：${(item.startDate ?: "")}"
        holder.itemView.findViewById<TextView>(R.id.onlineEndTimeTv).text =
            "结束时间：${item.endDate ?: ""}"
        // The branches are tried in order and the first match wins, so an item with type E reads
        // status here even when mType is 2; status 1 is in progress, 2 is finished.
        if (mType == 1 || (item.type ?: "") == "E") {
            holder.itemView.findViewById<ImageView>(R.id.ivStatus).setImageResource(
                if ((item.status ?: 0) == 1) {
                    R.drawable.bg_lesson_ing
                } else if ((item.status ?: 0) == 2) {
                    R.drawable.bg_lesson_finish
                } else {
                    R.drawable.bg_lesson_not_beginning
                }
            )
        } else if (mType == 2 || (item.type ?: "") == "L") {

            // liveStatus 2 maps to in progress and 3 to finished; null or any other value shows
            // not started.
            holder.itemView.findViewById<ImageView>(R.id.ivStatus).setImageResource(
                if ((item.liveStatus ?: 0) == 2) {
                    R.drawable.bg_lesson_ing
                } else if ((item.liveStatus ?: 0) == 3) {
                    R.drawable.bg_lesson_finish
                } else {
                    R.drawable.bg_lesson_not_beginning
                }
            )
        } else if (mType == 3 || (item.type ?: "") == "C") {
            // classStatus 7 or 8 counts as in progress and 9 as finished; when no branch above
            // matches, the status image is not set in this bind.
            holder.itemView.findViewById<ImageView>(R.id.ivStatus)
                .setImageResource(
                    if (item.classStatus == 7 || item.classStatus== 8) {
                R.drawable.bg_lesson_ing
            } else if(item.classStatus == 9)  {
                        R.drawable.bg_lesson_finish
                    }else{
                R.drawable.bg_lesson_not_beginning
            }
                )
        }
        // requiredStudy 1 selects the un_must background; null counts as 0 and gets the must
        // background.
        holder.itemView.findViewById<ImageView>(R.id.ivType).setBackgroundResource(if ((item.requiredStudy
                ?: 0) == 1
        ) {
            R.drawable.bg_course_type_un_must
        } else {
            R.drawable.bg_course_type_must
        })
        val tvSearchCount = holder.getView<TextView>(com.android.ford.R.id.tvSearchCount)
        // Only in the search screen: with searchAllCount 5, the row at position 4 shows 共5个搜索结果
        // and every other row hides it.
        if (mContext is CourseSearchActivity && holder.adapterPosition == searchAllCount - 1) {
            tvSearchCount.visibility = View.VISIBLE
            tvSearchCount.text = "共${searchAllCount}个搜索结果"
        } else {
            tvSearchCount.visibility = View.GONE
        }

        //倒计时
        val timerCounter =
            countDownCounters?.get(holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).hashCode())
        // Stops the timer left by this row's previous bind before a new one is stored under the
        // same key.
        timerCounter?.cancel()
        val surplusMills = TimeUtils.getSurplusMills(item.endDate ?: "")
        if (surplusMills < 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.GONE
        } else {
            // Digits are filled in at bind time, so the row shows the remaining time before the
            // timer's first tick.
            val values = TimeUtils.getSurplusTime(surplusMills).split(":")
            holder.itemView.findViewById<TextView>(R.id.dayTv).text = values[0]
            holder.itemView.findViewById<TextView>(R.id.hourTv).text = values[1]
            holder.itemView.findViewById<TextView>(R.id.minuteTv).text = values[2]
            holder.itemView.findViewById<TextView>(R.id.secondTv).text = values[3]
            holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.VISIBLE
            val counter = object : CountDownTimer(surplusMills, 1000) {
                override fun onFinish() {
                    holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.GONE
                    // Setting status to 2 makes the online branch pick the finished image on the
                    // next bind; the live and offline branches read other fields.
                    item.status = 2//已结束
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val values = TimeUtils.getSurplusTime(millisUntilFinished).split(":")
                    holder.itemView.findViewById<TextView>(R.id.dayTv).text = values[0]
                    holder.itemView.findViewById<TextView>(R.id.hourTv).text = values[1]
                    holder.itemView.findViewById<TextView>(R.id.minuteTv).text = values[2]
                    holder.itemView.findViewById<TextView>(R.id.secondTv).text = values[3]
                }
            }.start()
            countDownCounters?.put(
                holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).hashCode(),
                counter
            )
        }

        // Cleared first because a recycled row still holds the tag views of its previous item.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).removeAllViews()
        item.tags?.forEach { tag ->
            val view = LayoutInflater.from(holder.itemView.findViewById<TextView>(R.id.tvLessonName).context)
                .inflate(R.layout.item_tag, null)
            view.findViewById<TextView>(R.id.tvTag)?.text = tag.tagName ?: "未知"
            holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).addView(view)
            view.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                Router.goSearchCourseByTag(mContext,tag,1)
            }
        }

        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // The order here is 1/E, then 3/C, then 2/L, unlike the image chain, so with mType
                // 3 and item.type L the image follows liveStatus while a click opens the offline
                // detail by courseTeacherId.
                if (mType == 1 || (item.type ?: "") == "E") {
                    Router.goOnlineCourseDetail(mContext, item.courseID)
                } else if (mType == 3 || (item.type ?: "") == "C") {
                    Router.goDownLineDetail(holder.itemView.context, item.courseTeacherId)
                } else if (mType == 2 || (item.type ?: "") == "L") {
                    // liveStatus 1 or 5 only shows a toast; any other value hands classId to
                    // LiveCourseUtils, which decides what opens.
                    if (item.liveStatus == 1 || item.liveStatus == 5) {
                        ZToast.create().showNormal("直播未开始")
                        return
                    } else {
                        LiveCourseUtils.getCurrentStatus(mContext, item.classId)
                    }
                }
            }
        })
    }
}
