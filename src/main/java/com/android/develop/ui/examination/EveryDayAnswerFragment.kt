/*
 * Shows a daily or weekly practice card. It loads the user's practice papers for the current type
 * from the server, keeps one paper selected, and shows that paper's name, question count and
 * duration along with today's attempt total. Pull-to-refresh, an event-bus signal after answering,
 * and the paper picker (shown only for type 4) all lead back to getDetail or setView. Starting an
 * attempt fetches the paper's questions, stores them as JSON, and routes to the examination
 * screen.
 */
package com.android.develop.ui.examination

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppFragment
import com.android.develop.bean.EveryDayQuestionResult
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DateTimeUtils
import com.android.develop.utils.showCommonPicker
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_every_day_answer.*
import java.util.Date

//每日一练，每周一练
class EveryDayAnswerFragment : AppFragment() {
    /**
     * Replaced as a whole on each successful getDetail; empty until the first response arrives.
     */
    var testPapers: List<EveryDayQuestionResult> = mutableListOf()
    /**
     * Null until the first load; across reloads it is matched again by examID.
     */
    var currentTestPaper: EveryDayQuestionResult? = null
    /**
     * Type code sent to the server; type 3 also selects route code 8, any other type selects 9.
     */
    var mType = 3
    companion object {
        @JvmStatic
        fun newInstance(type:Int): EveryDayAnswerFragment {
            // The type goes into the arguments bundle, so the fragment keeps it when Android
            // recreates it.
            val everyDayAnswerFragment = EveryDayAnswerFragment()
            val args = Bundle()
            args.putInt("type", type)
            everyDayAnswerFragment.arguments = args
            return everyDayAnswerFragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_every_day_answer
    }

    override fun init() {
        // Falls back to 3 both when arguments is null and when the key is absent.
        mType = arguments?.getInt("type",3) ?: 3
        selectTestPaper.visibility = if (mType == 4) View.VISIBLE else View.GONE
        everyDayRefresh.setOnRefreshListener {
            // Closes the refresh indicator after 500 ms without waiting for the request to finish.
            it.finishRefresh(500)
            getDetail()
        }
        selectTestPaper.setOnClickListener {
            val stringList = mutableListOf<String>()
            // Names are mapped in list order, so a picker index maps directly back into
            // testPapers.
            stringList.addAll(testPapers.map { it.examName })
            pickerMaskLL.showCommonPicker(
                "",
                stringList
            ){
                // -1 means nothing was picked, so the selection stays unchanged.
                if (it == -1) return@showCommonPicker
                currentTestPaper = testPapers[it]
                setView()
            }

        }
        // The date header is read from the device clock once, at init.
        monthTv.text = DateTimeUtils.long2strDate("yyyy/MM",System.currentTimeMillis())
        dayTv.text = DateTimeUtils.long2strDate("dd",System.currentTimeMillis())
        weekTv.text = "周${DateTimeUtils.getWeekStr(Date())}"
        initData()
    }

    private fun initData(){
        getDetail()
        //答题完刷新数据看是否可以再答题
        LiveEventBus.get("EVENT_REMIND_EXAM_COUNTS", Boolean::class.java).observe(this@EveryDayAnswerFragment) {
            getDetail(false)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setView() {
        // Network callbacks can arrive after the view is gone, when the synthetic views are null.
        if (questionCountTv == null)return
        everyDayTitleTv?.text = currentTestPaper?.examName
        questionCountTv?.text = "本次答题共 ${currentTestPaper?.questionCount} 题"
        answerTimeTv.text = "答题时间 ${currentTestPaper?.examDuration ?: 0} 分钟"
        testPaperTitle.text = currentTestPaper?.examName
        // Sums useTimes over every paper, not just the selected one; for example, papers with 1
        // and 2 give 3, and the button reads 再次答题.
        var todayAnswerCount = 0
        testPapers.forEach {
            todayAnswerCount += it.useTimes
        }
        if (todayAnswerCount == 0) {
            startAnswerTv.text = "开始答题"
            todayAnswerText.text = "今日还未答题"
            todayAnswerCountTv.visibility = View.GONE
            todayAnswerCountText.visibility = View.GONE
        } else {
            startAnswerTv.text = "再次答题"
            todayAnswerCountTv.visibility = View.VISIBLE
            todayAnswerCountText.visibility = View.VISIBLE
            todayAnswerText.text = "今日已答"
            todayAnswerCountTv.text = todayAnswerCount.toString()
        }
        // The listener is set again on each setView; it does nothing while no paper is selected.
        startAnswerTv.setOnClickListener {
            currentTestPaper?.also {
                startExamination()
            }
        }
        // Hidden when remainingTimes is null, zero or negative.
        startAnswerTv.visibility = if ((currentTestPaper?.remainingTimes ?: 0) <= 0) View.GONE else View.VISIBLE
    }

    private fun getExaminationDetail(){
        // The !! relies on startAnswerTv only calling this when a paper is selected.
        val map = hashMapOf<String, Any?>(
            "EXAMINATION_BANK_ID" to (currentTestPaper!!.examID),
            "Type" to 4
        )
        HttpUtils.getInstance()
            .postMap(mContext,
                "api/AppExaminationBank/GetExaminationStaff", map,
                object : MyStringCallBack<ExaminationDetailResult>(
                    mContext,
                    true
                ) {
                    override fun onSuccess(result: ExaminationDetailResult?) {
                        result?.let {
                            //清除答题缓存
                            MyApp.getInstance().clearExaminationActivity()
                            // The question list is stored as JSON before navigating to the
                            // examination screen.
                            SPManager.getInstance().saveTempQuests(Gson().toJson(result.QuestionList))
                            Router.goExamination(
                                mContext,
                                if (mType == 3) 8 else 9,
                                it.PlanDuration,
                                "",
                                currentTestPaper!!.examID,
                                "",
                                it.FaceNumber
                            )
                        }
                    }
                })

    }


    private fun startExamination(){
        getExaminationDetail()

    }

    //带dialog刷新
    private fun getDetail(isShowDialog:Boolean = true){
        val map = hashMapOf(
            "type" to mType,
        )
        HttpUtils.getInstance()
            .postMap(mContext,
                "api/AppExaminationBank/GetMyEachDayExamination", map,
                object : MyStringCallBack<List<EveryDayQuestionResult>>(
                    mContext,
                    isShowDialog
                ) {
                    override fun onSuccess(result: List<EveryDayQuestionResult>?) {
                        result?.let {
                            testPapers = it
                            if (currentTestPaper != null) {
                                 // If the old paper is missing from the new list, this becomes
                                 // null and setView shows empty fields and hides the start button;
                                 // the next load then picks the first paper again.
                                 currentTestPaper = testPapers.firstOrNull { paper ->  paper.examID == currentTestPaper?.examID}
                            } else if (result.isNotEmpty()) {
                                currentTestPaper = testPapers[0]
                            }
                            // Also runs for an empty list, so the attempt counters reset to zero.
                            setView()
                        }
                    }
                })

    }

}
