/*
 * Binds one saved online course to a list row: cover, texts, an overlay when lessonStatus is 4, a
 * status image, a requiredStudy badge, tags that open a tag search, and a remove button reported
 * through the item click listener with code 1. A per-row CountDownTimer counts down to endDate and
 * writes day, hour, minute and second into the row. Timers are kept in countDownCounters, keyed by
 * the hash code of the row's endTimeLv view, so rebinding a recycled row first cancels the timer
 * left by its previous item.
 */
package com.android.develop.ui.course

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.CollectOnlineCourse
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.TimeUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.widget.ZPileLayout

class CollectOnlineBinder : AppItemBinder<CollectOnlineCourse>() {
    /**
     * Maps a row's endTimeLv hash code to the timer running for that row; each bind replaces the
     * entry for its row.
     */
    private var countDownCounters: SparseArray<CountDownTimer>? = SparseArray()

    override fun loadItemLayoutId(): Int {
        return R.layout.item_online_collect
    }

    /**
     * Empties the map without cancelling the timers in it, then asks the adapter to rebind, which
     * starts new timers for the rows it binds.
     */
    fun resetAllTimers() {
        countDownCounters?.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops every stored timer; the entries themselves stay in the map.
     */
    fun cancelAllTimers() {
        countDownCounters?.let {
            for (i in 0 until it.size()) {
                val counter = it.valueAt(i)
                counter.cancel()
            }
        }
    }

    override fun onBindView(holder: AppHolder, item: CollectOnlineCourse) {
        holder.itemView.findViewById<TextView>(R.id.tvSearchCount).visibility = View.GONE
        val url =  item.cover
        IMGLoader.loadCover(holder.itemView.findViewById(R.id.ivLessonBg),url)

        holder.itemView.findViewById<TextView>(R.id.tvLessonName).text = item.lessonName
        holder.itemView.findViewById<TextView>(R.id.onlineStartTimeTv).text = "开始时间：${item.startDate}"
        holder.itemView.findViewById<TextView>(R.id.onlineEndTimeTv).text = "结束时间：${item.endDate}"

        holder.itemView.findViewById<RelativeLayout>(R.id.offShelfCover).visibility =
            if (item.lessonStatus == 4) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.itemView.findViewById<ImageView>(R.id.ivStatus).setImageResource(
            if ((item.lessonStatus ?: 0) == 1) {
            R.drawable.bg_lesson_ing
        } else if ((item.lessonStatus ?: 0) == 2) {
            R.drawable.bg_lesson_finish
        } else {
            R.drawable.bg_lesson_not_beginning
        }
        )

        holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility =
            if (item.lessonStatus == 2) {
            View.GONE
        } else {
            View.VISIBLE
        }

        holder.itemView.findViewById<ImageView>(R.id.ivType).setBackgroundResource(if ((item.requiredStudy ?: 0) == 1) {
            R.drawable.bg_course_type_un_must
        } else {
            R.drawable.bg_course_type_must
        })

        // Hidden here; the countdown block below makes it visible again only while endDate is
        // still ahead.
        holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.GONE

        holder.itemView.findViewById<ImageView>(R.id.removeIv).setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects where the row is at
            // that moment rather than at bind time.
            mOnItemClickListener?.onClick(1, item, holder.adapterPosition)
        }

        //倒计时
        val timerCounter = countDownCounters?.get(holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).hashCode())
        // Cancels the timer from this row's previous bind, found through the same endTimeLv hash
        // used when it was stored, before a new one starts.
        timerCounter?.cancel()
        // A missing endDate is passed as an empty string; a negative remaining time hides the
        // countdown row and starts no timer.
        val surplusMills = TimeUtils.getSurplusMills(item.endDate ?: "")
        if (surplusMills < 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.GONE
        } else {

            holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.VISIBLE
            val counter = object : CountDownTimer(surplusMills, 1000) {
                override fun onFinish() {
                    holder.itemView.findViewById<LinearLayout>(R.id.endTimeLv).visibility = View.GONE
                    // Marks the item finished, so a later bind of the same item picks the finished
                    // status image.
                    item.lessonStatus = 2//已结束
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The formatted remaining time is split on colons into four parts, read in
                    // order as day, hour, minute and second.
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
                .inflate(R.layout.item_platform, null)
            view.findViewById<TextView>(R.id.tvPlatform)?.text = tag.tagName ?: "未知"
            holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).addView(view)
            view.findViewById<TextView>(R.id.tvPlatform).setOnClickListener {
                Router.goSearchCourseByTag(mContext,tag,1)
            }
        }

    }
}
