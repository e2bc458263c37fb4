/*
 * Renders one training exam row in a list and, when tapped, asks the server for that exam's
 * current state before opening a screen. onBindView fills the title, the date range, an end label
 * and a status image from the CultivateExam. The click handler passes examId to verifySingleExam,
 * which posts it as EXAMINATION_BANK_ID and picks a screen from the returned Status. Rows whose
 * progressStatusName is "已结束" show no status image and ignore taps.
 */
package com.android.develop.ui.cultivate

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CultivateExam
import com.android.develop.bean.ExaminationInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.course.CourseSearchActivity
import com.android.develop.utils.ExaminationUtils
import com.android.ford.R
import com.android.zjctools.base.AppItemBinder

class CultivateExamBinder(
    context: Context,
    var isSingleExam: Boolean
) : AppItemBinder<CultivateExam>() {

    /**
     * Total result count, read only when the host context is a CourseSearchActivity. The count
     * label appears on the row at adapter position searchCount - 1, so with 5 results it shows
     * under position 4, and with 0 no row matches.
     */
    var searchCount: Int = 0

    init {
        // mContext comes from AppItemBinder and is used for the host check, every request and
        // every navigation call below, so it must be set before any row is bound.
        this.mContext = context
    }

    override fun loadItemLayoutId(): Int {
        return com.android.develop.R.layout.item_cultivate_exam
    }

    override fun onBindView(holder: AppHolder, item: CultivateExam) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvCourse = holder.getView<TextView>(com.android.develop.R.id.tvCourse)
        val tvEndStatus = holder.getView<TextView>(com.android.develop.R.id.tvEndStatus)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val ivStatus = holder.getView<ImageView>(R.id.ivStatus)

        tvTitle.text = item.examName

        tvCourse.visibility = View.GONE

        // The elvis applies before the equality, so a null progressStatusName is compared as an
        // empty string and the label stays hidden.
        tvEndStatus.visibility = if (item.progressStatusName ?: "" == "已结束") View.VISIBLE else View.GONE

        tvTime.text = item.startTime + " 至 " + item.endTime

        //搜素栏显示个数
        val tvSearch = holder.getView<TextView>(R.id.tvSearchCount)
        if (mContext is CourseSearchActivity) {
            if (holder.adapterPosition == searchCount - 1) {
                tvSearch.visibility = View.VISIBLE
                tvSearch.text = "共${searchCount}个搜索结果"
            } else {
                tvSearch.visibility = View.GONE
            }
        } else {
            tvSearch.visibility = View.GONE
        }

        // Ended rows clear the image with resource 0 before status is checked. Otherwise status 3
        // and any unlisted value share bg_un_examination, 4 uses bg_un_correct, 1 uses bg_pass and
        // 2 uses bg_un_pass.
        if (item.progressStatusName ?: "" == "已结束") {
            ivStatus.setImageResource(0)
        } else if (item.status == 3) {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_examination)
        } else if (item.status == 4) {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_correct)
        } else if (item.status == 1) {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_pass)
        } else if (item.status == 2) {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_pass)
        } else {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_examination)
        }

        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {

                // Taps on ended rows return without sending any request.
                if (item.progressStatusName ?: "" == "已结束") {
                    return
                }

                verifySingleExam(item.examId)
            }
        })
    }

    private fun verifySingleExam(bankId: String?) {

        HttpUtils.getInstance().postOneParam(
            mContext,
            "api/AppExaminationBank/GetMyQRCodeSingleExaminationById",
            "EXAMINATION_BANK_ID",
            bankId,
            object : MyStringCallBack<ExaminationInfo>(mContext) {
                override fun onSuccess(item: ExaminationInfo) {
                    // Status 3 and 0 both hand the course, bank and class ids to
                    // ExaminationUtils.getExamStatus with the fixed argument 6. A Status outside 0
                    // to 4 leads to no navigation.
                    if (item.Status == 3 || item.Status == 0) {
                        ExaminationUtils.getExamStatus(
                            mContext,
                            6,
                            item.COURSE_ID,
                            item.EXAMINATION_BANK_ID,
                            item.CLASS_ID
                        )
                    } else if (item.Status == 4) {
                        //变为批改中，不可查看成绩
                        Router.goEstimateResult(
                            mContext,
                            item.EXAMINATION_NAME,
                            "提交成功",
                            "试卷已提交，等讲师批改后可查看考试成绩"
                        )
                    } else if (item.Status == 2) {
                        // formType is set on the returned object before it is passed to the
                        // router, for both the fail (2) and pass (1) screens.
                        item.formType = "examinationList"
                        Router.goUnPassExamination(mContext, item)
                    } else if (item.Status == 1) {
                        item.formType = "examinationList"
                        Router.goPassExamination(mContext, item)
                    }
                }
            })
    }
}
