/*
 * Shows the materials list for one live class: it fetches the class detail, turns its file list
 * plus an optional questionnaire and an optional exam into LiveMaterial rows, and shows them
 * through LiveMaterialBinder in a MultiTypeAdapter. Each fetch runs getDetail, then getMaterial,
 * then setMaterialsViews. The fetch runs again whenever either event-bus event fires. initView
 * must run before any detail arrives, because setMaterialsViews assumes the binder already exists.
 */
package com.android.develop.ui.course

import android.os.Bundle
import android.text.TextUtils
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.ExaminationInfo
import com.android.develop.bean.LiveCourseDetailInfo
import com.android.develop.bean.LiveMaterial
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.MultiTypeAdapter
import androidx.recyclerview.widget.RecyclerView

class LiveExamFragment : AppLazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(type: Int, classId: String): LiveExamFragment {
            val args = Bundle()
            val fragment = LiveExamFragment()
            args.putInt("type", type)
            args.putString("class_id", classId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_live_exam
    }

    /**
     * Created in initView; the non-null assertions in initView and setMaterialsViews depend on
     * that.
     */
    var materialBinder: LiveMaterialBinder? = null
    var mDetail: LiveCourseDetailInfo? = null
    /**
     * The adapter holds this same list instance, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    var materialInfos: ArrayList<LiveMaterial> = ArrayList()
    var adapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun initView() {
        // Falls back to an empty id when the argument is missing; the request is still sent with
        // that empty ClassId.
        classId = if (arguments?.getString("class_id") != null) requireArguments().getString("class_id") ?: "" else ""
        materialBinder = LiveMaterialBinder(mContext)
        adapter.items = materialInfos
        adapter.register(LiveMaterial::class.java, materialBinder!!)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        materialBinder?.setOnItemClickListener { _, _, _ -> }
    }

    override fun initData() {
        getDetail()
        // Both events refetch the whole detail so that questionnaire and exam statuses update;
        // observe(this) ties each subscription to this fragment's lifecycle.
        LiveEventBus.get<EstimateInfo>("event_finish_exam_list", EstimateInfo::class.java)
            .observe(this) { estimate: EstimateInfo? -> getDetail() }
        LiveEventBus.get<Boolean>("event_refresh_examination", Boolean::class.java).observe(this) { refresh: Boolean? ->
            getDetail()
        }
    }

    private fun getDetail() {
        HttpUtils.getInstance().postOneParam(
            mContext,
            "api/AppOnLive/GetAppOnLiveCourseDetail?ClassId=$classId",
            "ClassId",
            classId,
            object : MyStringCallBack<LiveCourseDetailInfo>(mContext, false) {
                // A null result keeps the rows already shown.
                override fun onSuccess(result: LiveCourseDetailInfo?) {
                    if (result != null) {
                        mDetail = result
                        getMaterial()
                    }
                }
            })
    }

    private fun getMaterial() {
        if (mDetail == null) return
        val datas = ArrayList<LiveMaterial>()
        // Row order is the detail's files first, then the questionnaire, then the exam.
        datas.addAll(mDetail?.FileList ?: ArrayList())
        mDetail?.run {
            if (!TextUtils.isEmpty(QuestionnaireId)) {
                val questionnaire = LiveMaterial()
                // The type tells the binder which kind of row this is: 1 for the questionnaire, 2
                // for the exam; plain files keep their own type.
                questionnaire.type = 1
                questionnaire.QuestionnaireStatus = QuestionnaireStatus
                questionnaire.fileid = QuestionnaireId
                questionnaire.name = QuestionnaireName
                questionnaire.content = if (QuestionnaireStatus == 1) "已完成" else "未完成"
                datas.add(questionnaire)
            }
            if (!TextUtils.isEmpty(EXAMINATION_BANK_ID)) {
                val examination = LiveMaterial()
                examination.type = 2
                examination.examinationStatus = EXAMINATION_STATUS
                examination.fileid = EXAMINATION_BANK_ID
                examination.name = EXAMINATION_NAME
                // A missing exam result becomes an empty ExaminationInfo, so the row always
                // carries an object.
                examination.examResult = ExaminationStaff ?: ExaminationInfo()
                // Status 1, 2 and 3 each get their own label, and any other value, such as 0, gets
                // the last one.
                examination.content = if (EXAMINATION_STATUS == 1) "已通过" else if (EXAMINATION_STATUS == 2) "未通过" else if (EXAMINATION_STATUS == 3) "未考试" else "待批改"
                datas.add(examination)
            }
            // Passes the detail's CLASS_ID on, so this replaces the argument id used by later
            // refetches.
            setMaterialsViews(datas, CLASS_ID, COURSE_ID)
        }
    }

    var classId: String = ""
    var courseId: String = ""
    private fun setMaterialsViews(material: ArrayList<LiveMaterial> = ArrayList(), classId: String, courseId: String) {
        classId.also { this.classId = it }
        courseId.also { this.courseId = it }
        materialInfos.clear()
        materialInfos.addAll(material)
        // The estimate flag is only set when a questionnaire exists; otherwise the binder keeps
        // whatever it had.
        if ((mDetail!!.QuestionnaireId ?: "") != "") {
            materialBinder!!.setEstimate(mDetail!!.QuestionnaireStatus == 1)
        }
        materialBinder!!.setCourseClassId(classId, courseId)
        // Does nothing once the fragment's view is gone.
        view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyDataSetChanged()
    }
}
