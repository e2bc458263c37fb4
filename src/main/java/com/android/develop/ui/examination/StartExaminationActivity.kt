/*
 * Shows the details of one exam and launches it. getDatas posts bank_id, course_id, class_id and a
 * Type taken from the intent extras. StartExaminationDetailCallBack passes the answer to setData,
 * which stores it and fills the views. The start click relies on that stored detail: it saves the
 * questions as JSON, registers this activity with MyApp and, once camera permission is granted,
 * routes to the exam with the stored duration, bank id and FaceNumber. The
 * EVENT_REMIND_EXAM_COUNTS event refetches without a dialog so the remaining count stays current.
 */
package com.android.develop.ui.examination

import android.util.Log
import android.view.View
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.router.Router
import com.android.develop.utils.requestCameraPermission
import com.android.zjctools.utils.ZToast
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_start_examination.*

class StartExaminationActivity : AppActivity() {
    // Holds the last detail given to setData. Until a response arrives it is a freshly built
    // object, so the question check on click decides whether starting can proceed.
    var examinationDetail = ExaminationDetailResult()

    override fun initUI() {
        setHeaderBackColor(R.color.transparent)
        centerTitleView.text = ""
        bottomLine.visibility = View.GONE
    }

    override fun initData() {
        tvStart.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // 跳转考试
                if (null == examinationDetail.QuestionList || examinationDetail.QuestionList.size == 0) {
                    ZToast.create().showNormal("未找到题")
                    return
                }

                // Activities already registered for an exam are cleared before this one is added.
                // The question list is saved before the permission prompt, so it is stored even if
                // permission is refused.
                MyApp.getInstance().clearExaminationActivity()
                SPManager.getInstance().saveTempQuests(Gson().toJson(examinationDetail.QuestionList))
                MyApp.getInstance().addExaminationActivity(this@StartExaminationActivity)

                // The exam opens only when the permission callback reports true. On refusal, the
                // click does nothing more.
                requestCameraPermission(mActivity) { isPass ->
                    run {
                        if (isPass) {
                            goExamination()
                        }
                    }
                }
            }
        })

        // 考试次数变化时刷新数据
        LiveEventBus.get("EVENT_REMIND_EXAM_COUNTS", Boolean::class.java).observe(this) { getDatas(false) }

        getDatas(true)
    }

    private fun goExamination() {
        Router.goExamination(mActivity,
                intent.getIntExtra("type", 1),
                examinationDetail.PlanDuration,
                intent.getStringExtra("course_id"),
                examinationDetail.EXAMINATION_BANK_ID,
                intent.getStringExtra("class_id"),
                examinationDetail.FaceNumber
        )
    }

    /**
     * 获取数据成功：显示考试详情
     */
    fun setData(result: ExaminationDetailResult) {
        // The response is ignored once the host is missing or finishing, so a late reply never
        // writes into a closing screen.
        if (mActivity != null && !mActivity!!.isFinishing) {
            examinationDetail = result

            result.let {
                tvExamName.text = it.EXAMINATION_NAME
                zvPage.setDesc("${it.Number}题")
                // toInt drops any fraction, so a score of 99.5 would show as 99分.
                zvFraction.setDesc("${it.TotalScore.toInt()}分")
                // A PlanDuration of 0 shows a dash, while 45 shows 45分钟.
                if (it.PlanDuration == 0)
                    zvTime.setDesc("—")
                else
                    zvTime.setDesc("${it.PlanDuration}分钟")
                zvRemindExamCount.setDesc("${it.RemainingTimes}次")

                // 剩余次数不为0才能进行开始考试
                tvStart.visibility = if (it.RemainingTimes > 0) View.VISIBLE else View.GONE
            }
        }
    }

    //    << < < < < < < < < < < < < < < < < < < < < < < < <  数据请求  > > > > > > > > > > > > > > > > > > > > > >
    /**
     * 获取考试详情
     * Type：type为1时传1，否则传2
     */
    private fun getDatas(isShowDialog: Boolean) {
        // Missing extras are sent as empty strings rather than left out of the request.
        val bankId = intent.getStringExtra("bank_id") ?: ""
        val courseId = intent.getStringExtra("course_id") ?: ""
        val classId = intent.getStringExtra("class_id") ?: ""
        val m = HashMap<String?, Any?>()
        m["EXAMINATION_BANK_ID"] = bankId
        m["COURSE_ID"] = courseId
        m["CLASS_ID"] = classId
        // A missing type extra defaults to 1. Any other value, such as 3, is sent as 2.
        if (intent.getIntExtra("type", 1) == 1)
            m["Type"] = 1
        else
            m["Type"] = 2
        Log.e("devtag", "courseId:${courseId} bankId:${bankId} classId:${classId} type:${m["Type"]}")
        HttpUtils.getInstance().postMap(mActivity, "api/AppExaminationBank/GetExaminationStaff", m, StartExaminationDetailCallBack(this, isShowDialog, mActivity))
    }

    override fun layoutId(): Int {
        return R.layout.activity_start_examination
    }
}
