/*
 * Shows the detail screen of an offline course: its time, venue and instructor, a list of
 * downloadable materials, a feedback questionnaire and an exam entry. initData points the material
 * RecyclerView at the shared materialInfos list. getDetail then posts the "id" intent extra and
 * passes any non-null result to setView, which stores it in mDetail and fills or hides each
 * section. The questionnaire and exam rows get click listeners that read mDetail when clicked, so
 * a later reload changes what they act on. LiveEventBus events either mark the questionnaire as
 * filled locally, reload the detail without a dialog, or close the screen.
 */
package com.android.develop.ui.course

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.DownLineDetailResult
import com.android.develop.bean.DownLineFileInfo
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.ExaminationInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.ExaminationUtils
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class DownLineActivity : AppActivity()  {
    /**
     * Created in initData and registered with the adapter to draw DownLineFileInfo rows; null
     * until then.
     */
    var binder: DownLoadBinder?=null
    /**
     * Replaced by each successful load. It starts as an empty result so click handlers and event
     * checks never see null.
     */
    var mDetail = DownLineDetailResult()
    /**
     * This same list object is the adapter's items, so setView must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old rows.
     */
    var materialInfos = ArrayList<DownLineFileInfo>()
    var adapter = MultiTypeAdapter()
    override fun initUI() {
        centerTitleView.text = ""
    }

    override fun layoutId(): Int {
        return R.layout.activity_down_line
    }

    override fun initData() {
        binder = DownLoadBinder(mActivity)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        // Unchecked cast of the binder, which the adapter uses to render each DownLineFileInfo
        // item.
        adapter.register(DownLineFileInfo::class.java, binder as ItemViewBinder<DownLineFileInfo, *>)
        adapter.items = materialInfos
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter//材料列表
        // The first load shows a progress dialog; reloads triggered by events pass false.
        getDetail(true)

        addEventListener()
    }
    fun setView(result: DownLineDetailResult){
        // Guards against the network callback arriving after the screen has started closing.
        if (mActivity==null||mActivity.isFinishing){
            return
        }
        mDetail = result
        findViewById<TextView>(R.id.tvTitle).text = mDetail.COURSE_NAME ?: ""
        findViewById<TextView>(R.id.tvTime).text = mDetail.s_StartTime + "至" + mDetail.s_EndTime
        var site = if (TextUtils.isEmpty(mDetail.SITE_NAME)) "" else mDetail.SITE_NAME
        var room = if (TextUtils.isEmpty(mDetail.CLASSROOM_NAME)) "" else mDetail.CLASSROOM_NAME
        // The venue text joins both parts with a dash when both are present, and otherwise shows
        // whichever one is non-empty. For example, site "A" with room "" gives "A", and two empty
        // parts give "".
        if (!TextUtils.isEmpty(site) && !TextUtils.isEmpty(room)) {
            findViewById<TextView>(R.id.tvPlanContent).text = site + "-" + room
        } else {
            findViewById<TextView>(R.id.tvPlanContent).text =
                if (TextUtils.isEmpty(site)) room else site
        }
        IMGLoader.loadAvatar(findViewById(R.id.ivAvatar), mDetail.FACE_AVATAR)
        findViewById<TextView>(R.id.tvChName).text = mDetail.INSTRUCTOR_STAFF_NAME ?: ""
        findViewById<TextView>(R.id.tvEngName).text = mDetail.INSTRUCTOR_STAFF_ENNAME ?: ""
        materialInfos.clear()
        if (mDetail.FileList != null) {
            materialInfos.addAll(mDetail.FileList)
        }
        // The materials heading is shown only when at least one file came back.
        if (materialInfos.size > 0) {
            findViewById<TextView>(R.id.textFiles).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textFiles).visibility = View.GONE
        }
        findViewById<RecyclerView>(R.id.recycleView).adapter?.notifyDataSetChanged()//材料列表

        // The questionnaire and exam sections appear only when their ID is non-empty. Each reload
        // applies visibility again, so a section can also disappear.
        if (!TextUtils.isEmpty(mDetail.QuestionnaireId)) {
            findViewById<TextView>(R.id.textEstimate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rvEstimate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEstimateTitle).text = mDetail.QuestionnaireName
            setEstimateStatus(mDetail.QuestionnaireStatus)
        } else {
            findViewById<TextView>(R.id.textEstimate).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rvEstimate).visibility = View.GONE
        }
        //试卷
        if (!TextUtils.isEmpty(mDetail.EXAMINATION_BANK_ID)) {
            findViewById<TextView>(R.id.textExam).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rvExam).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvExamTitle).text = mDetail.EXAMINATION_NAME
            setExamStatus(mDetail.EXAMINATION_STATUS)
            // Reads mDetail.EXAMINATION_STATUS at click time rather than capturing it, so a status
            // changed by a reload is used.
            findViewById<RelativeLayout>(R.id.rvExam).setOnClickListener(object :
                NoDoubleClick() {
                override fun myOnSingleClick(v: View) {
                    handleExam(mDetail.EXAMINATION_STATUS)
                }
            })
        } else {
            findViewById<TextView>(R.id.textExam).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rvExam).visibility = View.GONE
        }
    }
    private fun setExamStatus(status: Int) {

        // Status 2 removes the row's compound drawables; other statuses leave whatever drawables
        // the view already has.
        if (status == 2) {
            findViewById<TextView>(R.id.tvExam).setCompoundDrawables(null, null, null, null)
        }
        // Any status outside 1 to 3, such as 4, falls to the last label.
        findViewById<TextView>(R.id.tvExam).text =
            when (status) {
                1 -> "已通过"
                2 -> "未通过"
                3 -> "未考试"
                else -> "待批改"
            }
    }

    //问卷按钮状态
    private fun setEstimateStatus(status: Int) {
        // Replaces the listener on every call, so the last call decides the behaviour.
        findViewById<TextView>(R.id.tvCommitEstimate).text = if (status == 1) "已填写" else "未填写"
        findViewById<RelativeLayout>(R.id.rvEstimate).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // Until training is over, a click only shows a toast and does not open the
                // questionnaire.
                if (!mDetail.IsTrainingOver) {
                    ZToast.create().showNormal("请等待培训结束")
                    return
                }
                Router.goEstimate(
                    mActivity,3,mDetail.COURSE_ID, mDetail.CLASS_ID, mDetail.QuestionnaireId,
                    mDetail.QuestionnaireName
                )
            }
        })

        // This must follow setOnClickListener, which makes the view clickable again. A filled
        // questionnaire row ends up unclickable and loses its drawables.
        if (status == 1) {
            findViewById<RelativeLayout>(R.id.rvEstimate).setClickable(false)
            findViewById<TextView>(R.id.tvCommitEstimate).setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
    }

    private fun addEventListener() {
        // Observers are bound to this activity's lifecycle.
        LiveEventBus.get("event_finish_exam_list", EstimateInfo::class.java).observe(this, androidx.lifecycle.Observer {
            if (it!=null){
                // Only a finish event for this course and this questionnaire counts. The status is
                // updated locally without reloading from the server.
                if (it.courseId.equals(mDetail.COURSE_ID)&&it.QuestionnaireID.equals(mDetail.QuestionnaireId)){
                    mDetail.QuestionnaireStatus = 1
                    setEstimateStatus(1)
                }
            }
        })
        LiveEventBus.get("event_refresh_examination", Boolean::class.java).observe(this, androidx.lifecycle.Observer {
            // Reloads without a dialog so the exam status and labels reflect the new result.
            getDetail(false)
        })
        LiveEventBus.get("event_finish_course_detail", Boolean::class.java).observe(this, androidx.lifecycle.Observer {
            finish()
        })
    }

    private fun handleExam(status: Int ) {
        when (status) {
            //      1：已通过,2：未通过,3:未参加,4：已参加/待批改
            1 -> { //查看考试成绩
                // Cases 1 and 2 fill the same ExaminationInfo in place on mDetail, creating it if
                // the server sent none. They differ only in the route they open.
                if (mDetail.ExaminationStaff==null){
                    mDetail.ExaminationStaff = ExaminationInfo()
                }
                mDetail.ExaminationStaff.courseId = mDetail.COURSE_ID
                mDetail.ExaminationStaff.classId = mDetail.CLASS_ID
                mDetail.ExaminationStaff.EXAMINATION_BANK_ID = mDetail.EXAMINATION_BANK_ID
                mDetail.ExaminationStaff.COURSE_TYPE = "C"
                mDetail.ExaminationStaff.type = 3
                mDetail.ExaminationStaff.formType = "DownLineCourseDetailActivity"
                Router.goPassExamination(
                   mActivity,
                    mDetail.ExaminationStaff
                )
            }
            2 -> { //查看考试成绩
                if (mDetail.ExaminationStaff==null){
                    mDetail.ExaminationStaff = ExaminationInfo()
                }
                mDetail.ExaminationStaff.courseId = mDetail.COURSE_ID
                mDetail.ExaminationStaff.classId = mDetail.CLASS_ID
                mDetail.ExaminationStaff.EXAMINATION_BANK_ID = mDetail.EXAMINATION_BANK_ID
                mDetail.ExaminationStaff.COURSE_TYPE = "C"
                mDetail.ExaminationStaff.type = 3
                mDetail.ExaminationStaff.formType = "DownLineCourseDetailActivity"
                Router.goUnPassExamination(  mActivity,
                    mDetail.ExaminationStaff)
            }
            3 -> { //开始考试
                // Starting an exam needs training to be over and, when a questionnaire exists,
                // that it is filled (status 1). Either failure only shows a toast.
                if (!mDetail.IsTrainingOver) {
                    ZToast.create().showNormal("请等待培训结束")
                    return
                }
                if (!TextUtils.isEmpty(mDetail.QuestionnaireId)) {
                    if (mDetail.QuestionnaireStatus != 1) {
                        ZToast.create().showNormal("请先提交课程反馈")
                        return
                    }
                }
                // Passes 3, the same value that cases 1 and 2 set as the type and that the
                // questionnaire route receives.
                ExaminationUtils.getExamStatus(mActivity, 3,
                    mDetail.COURSE_ID, mDetail.EXAMINATION_BANK_ID, mDetail.CLASS_ID
                )
            }
            // Awaiting grading opens a fixed message screen instead of an exam page.
            4 -> {
                Router.goEstimateResult(  mActivity, mDetail.EXAMINATION_NAME, "提交成功", "试卷已提交，等讲师批改后可查看考试成绩")
            }
        }
    }
    fun notifyDownload() {
        // Posts the course ID, or an empty string when it is null, and ignores the response; no
        // dialog is shown.
        HttpUtils.getInstance().postOneParam(mActivity, "api/WebOffLine/AddDownloadCount",
            "CourseID" ,mDetail.COURSE_ID?:""  ,object : MyStringCallBack<Any>(mActivity,false) {
                override fun onSuccess(result: Any?) {
                }
            })

    }
    private fun getDetail(isShowDialog : Boolean) {

        // The course is requested by the "id" intent extra; a null result leaves the screen
        // unchanged.
        HttpUtils.getInstance().postOneParam(mActivity, "api/AppOffLine/GetCourseInfo",
           "CourseTeacherId" , intent.getStringExtra("id"),object : MyStringCallBack<DownLineDetailResult>(mActivity,isShowDialog) {
                override fun onSuccess(result: DownLineDetailResult?) {
                    if (result != null) {
                        setView(result)
                    }
                }
            })
    }

}
