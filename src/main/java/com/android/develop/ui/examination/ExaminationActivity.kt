/*
 * Runs an exam as a two-page pager, with questions on page 0 and an answer sheet on page 1, and
 * triggers face checks at chosen question indices. The questions fragment hands the list to
 * setInfos, which decides where face checks fall, and then reports each index it reaches to
 * handleFaceCount. Face results are tallied, and a failed check forces a passive submission.
 * submitExam builds the payload through getSubmitBean, which first recomputes each question's
 * isAnswer flag, then posts it and routes to a result screen based on the exam type and the
 * returned Status.
 */
package com.android.develop.ui.examination

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.bean.ExaminationInfo
import com.android.develop.bean.ExaminationQuestInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.widget.FaceDeteView
import com.android.develop.ui.widget.dialog.FaceDialog
import com.android.develop.utils.FaceVerifyUtils
import com.android.zjctools.utils.ZToast
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_examination.*

class ExaminationActivity : AppActivity(){

    /**
     * 当前页
     */
    var currentIndex = 0

    // Kept as fields so currentFragment, submitExam and onBackPressed can reach the two pages
    // directly.
    var examinationFragment: ExaminationFragment? = null
    var answerSheetFragment: AnswerSheetFragment? = null

    private var mFragmentList: ArrayList<Fragment>? = null
    var mAdapter: AppFragmentPagerAdapter? = null
    // One empty title per page, matching the two fragments in mFragmentList.
    var titles = arrayListOf("", "")

    // The intent gives minutes, converted to milliseconds; for example 30 becomes 30 * 60 * 1000 =
    // 1,800,000.
    var durationMills = 0L//收卷的毫秒数。
    var examtionType = 0//考试类型
    var startTime = 0L

    /**当前经度*/
    var longitude = 0.0
    /**当前纬度*/
    var latitude = 0.0

    // Number of face checks requested through the "face_count" extra; 0 turns the face flow off.
    var faceCount = 0
    //人脸验证通过的次数
    var faceSuccessCount = 0
    var faceFailCount = 0

    var questInfos: ArrayList<ExaminationQuestInfo> = ArrayList()
    // Question indices at which a face check should appear, filled by setInfos.
    var faceRequest: ArrayList<Int> = ArrayList()
    // Indices whose check has already been scheduled, so each one fires at most once.
    var hasShowFaceRequest: ArrayList<Int> = ArrayList()
    var faceDialog:FaceDialog?=null


    override fun layoutId(): Int {
        return R.layout.activity_examination
    }

    override fun initData() {
    }

    override fun initUI() {
        faceCount = intent.getIntExtra("face_count", 0)
        durationMills =(intent.getIntExtra("duration", 0)) * 60 * 1000L
        examtionType = intent.getIntExtra("type", 1);
        startTime = System.currentTimeMillis()

        mFragmentList = ArrayList()

        examinationFragment = ExaminationFragment.newInstance(intent.getIntExtra("duration", 0))
        answerSheetFragment = AnswerSheetFragment.newInstance()

        mFragmentList!!.add(examinationFragment!!)
        mFragmentList!!.add(answerSheetFragment!!)


        mAdapter = AppFragmentPagerAdapter(supportFragmentManager, mFragmentList!!, titles)
        viewPager.adapter = mAdapter
        // A limit of 2 keeps both pages alive, so the fragment references above stay usable while
        // the other page is showing.
        viewPager.offscreenPageLimit = 2
    }

    fun setInfos(infos: ArrayList<ExaminationQuestInfo>) {
        this.questInfos = infos
        // When checks meet or exceed the question count, every index from 0 through size inclusive
        // is added.
        if (faceCount >= infos.size) {
            for (i in 0..infos.size) {
                faceRequest.add(i)
            }
        } else {
            if (faceCount > 0) {//人脸次数大于0的时候
                // Checks are spread evenly. For 10 questions and 2 checks, index = 10 / 3 = 3; j =
                // 0 adds 0 and j = 1 adds 3, and the size guard stops j = 2.
                val index = questInfos.size / (faceCount+1)
                for (j in 0..faceCount) {
                    if(faceRequest.size<faceCount){
                        faceRequest.add(index * j)
                    }
                }
            }
        }
        Log.e("zjunFaceIndex",Gson().toJson(faceCount))
    }


    fun getInfos(): ArrayList<ExaminationQuestInfo> {
        return questInfos
    }

