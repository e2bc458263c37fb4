/*
 * Fills one list row per online course with its cover, name, start and end text, a status badge, a
 * required-study badge, clickable tags and, on the last row inside CourseSearchActivity, a total
 * result count. For a course that is not finished, onBindView starts a one-second CountDownTimer
 * toward EndDate. Each timer is stored in a SparseArray keyed by the row's end-time view hash
 * code, so a rebound recycled row cancels its old timer first. Call cancelAllTimers before
 * resetAllTimers, because clearing the map does not stop any timer.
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
import com.android.develop.bean.OnlineCourseInfo
import com.android.develop.bean.Tag
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.TimeUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.widget.ZPileLayout
import kotlinx.android.synthetic.main.item_lesson_upline.view.*

class OnLineBinder(
    context: Context,
    infos: java.util.ArrayList<OnlineCourseInfo>
) :
    AppItemBinder<OnlineCourseInfo>() {
    var mContext = context
    var mInfos = infos
    // Holds at most one timer per end-time view instance, since a new put under the same hash code
    // replaces the old entry.
    private var countDownCounters: SparseArray<CountDownTimer>? = null

    init {
        countDownCounters = SparseArray()
    }

    fun resetAllTimers() {
        countDownCounters?.clear()
    }

    fun cancelAllTimers() {
        // Returns without doing anything if the map is null; init always sets it, so the loop
        // normally runs.
        val counters: SparseArray<CountDownTimer> = countDownCounters ?: return
        var length: Int = counters.size()
        var i = 0
        while (i < length) {
            val cdt: CountDownTimer = counters.valueAt(i)
            cdt.cancel()
            i++
        }
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_lesson_upline
    }

    override fun onBindView(holder: AppHolder, item: OnlineCourseInfo) {
        IMGLoader.loadCover(holder.itemView.ivLessonBg, item.Cover)
        holder.itemView.tvLessonName.text = item.CourseName
        holder.itemView.findViewById<TextView>(R.id.onlineStartTimeTv).text = "开始时间：${item.StrStartDate}"
        holder.itemView.onlineEndTimeTv.text = "结束时间：${item.StrEndDate}"

        // Status 1 shows the in-progress badge and 2 the finished badge; any other value,
        // including 0, falls to the not-beginning badge.
        holder.itemView.ivStatus.setImageResource(
            when {
                item.Status == 1 -> {
                    R.drawable.bg_lesson_ing
                }
                item.Status == 2 -> {
                    R.drawable.bg_lesson_finish
                }
                else -> {
                    R.drawable.bg_lesson_not_beginning
                }
            }
        )

        if(item.Status == 2){
            holder.itemView.endTimeLv.visibility = View.GONE
        }else{
            holder.itemView.endTimeLv.visibility = View.VISIBLE
        }
        holder.itemView.endTimeLv.visibility = View.GONE

        holder.itemView.ivType.setBackgroundResource(if(item.RequiredStudy == 1) R.drawable.bg_course_type_un_must else R.drawable.bg_course_type_must)


        val tvSearchCount = holder.getView(com.android.ford.R.id.tvSearchCount) as TextView
        // Only the final adapter position shows the count. For example, with 5 results, position 4
        // shows "共5个搜索结果".
        if (mContext is CourseSearchActivity && holder.adapterPosition == mInfos.size - 1) {
            tvSearchCount.visibility = View.VISIBLE
            tvSearchCount.text = "共${mInfos.size}个搜索结果"
        } else {
            tvSearchCount.visibility = View.GONE
        }

        // Stops the timer left from this view's previous bind, so two timers never write the same
        // recycled row. The block below then sets the final visibility for unfinished courses.
        countDownCounters?.get(holder.itemView.endTimeLv.hashCode())?.cancel()

        if(item.Status != 2){
            // Milliseconds left until EndDate. A negative value means the end has passed, so the
            // countdown stays hidden and no timer starts.
            var diff = TimeUtils.getSurplusMills(item.EndDate)

            if (diff < 0) {
                holder.itemView.endTimeLv.visibility = View.GONE
            } else {
                holder.itemView.endTimeLv.visibility = View.VISIBLE
                val timer = object : CountDownTimer(diff,1000){
                    override fun onFinish() {
                        holder.itemView.endTimeLv.visibility = View.GONE
                        // Marks the item finished, so a later bind shows the finished badge and
                        // starts no new timer.
                        item.Status = 2
                        cancel()
                    }
                    override fun onTick(millisUntilFinished: Long) {
                        // Needs at least four colon-separated fields, read in order into the day,
                        // hour, minute and second views.
                        val formatTime = TimeUtils.getSurplusTime(millisUntilFinished).split(":")
                        holder.itemView.dayTv.text = formatTime[0]
                        holder.itemView.hourTv.text = formatTime[1]
                        holder.itemView.minuteTv.text = formatTime[2]
                        holder.itemView.secondTv.text = formatTime[3]
                    }

                }
                timer.start()
                // Registered under the same key that the cancel step above and cancelAllTimers
                // look up.
                countDownCounters?.put(holder.itemView.endTimeLv.hashCode(),timer)
            }

        }



        //处理标签
        holder.itemView.zPileTag.removeAllViews()
        // A null Tags list adds no tag views, and a null tagName shows "未知".
        item.Tags?.forEach { tag ->
            val tagView = LayoutInflater.from(holder.itemView.tvLessonName.context).inflate(R.layout.item_tag, null)
            tagView.findViewById<TextView>(R.id.tvTag)?.text = tag.tagName?:"未知"
            holder.itemView.zPileTag.addView(tagView)

            tagView.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                Router.goSearchCourseByTag(mContext, tag, 1)
            }

        }

        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // Opens the online course detail for this item's CourseID.
                Router.goOnlineCourseDetail(mContext, item.CourseID)

            }
        })

    }
}
