/*
 * Loads a questionnaire by the "id" extra, flattens its questions into rows for a multi-type
 * RecyclerView, and posts the chosen answers back. initData registers one binder per item class
 * (EstimateQuestInfo, ExplainBean, String), adds the preface row and then requests the data.
 * setData fills questInfos and appends an empty string that renders as the submit row. questInfos
 * is shared between display and submitDetail, so the selection state held in those row objects is
 * what gets sent. The "type" extra picks the endpoint that receives the submission.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.LinearLayoutManager
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.EstimateOptionInfo
import com.android.develop.bean.EstimateQuestInfo
import com.android.develop.bean.EstimateResult
import com.android.develop.bean.ExplainBean
import com.android.develop.bean.SubmitEstimateBean
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.Z5497Workaround
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_exam.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 评估考试
 */
class EstimateActivity : AppActivity() {
    var title = ""
    var mEstimateDetail = EstimateResult()
    /**
     * Flat list of question rows in display order; submitDetail reads it, so its order and
     * contents decide the submitted payload.
     */
    var questInfos = ArrayList<EstimateQuestInfo>()
    var mItems = Items()
    var mAdapter = MultiTypeAdapter()
    /**
     * Kept as a field so setData can push the preface text into it once the response arrives.
     */
    var binderExplain: EsitmateExplainBinder? = null

    override fun initUI() {
        //软键盘不挡住输入框
        Z5497Workaround.assistActivity(mActivity)
        title = intent.getStringExtra("title") ?: ""
        centerTitleView.text = title
        val mLayoutManager = LinearLayoutManager(mActivity)
        recycleView.layoutManager = mLayoutManager
    }

    override fun initData() {
        val mQuestBinder = EstimateBinder(mActivity, true)
        binderExplain = EsitmateExplainBinder(mActivity)
        val mSubmitBinder = EsitmateSubmitBinder(mActivity)
        // Any click on the submit row triggers submission, whatever the action or position.
        mSubmitBinder.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<String?> {
            override fun onClick(action: Int, item: String?, pos: Int) {
                //提交
                submit()
            }

        })

        // Added before the request so the preface row stays first, ahead of the questions appended
        // later.
        mItems.add(ExplainBean())

        mAdapter.items = mItems
        // Binders are chosen by item class, so the String entry maps to the submit binder and the
        // "" added in setData becomes the submit button.
        mAdapter.register(EstimateQuestInfo::class.java, mQuestBinder)
        mAdapter.register(ExplainBean::class.java, binderExplain!!)
        mAdapter.register(String::class.java, mSubmitBinder)

        recycleView.adapter = mAdapter
        // Called last so the adapter is attached before setData notifies it.
        getData()
    }


    override fun layoutId(): Int {
        return R.layout.activity_exam
    }

    /**
     * 设置数据
     */
    internal fun setData(result: EstimateResult) {
        // The response can arrive after the screen is closing; rows are not built then.
        if (mActivity == null || mActivity.isFinishing)
            return
        mEstimateDetail = result
        binderExplain?.setContent(result.QuestionnairePreface)
        if (result.QuestionList != null) {
            for (item in result.QuestionList!!) {
                // Type 5 is a parent question: each SubQuestionTitle entry becomes its own row
                // with fresh copies of the parent's options, so selections in one sub-row do not
                // touch another; a null SubQuestionTitle adds no rows.
                if (item.QuestionType == 5) {
                    //标题题型
                    var isTitle = true
                    if (item.SubQuestionTitle != null) {
                        for (sub in item.SubQuestionTitle!!) {
                            sub.OptionList = ArrayList()
                            for (option in item.OptionList) {
                                sub.OptionList.add(
                                    EstimateOptionInfo().apply {
                                        Id = option.Id
                                        OptionContent = option.OptionContent
                                        Score = option.Score
                                        Sort = option.Sort
                                        isSelect = option.isSelect
                                    }
                                )
                            }
                            // Only the first sub-row carries the parent heading, e.g. parent Sort
                            // 3 titled "X" gives "3、X" on the first sub-row and no heading on
                            // later ones.
                            if (isTitle) {
                                isTitle = false
                                sub.outerTitle = item.Sort.toString() + "、" + item.QuestionTitle
                                sub.isOuter = true
                            }
                            questInfos.add(sub)
                        }
                    }
                } else {
                    // Every other type is shown as a single row of its own.
                    item.isOuter = true
                    questInfos.add(item)
                }
            }
        }

        mItems.addAll(questInfos)
        mItems.add("")

        mAdapter.notifyDataSetChanged()
    }

    /**
     * 提交
     */
    private fun submit() {
        val detail = submitDetail
        // A missing "type" defaults to 1 and selects the online endpoint; any other value selects
        // the second one.
        val url =
            if (intent.getIntExtra("type", 1) == 1) "api/AppQuestionnaire/AddOnLineQuestionnaireStaff" else "api/AppQuestionnaire/AddQuestionnaireStaff"
        HttpUtils.getInstance()
            .postClass(
                mActivity,
                url,
                detail,
                SubmitEstimateBean::class.java,
                object : MyStringCallBack<Any?>(mActivity) {
                    override fun onSuccess(result: Any?) {
                        val bean = EstimateInfo()
                        // The Id comes from the same detail object that was posted; other screens
                        // are told through LiveEventBus before the result page opens and this one
                        // finishes.
                        bean.QuestionnaireID = detail.Id ?: ""
                        bean.courseId = intent.getStringExtra("course_id") ?: ""
                        LiveEventBus.get<Any>("event_finish_exam_list").post(bean)
                        LiveEventBus.get<Any>("event_online_list_by_lesson").post(true)
                        Router.goEstimateResult(
                            mActivity,
                            title,
                            "提交成功",
                            "评估反馈已提交，谢谢您的反馈"
                        )
                        finish()
                    }
                })
    }

    /**
     * 获取评估
     */
    private fun getData() {
        HttpUtils.getInstance()
            .postOneParam(
                mActivity,
                "api/AppQuestionnaire/GetQuestionnaire",
                "Id",
                intent.getStringExtra("id"),
                object : MyStringCallBack<EstimateResult?>(mActivity) {
                    override fun onSuccess(result: EstimateResult?) {
                        if (result != null)
                            setData(result)
                    }

                })
    }


    /**
     * 提交详情
     */
    private val submitDetail: SubmitEstimateBean
        get() {
            val bean = SubmitEstimateBean()
            // Can be null here, unlike course and class ids, which fall back to "".
            bean.Id = intent.getStringExtra("id")
            bean.COURSE_ID = intent.getStringExtra("course_id") ?: ""
            bean.CLASS_ID = intent.getStringExtra("class_id") ?: ""
            val questionList = ArrayList<EstimateQuestInfo>()
            // One entry per row, so each type-5 sub-row is submitted under its own Id. QANSWER
            // carries the text answer and SJANSWER carries the selected option ids, e.g. options A
            // (selected), B and C (selected) give [A.Id, C.Id]; no selection gives an empty list.
            for (i in 0 until questInfos.size) {
                val info = EstimateQuestInfo()
                info.QuestionType = questInfos[i].QuestionType
                info.questionnaire_question_Id = questInfos[i].Id
                info.QANSWER = questInfos[i].ANSWER

                val list = ArrayList<String>()
                for (j in questInfos[i].OptionList) {
                    if (j.isSelect)
                        list.add(j.Id)
                }

                info.SJANSWER = list
                questionList.add(info)
            }
            bean.QuestionStaffList = questionList
            return bean
        }

}
