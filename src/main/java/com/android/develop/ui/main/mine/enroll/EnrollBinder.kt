/*
 * Binds one Enroll record into an item_enroll row: a course-type tag, the title, training and
 * registration time ranges, the site, the teacher and a status image. Rows are recycled, so the
 * tag's original background is cached on the view the first time it is bound. Later rows of an
 * unlisted course type can then restore it.
 */
package com.android.develop.ui.main.mine.enroll

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.Enroll
import com.android.zjctools.base.AppItemBinder

class EnrollBinder : AppItemBinder<Enroll>() {

    override fun loadItemLayoutId(): Int {
        return R.layout.item_enroll
    }

    override fun onBindView(holder: AppHolder, item: Enroll) {
        val enrollTag: TextView = holder.getView(R.id.enrollTag)
        val enrollTitleTv: TextView = holder.getView(R.id.enrollTitleTv)                  // 名称
        val tranTimeTv: TextView = holder.getView(R.id.tranTimeTv)
        val enrollTimeTv: TextView = holder.getView(R.id.enrollTimeTv)
        val positionTv: TextView = holder.getView(com.android.ford.R.id.positionTv)
        val teachTv: TextView = holder.getView(R.id.teachTv)
        val enrollStatusIv: ImageView = holder.getView(R.id.enrollStatusIv)
        // The original background is stored once per view, wrapped in an array under the enrollTag
        // key. Without it, a recycled row that last showed type "2" or "1" would keep the orange
        // or theme shape when rebound to another type.
        if (enrollTag.getTag(R.id.enrollTag) == null) {
            enrollTag.setTag(R.id.enrollTag, arrayOf(enrollTag.background))
        }

        // A null courseType becomes an empty string, so it falls to the else branch and shows
        // courseTypeNmae on the cached background.
        when (item.courseType.orEmpty()) {
            "2" -> {
                enrollTag.text = "直播课程"
                enrollTag.setBackgroundResource(R.drawable.shape_con2_orange_f4)
            }
            "1" -> {
                enrollTag.text = "线下课程"
                enrollTag.setBackgroundResource(R.drawable.shape_con2_app_theme)
            }
            else -> {
                enrollTag.text = item.courseTypeNmae.orEmpty()
                enrollTag.background = (enrollTag.getTag(R.id.enrollTag) as Array<*>)[0] as Drawable?
            }
        }

        enrollTitleTv.text = item.courseName

        if (!TextUtils.isEmpty(item.trainStartDateStr) && !TextUtils.isEmpty(item.trainEndDateStr)) {

            // Both strings must be non-empty to get here. The start drops its last three
            // characters, and the end also drops its first five. For two 19-character strings the
            // text is start characters 0 to 15, then 至, then end characters 5 to 15.
            tranTimeTv.text = item.trainStartDateStr!!.substring(0, item.trainStartDateStr!!.length - 3) + "至" + item.trainEndDateStr!!.substring(5, item.trainEndDateStr!!.length - 3)
        } else {

            tranTimeTv.text = ""
        }

        positionTv.text = item.siteAddress

        teachTv.text = item.teacherName

        // The registration range uses the same trimming as the training range.
        if (!TextUtils.isEmpty(item.registStartDateStr) && !TextUtils.isEmpty(item.registEndDateStr)) {

            enrollTimeTv.text = item.registStartDateStr!!.substring(0, item.registStartDateStr!!.length - 3) + "至" + item.registEndDateStr!!.substring(5, item.registEndDateStr!!.length - 3)
        } else {

            enrollTimeTv.text = ""
        }

        // Status codes 1 to 5 pick the waiting, enrolled, reject, cancel and complete images. Any
        // other or null status keeps the cancel image set here.
        var resId = R.drawable.bg_enroll_cancel

        if (item.status == "1") {                             // 待审核

            resId = R.drawable.bg_enroll_waiting

        } else if (item.status == "2") {

            resId = R.drawable.bg_enrolled

        } else if (item.status == "3") {

            resId = R.drawable.bg_enroll_reject

        } else if (item.status == "4") {

            resId = R.drawable.bg_enroll_cancel

        } else if (item.status == "5") {

            resId = R.drawable.bg_enroll_complete
        }

        enrollStatusIv.setImageResource(resId)
    }
}
