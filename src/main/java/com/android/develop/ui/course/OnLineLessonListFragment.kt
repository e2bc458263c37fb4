/*
 * Shows an online course's catalogue as a RecyclerView list and sends each tap to a lesson page,
 * the lesson player or an exam screen. setData fills the shared catalogueInfos list and stores the
 * course id and result, which the click handler reads later. The binder and the adapter both hold
 * that same list, so it is cleared and refilled in place rather than replaced. Tapping an
 * unlearned lesson first posts its ID to the server, then opens it, marks it learned and
 * broadcasts an event. handleExam and goExamResult route finished exams by their status code.
 */
package com.android.develop.ui.course

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.OnLineCoursePreResult
import com.android.develop.bean.OnLineLessonInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.MultiTypeAdapter

class OnLineLessonListFragment : AppLazyFragment() {
    var binder: OnLineLessonBinder?=null
    var mDetail: OnLineCoursePreResult?=null
    /**
     * One list instance is shared by the binder and the adapter, so setData changes it in place
     * and both see the change.
     */
    var catalogueInfos = arrayListOf<OnLineLessonInfo>()
    var adapter = MultiTypeAdapter()
    /**
     * The course id passed to every route; it stays empty until setData runs.
     */
    var mCourseId=""

    override fun layoutId(): Int {
        return R.layout.frag_upline_detail_list
    }

    override fun initView() {

    }

    override fun initData() {
        binder = OnLineLessonBinder(mContext, catalogueInfos)
        // If setData has not run yet, mDetail is null and the lesson type falls back to 0; setData
        // sets the real type later.
        binder?.setLessonType(mDetail?.CourseCatalog?:0)

        binder!!.setOnItemClickListener {_, item, _ ->

            if(mContext is OnLineCourseDetailActivity){
                (mContext as OnLineCourseDetailActivity).isRefreshStudy = true
            }
            //0课程1鉴定考试
            when (item!!.type) {

                0 -> {
                    // A catalog value of 1 sends the lesson to the player. Any other value, or
                    // none, goes through the learned check: for example, CourseCatalog 0 with
                    // IsLearned false calls learnLesson.
                    if(mDetail?.CourseCatalog==null || mDetail?.CourseCatalog!=1){
                        if (!item.IsLearned) {
                            learnLesson(item)
                        } else {
                            Router.goLessonDetail(mContext, item.CatalogName ?: "", item.Url)
                        }
                    }else{
                        goPlayLesson(item)
                    }

                }
                // An unfinished exam entry opens the estimate screen with the entry's ID. A
                // finished one is routed by its Status.
                1 -> {
                    //未结束考试
                    if (!item.IsCompleted) {
                        Router.goEstimate(mContext, 1, mCourseId,"", item.ID,item.CatalogName ?: "")
                    } else {
                        handleExam(item.Status)
                    }
                }
                else -> handleExam(item.Status)
            }
        }

        adapter.register(OnLineLessonInfo::class.java,  binder!!)
        adapter.items = catalogueInfos

        view!!.findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    private fun goPlayLesson(item: OnLineLessonInfo) {
        Router.goPlayLesson(requireActivity(),item,mCourseId,1)
    }

    private fun handleExam(status: Int) {//1合格 2不合格 3补考 4未确定
        when (status) {
            // Status 3 reopens the exam using the course-level ExamID. Status 4 shows a fixed
            // "submitted" notice. Every other status falls through to goExamResult.
            3 -> Router.goStartExamination(mContext, 1, mCourseId, mDetail?.ExamID, "")
            4 -> Router.goEstimateResult(mContext, mDetail?.ExamName, "提交成功", "试卷已提交，等讲师批改后可查看考试成绩")
            else -> {
                goExamResult(status)
            }
        }
    }

    /**
     * Fills the course context into ExamStaffAnswer in place before routing. Only statuses 1 and 2
     * navigate; any other status just updates the object.
     */
    private fun goExamResult(status: Int) {
        if (null == mDetail!!.ExamStaffAnswer) return
        mDetail!!.ExamStaffAnswer.classId = ""
        mDetail!!.ExamStaffAnswer.courseId = mCourseId
        mDetail!!.ExamStaffAnswer.EXAMINATION_BANK_ID = mDetail?.ExamID
        mDetail!!.ExamStaffAnswer.type = 1
        mDetail!!.ExamStaffAnswer.formType = "OnLineCourseDetailActivity"
        mDetail!!.ExamStaffAnswer.COURSE_TYPE = "E"
        //1合格 2不合格 3补考 4未确定
        when (status) {
            1 -> Router.goPassExamination(mContext, mDetail!!.ExamStaffAnswer)
            2 -> Router.goUnPassExamination(mContext, mDetail!!.ExamStaffAnswer)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
        ): OnLineLessonListFragment {
            return OnLineLessonListFragment()
        }
    }


    /**
     * infos must not be null. If initData has not run, binder is null and the lesson type comes
     * from mDetail there instead. If no view exists yet, the refresh is skipped.
     */
    fun setData(infos: ArrayList<OnLineLessonInfo>?, courseId: String, result: OnLineCoursePreResult) {
        mCourseId=courseId
        catalogueInfos.clear()
        binder?.setLessonType(result.CourseCatalog)
        catalogueInfos.addAll(infos!!)
        mDetail=result
        view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Does nothing while the fragment has no view or adapter.
     */
    fun notifyDataSetChanged() {
            view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyDataSetChanged()
    }


    /**
     * On success, opens the lesson and posts the list event. If the result is not null, it marks
     * this entry learned and last-learned, then redraws the list.
     */
    private fun learnLesson(item: OnLineLessonInfo) {
        HttpUtils.getInstance().postOneParam(
            mContext,
            "api/AppOnlineCourse/LearnLesson",
            "ID",
            item.ID,
            object :
                MyStringCallBack<Boolean>(mContext, false) {

                override fun onSuccess(result: Boolean?) {
                    // Clears the last-learned marker on every entry, so that only the tapped entry
                    // holds it after the update below.
                    if (!item.IsLearned) catalogueInfos?.forEach { it.IsLastLearned = false }
                    Router.goLessonDetail(mContext, item.CatalogName ?: "", item.Url)
                    LiveEventBus.get<Any>("event_online_list_by_lesson").post(true)
                    if (result != null) {
                        item.IsLearned = true
                        item.IsLastLearned = true
                    }
                    notifyDataSetChanged()
                }
            })
    }

}
