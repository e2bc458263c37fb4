/*
 * Binds one Achievement to an item_achievement row. Almost every label, value and icon is chosen
 * by the string field type, where "1" and "2" share a layout, "3" shows training type and module,
 * and anything else falls through to the exam-style branches. The five icons are loaded once in
 * init and shared by every row this binder draws. The pass and fail state comes from examStatus
 * and passStatus, not from type.
 */
package com.android.develop.ui.main.mine.achievement

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.android.develop.R
import com.android.develop.bean.Achievement
import com.android.zjctools.base.AppItemBinder

import kotlinx.android.synthetic.main.item_achievement.view.*

class AchievementBinder(context: Context) : AppItemBinder<Achievement>() {

    var passDrawable: Drawable
    var unPassDrawable: Drawable
    var clockDrawable: Drawable
    var trainTypeDrawable: Drawable
    var trainModularDrawable: Drawable

    // setCompoundDrawables draws with each drawable's current bounds, so each icon gets bounds of
    // its minimum size here. Without this the icons would have empty bounds and not show.
    init {
        mContext = context
        passDrawable = mContext.resources.getDrawable(R.drawable.ic_achievement_pass)
        passDrawable.setBounds(0, 0, passDrawable.minimumWidth, passDrawable.minimumHeight)
        unPassDrawable = mContext.resources.getDrawable(R.drawable.ic_achievement_un_pass)
        unPassDrawable.setBounds(0, 0, unPassDrawable.minimumWidth, unPassDrawable.minimumHeight)
        clockDrawable = mContext.resources.getDrawable(R.drawable.ic_clock_gray)
        clockDrawable.setBounds(0, 0, clockDrawable.minimumWidth, clockDrawable.minimumHeight)
        trainTypeDrawable = mContext.resources.getDrawable(R.drawable.ic_train_type)
        trainTypeDrawable.setBounds(
            0,
            0,
            trainTypeDrawable.minimumWidth,
            trainTypeDrawable.minimumHeight
        )
        trainModularDrawable = mContext.resources.getDrawable(R.drawable.ic_train_modular)
        trainModularDrawable.setBounds(
            0,
            0,
            trainModularDrawable.minimumWidth,
            trainModularDrawable.minimumHeight
        )
    }

    // Type "4" is the only value that shows examName as the title and hides examTitleRv. An
    // unexpected value such as "5" still shows courseName but gets the exam labels and examCode,
    // since those tests use plain else branches.
    override fun onBindView(holder: AppItemBinder.AppHolder, item: Achievement) {
        holder.itemView.achievementTitleTv.text =
            if (item.type == "4") item.examName else item.courseName
        // Label and value come from the same type test. For example, type "2" shows "班次编号："
        // followed by classCode.
        val text =
            if (item.type == "1" || item.type == "2") "班次编号" else if (item.type == "3") "课程代码" else "试卷编号"
        val content =
            if (item.type == "1" || item.type == "2") item.classCode else if (item.type == "3") item.courseCode else item.examCode
        holder.itemView.achievementClassTv.text = "$text：$content"
        // Type "3" rows show training type and module icons. Every other type shows the clock icon
        // on both lines.
        holder.itemView.trainStartText.setCompoundDrawables(
            if (item.type == "3") trainTypeDrawable else clockDrawable,
            null,
            null,
            null
        )
        holder.itemView.trainEndText.setCompoundDrawables(
            if (item.type == "3") trainModularDrawable else clockDrawable,
            null,
            null,
            null
        )
        holder.itemView.trainStartText.text =
            if (item.type == "1") "培训开始时间" else if (item.type == "2") "直播开始时间" else if (item.type == "3") "培训类型" else "考试开始时间"
        holder.itemView.tranStartTimeTv.text =
            if (item.type == "3") item.trainTypeName else item.trainingStartDate
        holder.itemView.trainEndText.text =
            if (item.type == "1") "培训结束时间" else if (item.type == "2") "直播结束时间" else if (item.type == "3") "培训模块" else "考试结束时间"
        holder.itemView.trainEndTimeTv.text =
            if (item.type == "3") item.trainModuleName else item.trainingEndDate
        holder.itemView.examTitleRv.visibility =
            if (item.type == "4") View.GONE else View.VISIBLE
        holder.itemView.examTitleTitleTv.text = item.examName ?: ""
        // The face result and its icon appear only when hasFace is true. examStatus "1" gives the
        // pass icon, "2" the fail icon, and any other value shows the text with no icon.
        if (item.hasFace) {
            // 有人脸考试
            holder.itemView.faceResultTv.text = item.faceResult ?: "-"
            holder.itemView.faceResultTv.setCompoundDrawables(
                if (item.examStatus == "1") passDrawable else if (item.examStatus == "2") unPassDrawable else null,
                null,
                null,
                null
            )
        } else {
            holder.itemView.faceResultTv.text = "-"
            holder.itemView.faceResultTv.setCompoundDrawables(
                null, null, null, null
            )
        }
        // A null score shows "0". The failure-reason block is shown only when examStatus is "2".
        holder.itemView.achievementTv.text = item.examScore ?: "0"
        holder.itemView.unPassLv.visibility =
            if (item.examStatus == "2") View.VISIBLE else View.GONE
        holder.itemView.unPassReasonTv.text = item.reason ?: ""
        // The badge follows the passStatus boolean alone, so it can disagree with the examStatus
        // icon above.
        holder.itemView.statusIv.setImageResource(
            if (item.passStatus) R.drawable.bg_achievement_pass else R.drawable.bg_achievement_un_pass
        )
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_achievement
    }
}