    // currentIndex is recorded for onBackPressed. The answer sheet is refreshed each time page 1
    // is opened, so it reflects the latest answers.
    fun currentFragment(index: Int) {
        viewPager.currentItem = index
        currentIndex = index
        if (index == 1){
            answerSheetFragment?.setSheet()
        }

    }

    fun currentQuest(index : Int){
        examinationFragment?.currentQuest(index)
    }

    private fun getLocalPermission() {
    }


    /**
     * 处理人脸识别弹窗部分  是否需要弹窗提交
     */
    fun handleFaceCount(requestIndex:Int){
        // Only an index listed in faceRequest and not yet in hasShowFaceRequest gets through these
        // guards.
        if (faceCount == 0) return//说明没有人脸
        if(faceRequest.isEmpty())return
        if(faceRequest.size<=0)return
        if(!faceRequest.contains(requestIndex))return
        if(hasShowFaceRequest.size>0&&hasShowFaceRequest.contains(requestIndex))return
        Handler().postDelayed({
            showFaceDialog()
        }, 200)
        // The index is recorded immediately rather than inside the delayed block, so a repeat call
        // during the 200 ms delay schedules nothing.
        hasShowFaceRequest.add(requestIndex)
    }


    private fun showFaceDialog() {
        // An already visible dialog is left in place rather than stacked.
        if(faceDialog!=null){
            if(faceDialog!!.isShowing)return
        }
        faceDialog = FaceDialog(mActivity)
        faceDialog!!.showSetFaceView(FaceDeteView.CompleteListener { base64Str ->
            val faceType = if(examtionType == 6) 3 else 2
            val bankId = intent.getStringExtra("bank_id")?:""
            FaceVerifyUtils.verifyFace(mActivity, base64Str,faceType, bankId, latitude, longitude) { isPass ->
                faceDialog?.dismiss()
                // A pass only increments the counter. A failure also submits at once with status
                // 2, which getSubmitBean records as FaceVerificationPassed = false.
                if(isPass){
                    faceSuccessCount++
                }else{
                    faceFailCount++
                    showLoadingAndSubmit(2)
                }
            }
        })
        // An empty listener together with setTouchOutside(false) leaves scanning as the only way
        // to close the dialog.
        faceDialog!!.setBackPressListener(FaceDialog.BackPressListener { })
        faceDialog!!.setTouchOutside(false)
    }


    // Status 0 also reaches getSubmitBean, where it blocks submission while any question is
    // unanswered.
    fun showLoadingAndSubmit(statue: Int) {//status 1主动提交  2被动提交
        showLoading()
        submitExam(statue)
    }

    fun getExamType(): Int {
        return examtionType
    }

    private fun submitExam(statue: Int) {
        // A null bean means submission was refused, so only the loading dialog is removed.
        val examinationDetailResult = getSubmitBean(statue) ?: return dismissDialog()
        examinationDetailResult.PassedNumber = faceSuccessCount
        examinationDetailResult.FailNumber = faceFailCount
        // Type 1 posts to the online endpoint; all other types use the general one.
        val url = if(examtionType == 1) "api/AppExaminationBank/AddOnLineExaminationStaff" else  "api/AppExaminationBank/AddExaminationStaff"
        HttpUtils.getInstance().postClass<ExaminationDetailResult>(mActivity,url, examinationDetailResult,ExaminationDetailResult::class.java, object : MyStringCallBack<ExaminationInfo>(mActivity, false) {
            override fun onError() {
                super.onError()
                dismissDialog()
                // A failed status 0 submission keeps the exam open for another attempt. Failed
                // active or passive submissions close it.
                if(statue == 1 || statue == 2){
                    MyApp.getInstance().finishExaminationActivity()
                    finish()
                }
            }
            override fun onSuccess(result: ExaminationInfo?) {
                dismissDialog()
                LiveEventBus.get<Any>("EVENT_REMIND_EXAM_COUNTS").post(true)
                examinationFragment?.closeDialog()
                if (result != null) {
                    LiveEventBus.get<Any>("event_online_list_by_lesson").post(true)
                    LiveEventBus.get<Any>("event_refresh_examination").post(true)
                    // Types 8 and 9 have their own result screen. Otherwise Status 1 means passed,
                    // 2 means failed, and 4 means awaiting marking; any other status navigates
                    // nowhere.
                    if (examtionType == 8 || examtionType == 9) {
                        Router.goEveryAnswerResult(mActivity, examtionType, result)
                    } else {
                        if (result.Status == 1) {
                            Router.goPassExamination(mActivity, result)
                        } else if (result.Status == 2) {
                            Router.goUnPassExamination(mActivity, result)
                        } else if (result.Status == 4) {
                            Router.goEstimateResult(mActivity, result.EXAMINATION_NAME, "提交成功", "试卷已提交，等讲师批改后可查看考试成绩")
                        }
                    }
                    // With no attempts left, the other exam screens are closed as well as this
                    // one.
                    if(result.RemainingTimes==0){
                        MyApp.getInstance().finishExaminationActivity()
                        finish()
                    }else{
                        finish()
                    }
                }
            }
        })
    }

