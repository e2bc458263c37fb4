/*
 * Fills a detail screen from two intent extras: "title" goes into the centred title view, and
 * "model" is read as a ScheduleCourseInfo whose fields fill the text views. The detail button
 * opens the course-teacher detail page by CourseTeacherId and then closes this screen.
 */
package com.android.develop.ui.zxing

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.ScheduleCourseInfo
import com.android.develop.router.Router
import kotlinx.android.synthetic.main.activity_scan_result.*

class ScanResultActivity: AppActivity() {
    override fun initUI() {
        centerTitleView.text = intent.getStringExtra("title")?:""
    }

    override fun initData() {
        // If "model" is absent, the views keep their layout defaults and the button gets no
        // listener. If it holds any other Serializable type, the cast throws.
        intent.getSerializableExtra("model")?.apply {
            (this as ScheduleCourseInfo).apply {
                tvCourseName.text = CourseName
                tvCourseNo.text = CourseCode
                tvTrainType.text = TrainingType
                tvTrainModule.text = TrainingModule
                tvTrainTime.text = Time
                tvCheckDetail.setOnClickListener {
                    Router.goDownLineDetail(mActivity,CourseTeacherId)
                    // Finishing here takes this screen off the back stack, so Back from the detail
                    // page skips it.
                    finish()
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_scan_result
}
