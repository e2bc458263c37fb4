/*
 * Shows a course's introduction tab: the name, introduction, course and exam dates, collect and
 * like counters with their icons, and three piles of platform, job and tag chips. setData may be
 * called before the views exist, so it always stores the detail and lesson id but draws only once
 * the activity, view and icons are ready. initData then replays the stored values. Collect and
 * like clicks go through OnlineCourseUtils, and the result callback updates the stored detail and
 * the matching text view in place without reloading.
 */
package com.android.develop.ui.course

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.OnLineCoursePreResult
import com.android.develop.utils.OnlineCourseUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_upline_detail.*

class OnLineIntroduceFragment : AppLazyFragment() {

    // Loaded in initView with bounds set to their minimum size, because setCompoundDrawables draws
    // nothing for a drawable that has no bounds.
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable
    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable
    // Holds the latest values given to setData, so initData can draw them later and the click
    // handlers can send the lesson id.
    var mDetail: OnLineCoursePreResult? = null
    var mCourseId = ""


    override fun layoutId() = R.layout.frag_upline_detail

    override fun initView() {
        likeNormal = mContext.resources.getDrawable(R.drawable.ic_like_normal)
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)

        likeSelect = mContext.resources.getDrawable(R.drawable.ic_like_select_red)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)

        collectNormal = mContext.resources.getDrawable(R.drawable.ic_collect_normal)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)

        collectSelect = mContext.resources.getDrawable(R.drawable.ic_library_collect)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)
    }

    override fun initData() {
        // Renders whatever setData stored before the views existed. It passes the stored lesson id,
        // so mCourseId is kept.
        setData(mDetail, mCourseId)

        // Clicks do nothing until setData has stored a non-null detail.
        courseCollectTv.setOnClickListener {
            if (mDetail != null) {
                handleCollect()
            }
        }
        courseLikeTv.setOnClickListener {
            if (mDetail != null) {
                handleLike()
            }
        }
    }

    fun setData(result: OnLineCoursePreResult?, lessonId: String) {
        mDetail = result
        mCourseId = lessonId


        // Rendering is skipped while the activity is gone or finishing, the detail is null, the
        // view is not created or initView has not run. collectSelect is the last icon initView
        // loads, so once it is set all four icons exist. A skipped call still keeps the values for
        // initData.
        if (activity != null && !activity!!.isFinishing && mDetail != null && view != null && this::collectSelect.isInitialized) {

            val textTypeface =
                Typeface.createFromAsset(context?.assets, "fonts/SourceHanSerifCN-Bold.otf");
            tvLessonName.setTypeface(textTypeface);
            tvLessonName.setIncludeFontPadding(false);
            if (tvLessonName != null) {
                tvLessonName.text = mDetail?.CourseName
                tvIntroduce.text = mDetail?.Introduce ?: ""
                tvCourseTime.text = "课程时间：${mDetail?.StrStartDate}-${mDetail?.StrEndDate}\n" +
                        "考试时间：${mDetail?.StrExamStartDate}-${mDetail?.StrExamEndDate}"
            }

            courseCollectTv.setCompoundDrawables(
                if (result?.IsCollect == true) collectSelect else collectNormal,
                null,
                null,
                null
            )
            courseCollectTv.text =
                if (mDetail == null) "" else mDetail?.CollectCount.toString()
            // The like button shows only when IsThumbsUp is true; false or null hides it.
            courseLikeTv.visibility = if (mDetail?.IsThumbsUp == true) View.VISIBLE else View.GONE
            courseLikeTv.setCompoundDrawables(
                if (result?.ThumbUpCompleted == true) likeSelect else likeNormal,
                null,
                null,
                null
            )
            courseLikeTv.text = if (mDetail == null) "" else mDetail?.ThumbUpCount.toString()
            courseScanCountTv.text = if (mDetail == null) "" else mDetail?.PreviewCount.toString()

            // Clears the piles first, so a repeated setData call replaces the chips instead of
            // adding duplicates.
            zPilePlatform.removeAllViews()
            zPileJob.removeAllViews()
            zPileTag.removeAllViews()



            // Each list entry becomes one item_platform chip, and a null entry shows "未知". For a
            // list of 3 entries, last is 2 and the loop 0..2 adds three chips. A null or empty
            // list adds none, leaving the pile empty after the clear above.
            if (result?.RecommendPlatformList != null && result.RecommendPlatformList.size > 0) {
                val last = result.RecommendPlatformList.size - 1
                for (i in 0..last) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_platform, null)
                    view.findViewById<TextView>(R.id.tvPlatform)?.text =
                        result.RecommendPlatformList[i] ?: "未知"
                    zPilePlatform.addView(view)
                }
            }
            if (result?.CourseJobList != null && result.CourseJobList.size > 0) {
                val last = result.CourseJobList.size - 1
                for (i in 0..last) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_platform, null)
                    view.findViewById<TextView>(R.id.tvPlatform)?.text =
                        result.CourseJobList[i] ?: "未知"
                    zPileJob.addView(view)
                }
            }


            if (result?.Tags != null && result.Tags.size > 0) {
                val last = result.Tags.size - 1
                for (i in 0..last) {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_platform, null)
                    view.findViewById<TextView>(R.id.tvPlatform)?.text =
                        result.Tags[i] ?: "未知"
                    zPileTag.addView(view)
                }
            }
        }
    }

    // Asks for the opposite of the stored IsCollect state. In the callback it flips the stored
    // flag, moves the count by one and swaps the icon. For example, with CollectCount 5 and
    // IsCollect false, newState is true and the text becomes 6.
    private fun handleCollect() {
        val hasCollect = mDetail?.IsCollect == true
        val newState = !hasCollect
        OnlineCourseUtils.handleCollect(
            requireActivity(),
            newState,
            mCourseId
        ) { success ->
            LiveEventBus.get<Any>("EVENT_collect_course_refresh").post(true)
            mDetail?.IsCollect = newState
            mDetail?.CollectCount = if (newState) mDetail!!.CollectCount + 1 else mDetail!!.CollectCount - 1
            courseCollectTv.text = if (mDetail == null) "" else mDetail?.CollectCount.toString()
            courseCollectTv.setCompoundDrawables(
                if (newState) collectSelect else collectNormal,
                null,
                null,
                null
            )
        }
    }

    // Works like handleCollect but on ThumbUpCompleted and ThumbUpCount. For example, a liked
    // course with 10 likes becomes unliked and shows 9.
    private fun handleLike() {
        val hasLike = mDetail?.ThumbUpCompleted == true
        val newState = !hasLike
        OnlineCourseUtils.handleLike(
            requireActivity(),
            newState,
            mCourseId
        ) { success ->
            LiveEventBus.get<Any>("EVENT_collect_course_refresh").post(true)
            mDetail?.ThumbUpCompleted = newState
            mDetail?.ThumbUpCount = if (newState) mDetail!!.ThumbUpCount + 1 else mDetail!!.ThumbUpCount - 1
            courseLikeTv.text = if (mDetail == null) "" else mDetail?.ThumbUpCount.toString()
            courseLikeTv.setCompoundDrawables(
                if (newState) likeSelect else likeNormal,
                null,
                null,
                null
            )
        }
    }

    companion object {
        /**
         * Builds the fragment without arguments; its content arrives later through setData.
         */
        @JvmStatic
        fun newInstance(): OnLineIntroduceFragment {
            return OnLineIntroduceFragment()
        }
    }


}
