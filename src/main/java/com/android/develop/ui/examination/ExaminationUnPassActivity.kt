/*
 * Shows the result of a failed exam, read from the "examination_info" intent extra, under a red
 * header, and lets the user retry or relearn the course. initData does most of the work: it stores
 * the extra in mExaminationInfo, fills the score views, maps COURSE_TYPE to mType and attaches the
 * button's click handler. mType is shared state. The handler passes it to the exam route, and
 * repeatStudy uses it to choose which course screen to open after the server accepts the rejoin
 * request.
 */
package com.android.develop.ui.examination

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.ExaminationInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.widget.CircularProgressView
import com.android.develop.utils.LiveCourseUtils
import com.android.develop.utils.TimeUtils
import com.android.zjctools.utils.ZColor
import com.android.zjctools.widget.ZSettingView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 考试失败页面
 */
class ExaminationUnPassActivity : AppActivity() {
    /**
     * Set to 6 for an empty COURSE_TYPE, 1 for "E", 2 for "L" and 3 for "C"; any other value
     * leaves this default of 3, which repeatStudy then treats like "C".
     */
    var mType = 3
    /**
     * Placeholder until initData stores the intent extra; onBackPressed reads this field.
     */
    var mExaminationInfo = ExaminationInfo()

    override fun layoutId(): Int {
        return R.layout.activity_examination_un_pass
    }

    override fun initUI() {
        // Red header for the failed state; the back arrow is tinted white separately below.
        super.setHeaderBackColor(R.color.red_54)
        centerTitleView.text = intent.getStringExtra("title") ?: ""
        bottomLine.visibility = View.GONE
        // 设置返回箭头颜色
        imageBack.setColorFilter(ZColor.byRes(R.color.white))
    }

    override fun initData() {
        val mExaminationInfo: ExaminationInfo =
            intent.getSerializableExtra("examination_info") as ExaminationInfo
        this.mExaminationInfo = mExaminationInfo

        findViewById<TextView>(R.id.tvProgress).text = mExaminationInfo.FinalScore.toInt().toString()

        findViewById<CircularProgressView>(R.id.cirProgress).progress =
            ((mExaminationInfo.FinalScore / mExaminationInfo.TotalScore) * 100).toInt()
        findViewById<ZSettingView>(R.id.zvExamTitle).setDesc(mExaminationInfo.EXAMINATION_NAME ?: "")
        findViewById<ZSettingView>(R.id.zvPage).setDesc("${mExaminationInfo.RightCount}题")
        // The duration is scaled by 1000 as a Long before TimeUtils formats it, e.g. 90 becomes
        // 90000.
        findViewById<ZSettingView>(R.id.zvTime).setDesc(TimeUtils.getRecordTime(mExaminationInfo.ActualDuration * 1000L))
        findViewById<ZSettingView>(R.id.zvExamDesc)
            .setDesc(if ((mExaminationInfo.ScoreDescription ?: "") != "") mExaminationInfo.ScoreDescription else "---")

        // 再次考试逻辑
        if (TextUtils.isEmpty(mExaminationInfo.COURSE_TYPE) && mExaminationInfo.RemainingTimes > 0) {
            mType = 6
        } else if (TextUtils.isEmpty(mExaminationInfo.COURSE_TYPE)) {
            mType = 6
        } else if (mExaminationInfo.COURSE_TYPE == "E") {
            mType = 1
        } else if (mExaminationInfo.COURSE_TYPE == "L") {
            mType = 2
        } else if (mExaminationInfo.COURSE_TYPE == "C") {
            mType = 3
        }
        // The button is made visible and relabelled only when attempts remain.
        if (mExaminationInfo.RemainingTimes > 0) {
            findViewById<TextView>(R.id.tvStudyRepeat).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStudyRepeat).text = "再次考试"
        }
        findViewById<ZSettingView>(R.id.zvRemindExamCount)
            .setDesc("${mExaminationInfo.RemainingTimes}次")

        // Attached after mType is computed, though the handler reads mType and mExaminationInfo
        // only when clicked.
        findViewById<TextView>(R.id.tvStudyRepeat).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // A retry requires the origin formType to be one of the four listed and at least
                // one remaining attempt. For example, from "LiveCourseDetailActivity" with 1
                // attempt left, the exam opens with the current mType and this page closes.
                if ((mExaminationInfo.formType == "OnLineCourseDetailActivity" || mExaminationInfo.formType == "LiveCourseDetailActivity" || mExaminationInfo.formType == "examinationList" || mExaminationInfo.formType == "DownLineCourseDetailActivity") && mExaminationInfo.RemainingTimes > 0) {
                    // 重新考试
                    Router.goStartExamination(
                        mActivity,
                        mType,
                        mExaminationInfo.courseId,
                        mExaminationInfo.EXAMINATION_BANK_ID,
                        mExaminationInfo.classId
                    )
                    finish()
                } else {
                    // With attempts left but an unlisted origin, the page just closes; with no
                    // attempts left, the course is rejoined.
                    if (mExaminationInfo.RemainingTimes > 0) {
                        finish()
                    } else {
                        // 重学课程
                        repeatStudy()
                    }
                }
            }
        })
    }

    /**
     * 重学课程
     */
    private fun repeatStudy() {
        // Posts COURSE_ID (an empty string when null) as "ID"; navigation and closing wait for
        // onSuccess.
        HttpUtils.getInstance()
            .postOneParam(
                mActivity,
                "api/AppOnlineCourse/ReJoinCourse",
                "ID",
                mExaminationInfo.COURSE_ID.orEmpty(),
                object : MyStringCallBack<Any>(mActivity) {
                    override fun onSuccess(result: Any) {
                        // Branches on mType, so "C" and any unrecognised type (both 3) open the
                        // offline detail by CourseTeacherId. An empty type (6) opens nothing and
                        // shows no message.
                        if (mType == 1) {
                            // 网络课详情(线上)
                            Router.goOnlineCourseDetail(mActivity, mExaminationInfo.COURSE_ID)
                        } else if (mType == 3) {
                            // 线下详情(线下)
                            Router.goDownLineDetail(mActivity, mExaminationInfo.CourseTeacherId)
                        } else if (mType == 2) {
                            // 直播间
                            LiveCourseUtils.getCurrentStatus(
                                mActivity,
                                mExaminationInfo.CLASS_ID
                            )
                        }
                        // Both events go out for every mType, even when no course screen was
                        // opened, and only then does the page close.
                        LiveEventBus.get<Any>("event_online_list_by_lesson").post(true)
                        LiveEventBus.get<Any>("event_finish_course_detail").post(true)
                        finish()
                    }
                })
    }

    override fun onBackPressed() {
        // finishExaminationActivity runs only when RemainingTimes is exactly 0; finish runs
        // regardless.
        if (mExaminationInfo.RemainingTimes == 0) {
            MyApp.getInstance().finishExaminationActivity()
        }
        finish()
    }
}