    // isAnswer is reset before it is recomputed, so results from an earlier call never carry over.
    fun getIsAnswer(){//是否作答
        for (info in questInfos){
            info.isAnswer = false
            // Type 4 counts as answered once its ANSWER text is non-empty.
            if(info.QUESTION_TYPE == 4 && !TextUtils.isEmpty(info.ANSWER)){
                info.isAnswer = true
                continue
            }
            // Type 5 starts as answered and is cleared by any option whose connectPosition is
            // still -1. Because nothing in that branch sets it back to true, a single unlinked
            // option is enough.
            if(info.QUESTION_TYPE == 5){
                info.isAnswer = true
            }

            if(info.OPTION==null)continue
            for (optional in info.OPTION!!){
                if(info.QUESTION_TYPE == 5){
                    if(optional.connectPosition == -1){
                        info.isAnswer = false
                    }
                    continue
                }
                // Other types count as answered if any option is selected.
                if(optional.isSelect){
                    info.isAnswer = true
                    break
                }
            }
        }
    }

    private fun getSubmitBean(statue: Int): ExaminationDetailResult? {
        getIsAnswer()
        val examinationDetailResult = ExaminationDetailResult()
        examinationDetailResult.StartTime = startTime
        examinationDetailResult.PassiveSubmit = statue
        examinationDetailResult.EndTime = System.currentTimeMillis()
        examinationDetailResult.CLASS_ID = intent.getStringExtra("class_id")
        examinationDetailResult.COURSE_ID = intent.getStringExtra("course_id")
        examinationDetailResult.EXAMINATION_BANK_ID = intent.getStringExtra("bank_id")
        // Only the passive submit after a failed face check reports that verification failed.
        examinationDetailResult.FaceVerificationPassed = statue != 2
        examinationDetailResult.Lat = latitude
        examinationDetailResult.Lng = longitude

        val questInfoArr: ArrayList<ExaminationQuestInfo> = ArrayList()

        var isSubmit = true
        var showIndex :Int = -1
        var i = 0
        while (i < questInfos.size) {
            val questInfo = ExaminationQuestInfo()
            // Only status 0 enforces completeness; statuses 1 and 2 submit unanswered questions as
            // they are.
            if(statue == 0 && !questInfos[i].isAnswer) {//如果 未作答
                showIndex = i
                isSubmit = false//打个标记
                break
            }
            questInfo.QUESTION_BANK_ID = questInfos[i].QUESTION_BANK_ID
            questInfo.SEQUENCE = questInfos[i].SEQUENCE
            questInfo.QANSWER = questInfos[i].ANSWER

            val sjanswerArr: ArrayList<String> = ArrayList()
            val panswerArr: ArrayList<String> = ArrayList()

            // Unlike getIsAnswer, this loop dereferences OPTION with !!, so a question with a null
            // OPTION list throws here.
            for (info in questInfos[i].OPTION!!) {
                if (questInfos[i].QUESTION_TYPE == 5) {
                    // Link positions are sent 1-based; for example connectPosition 2 becomes "3",
                    // and an unlinked -1 becomes "0".
                    panswerArr.add((info.connectPosition + 1).toString())
                }
                if (info.isSelect) {
                    sjanswerArr.add(info.QUESTION_OPTION_BANK_ID)
                }
            }

            questInfo.SJANSWER = sjanswerArr
            questInfo.PANSWER = panswerArr

            questInfoArr.add(questInfo)
            i++
            showIndex = -1
        }
        if (!isSubmit) {
            if (showIndex !=-1) {
                // The toast shows the first unanswered question as a 1-based number.
                ZToast.create().showNormal("第" + (showIndex + 1) + "题未作答")
            }
            return null
        }

        examinationDetailResult.QuestionList = questInfoArr
        return examinationDetailResult
    }

    override fun onBackPressed() {
        // On the answer sheet, back returns to the questions; on the question page, back asks the
        // fragment to confirm leaving.
        if (currentIndex == 1) {
            currentFragment(0)
        } else {
            if (examinationFragment != null)
                examinationFragment!!.showBackAlert()
            else
                finish()
        }
    }

}
