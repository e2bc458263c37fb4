/*
 * Shows the result of a passed exam from an ExaminationInfo sent in the intent under
 * "examination_info", and offers either another attempt or relearning the course. initData reads
 * the extra, stores it in mExaminationInfo, fills the score views and derives mType from
 * COURSE_TYPE. The click handler set up in initUI and onBackPressed both read that stored object
 * when they run. The one button either routes back into an exam with mType, simply closes the
 * page, or calls repeatStudy, which rejoins the course on the server and then opens the matching
 * course screen.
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
import com.android.zjctools.utils.ZToast
import com.android.zjctools.widget.ZSettingView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 考试通过页面
 */
class ExaminationPassActivity : AppActivity() {
    /**
     * Exam type handed to Router.goStartExamination. initData sets 6 for an empty COURSE_TYPE, 1
     * for "E" and 2 for "L"; any other type keeps this 3.
     */
    var mType = 3
    /**
     * Starts as an empty object, so the click handler and onBackPressed have something to read
     * until initData replaces it with the intent extra.
     */
    var mExaminationInfo = ExaminationInfo()

    override fun layoutId(): Int {
        return R.layout.activity_examination_pass
    }

    override fun initUI() {
        centerTitleView.text = intent.getStringExtra("title") ?: ""
        bottomLine.visibility = View.GONE

        findViewById<TextView>(R.id.tvStudyRepeat).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // A new attempt needs both a listed origin (formType is one of these four) and
                // RemainingTimes above 0. For example, formType "examinationList" with 2 attempts
                // left starts the exam, while the same count from any other origin only closes the
                // page.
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
                    // With attempts left but an unlisted origin, the page just closes; with none
                    // left (0 or below), the course is rejoined instead.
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
        // Sends COURSE_ID, or an empty string when it is null, as the single "ID" parameter;
        // everything after the request happens only inside onSuccess.
        HttpUtils.getInstance()
            .postOneParam(
                mActivity,
                "api/AppOnlineCourse/ReJoinCourse",
                "ID",
                mExaminationInfo.COURSE_ID.orEmpty(),
                object : MyStringCallBack<Any>(mActivity) {
                    override fun onSuccess(result: Any) {
                        // Picks the next screen from COURSE_TYPE directly rather than from mType.
                        // "E" opens the online course by COURSE_ID, "C" the offline one by
                        // CourseTeacherId, and "L" checks the live class by CLASS_ID. An empty
                        // type only shows a toast, and any other value opens nothing.
                        if (TextUtils.isEmpty(mExaminationInfo.COURSE_TYPE)) {
                            ZToast.create().showNormal("未知课程类型")
                        } else if (mExaminationInfo.COURSE_TYPE == "E") {
                            // 网络课详情(线上)
                            Router.goOnlineCourseDetail(mActivity, mExaminationInfo.COURSE_ID)
                        } else if (mExaminationInfo.COURSE_TYPE == "C") {
                            // 线下详情(线下)
                            Router.goDownLineDetail(mActivity, mExaminationInfo.CourseTeacherId)
                        } else if (mExaminationInfo.COURSE_TYPE == "L") {
                            // 直播间
                            LiveCourseUtils.getCurrentStatus(
                                mActivity,
                                mExaminationInfo.CLASS_ID
                            )
                        }
                        // Both events are posted for every course type, including the empty one,
                        // before this page closes.
                        LiveEventBus.get<Any>("event_online_list_by_lesson").post(true)
                        LiveEventBus.get<Any>("event_finish_course_detail").post(true)
                        finish()
                    }
                })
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
        findViewById<ZSettingView>(R.id.zvTime).setDesc(
            TimeUtils.getRecordTime(mExaminationInfo.ActualDuration * 1000L)
        )
        findViewById<ZSettingView>(R.id.zvExamDesc)
            .setDesc(if ((mExaminationInfo.ScoreDescription ?: "") != "") mExaminationInfo.ScoreDescription else "---")
        // Both empty-type branches give 6, so the RemainingTimes check here does not change the
        // result.
        if (TextUtils.isEmpty(mExaminationInfo.COURSE_TYPE) && mExaminationInfo.RemainingTimes > 0) {
            mType = 6
        } else if (TextUtils.isEmpty(mExaminationInfo.COURSE_TYPE)) {
            mType = 6
        } else if (mExaminationInfo.COURSE_TYPE == "E") {
            mType = 1
        } else if (mExaminationInfo.COURSE_TYPE == "L") {
            mType = 2
        }
        // The button is relabelled and shown only when attempts remain; with none left, its
        // visibility is whatever the layout gives.
        if (mExaminationInfo.RemainingTimes > 0) {
            findViewById<TextView>(R.id.tvStudyRepeat).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStudyRepeat).text = "再次考试"
        }
        findViewById<ZSettingView>(R.id.zvRemindExamCount)
            .setDesc("${mExaminationInfo.RemainingTimes}次")
    }

    override fun onBackPressed() {
        // Only an exact count of 0 calls finishExaminationActivity; the page is closed either way.
        if (mExaminationInfo.RemainingTimes == 0) {
            MyApp.getInstance().finishExaminationActivity()
        }
        finish()
    }
}
