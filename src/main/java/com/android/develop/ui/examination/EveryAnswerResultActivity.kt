/*
 * Shows the result of a daily quiz and lets the user retake it. initUI fills the score views from
 * the ExaminationInfo in the intent and wires the buttons. initData then loads the list of daily
 * papers into detail. Tapping againTv either reloads that list or, once detail is set, requests
 * the paper's questions, stores them, opens the exam screen and closes this one. mType comes from
 * the intent extra "type" (default 8) and selects which daily list is requested.
 */
package com.android.develop.ui.examination

import android.view.View
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.bean.EveryDayQuestionResult
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.bean.ExaminationInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_every_result_answer.*

/**
 * 每日答题结果
 */
class EveryAnswerResultActivity : AppActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_every_result_answer
    }

    // Comes from the "examination_info" extra. When present, it fills the summary views and picks
    // which paper to match in detail.
    var resultInfo: ExaminationInfo? = null
    var mType = 8
    // Stays null until getTestPapers finds a paper, or if no paper matches. The retake button
    // checks it before starting anything.
    var detail: EveryDayQuestionResult? = null
    override fun initUI() {
        setTopTitle("")
        mType = intent.getIntExtra("type", 8)
        setTopBarBottomLine(View.GONE, R.color.transparent)
        resultInfo = intent.getSerializableExtra("examination_info") as ExaminationInfo
        resultInfo?.let {
            // Sets the ring to the final score as a percentage of the total score.
            cirProgress.setProgress((it.FinalScore / it.TotalScore * 100).toInt())
            // Shows the answered-question count as the denominator, or 0 when the answer list is
            // null.
            TotalCountTv.text = "/${if(it.QuestionStaffAnswerList != null){it.QuestionStaffAnswerList.size}else 0}"
            rightCountTv.text = it.RightCount.toString()
            AccuracyRateZv.setTitle("正确率：${it.AccuracyRate}")
            errorCountTv.setTitle("答错题：${it.MistakenCount}")
            // Shows retake only while attempts remain.
            againTv.visibility =
                if (it.RemainingTimes > 0) View.VISIBLE else View.GONE
        }
        backTv.setOnClickListener {
            finish()
        }
        againTv.setOnClickListener {
            // If the paper list has not loaded or matched yet, a tap only reloads it. A second tap
            // is then needed to start the retake.
            if (detail == null) {
                getTestPapers()
            } else {
                getExamDetail()
            }
        }
    }

    override fun initData() {
        getTestPapers()
    }

    // Both callers use the default, so the loading dialog is shown.
    private fun getTestPapers(isShowDialog: Boolean = true) {
        val params = HashMap<String, Any>()
        // mType 8 requests list type 3; any other mType requests type 4.
        params["type"] = if (mType == 8) 3 else 4
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/AppExaminationBank/GetMyEachDayExamination",
            params,
            object : MyStringCallBack<List<EveryDayQuestionResult>>(mActivity, isShowDialog) {
                override fun onSuccess(result: List<EveryDayQuestionResult>?) {
                    result?.let {
                        if (resultInfo != null) {
                            // Matches by exam ID; find gives null when no paper has the shown
                            // result's ID.
                            detail =
                                it.find { it.examID == resultInfo?.ExaminationBankID }
                        } else {
                            // With no shown result, the first paper in the list is used.
                            detail = it[0]
                        }
                    }
                }
            }
        )

    }


    /**
     * 获取答题信息
     */
    private fun getExamDetail() {
        val map = java.util.HashMap<String, Any>()
        map["EXAMINATION_BANK_ID"] = detail!!.examID
        // Sent as 4 whatever mType is.
        map["Type"] = 4
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/AppExaminationBank/GetExaminationStaff",
            map,
            object : MyStringCallBack<ExaminationDetailResult>(mActivity, true) {
                override fun onSuccess(result: ExaminationDetailResult?) {
                    result?.let {
                        MyApp.getInstance().clearExaminationActivity()
                        // The question list is saved as JSON before the exam screen is opened.
                        SPManager.getInstance().saveTempQuests(
                            Gson().toJson(
                                it.QuestionList
                            )
                        )
                        // Passes along the same mType, the planned duration, the paper's exam ID
                        // and FaceNumber, with empty strings in the two other slots.
                        Router.goExamination(
                            mActivity,
                            mType,
                            it.PlanDuration,
                            "",
                            detail!!.examID,
                            "",
                            it.FaceNumber
                        )
                        // Closes the result screen so it is not left behind the new exam.
                        this@EveryAnswerResultActivity.finish()
                    }
                }
            }
        )
    }
}
