/*
 * Binds one search-result row. It shows the item's name, a label picked from its one-letter type
 * code and a tappable chip for each tag, then routes a row tap by the same type code. Most types
 * open a screen directly through Router. Standalone exams and questionnaires first post their id
 * to the server and choose what to do from the reply. The binder keeps no state of its own;
 * everything comes from the bound item and the row view's context.
 */
package com.android.develop.ui.main

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.ExaminationInfo
import com.android.develop.bean.MulityInfo
import com.android.develop.bean.QuestionnaireInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.ExaminationUtils
import com.android.develop.utils.LiveCourseUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.widget.ZPileLayout

/**
 * Registered for MulityInfo rows by MulitySearchActivity; every bind looks the row's views up
 * again by id.
 */
class MulityBinder : AppItemBinder<MulityInfo>() {
    override fun loadItemLayoutId(): Int {
        return R.layout.item_mulity;
    }

    override fun onBindView(holder: AppHolder, item: MulityInfo) {
        holder.itemView.findViewById<TextView>(R.id.multiTitleTv).text = item.name;
        // Maps the type code to a fixed label; any code outside the ten listed, including a null
        // type, gets the final default label.
        holder.itemView.findViewById<TextView>(R.id.multiTypeTv).text = if (item.type == "E") {
            "线上课程";
        } else if (item.type == "C") {
            "线下课程";
        } else if (item.type == "L") {
            "直播课程";
        } else if (item.type == "X") {
            "课程试卷";
        } else if (item.type == "S") {
            "独立试卷";
        } else if (item.type == "W") {
            "独立问卷";
        } else if (item.type == "B") {
            "图书";
        } else if (item.type == "P") {
            "广场";
        } else if (item.type == "Q") {
            "问答";
        } else if (item.type == "M") {
            "人员";
        } else {
            "未知";
        };

        // A null tag list counts as size zero, so the strip is hidden for both a null and an empty
        // list.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).visibility = if ((item.tags?.size ?: 0) > 0) {
            View.VISIBLE;
        } else {
            View.GONE;
        };

        // Rows are reused, so chips from a previously bound item are removed first; without this,
        // chips would pile up across binds.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).removeAllViews();
        item.tags?.forEach { tag ->
            val tagView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_tag, null);
            tagView.findViewById<TextView>(R.id.tvTag)?.let { tv ->
                tv.setText(if (tag.tagName == null) {
                    "未知";
                } else {
                    tag.tagName;
                });
            }
            holder.itemView.findViewById<ZPileLayout>(R.id.zPileTag).addView(tagView);
            // The listener sits on the chip's text view, so taps on a chip trigger the tag search
            // and not the row listener set below.
            tagView.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                Router.goSearchCourseByTag(holder.itemView.context, tag, 1);
            };
        }

        // Only some codes act on tap: X, B and any unknown code have no branch here, so tapping
        // those rows does nothing.
        holder.itemView.setOnClickListener {
            when (item.type) {
                "E" -> {
                    Router.goOnlineCourseDetail(holder.itemView.context, item.id);
                }
                "C" -> {
                    Router.goDownLineDetail(holder.itemView.context, item.id);
                }
                "L" -> {
                    // Live courses are looked up by classId rather than id before anything opens.
                    LiveCourseUtils.getCurrentStatus(holder.itemView.context, item.classId);
                }
                "S" -> {//独立试卷
                    verifySingleExam(item.id, holder.itemView.context);
                }
                "W" -> {//独立问卷
                    verifySingleQuestionnair(holder.itemView.context, item.id);
                }
                "P" -> {//广场
                    Router.goDynamicDetail(holder.itemView.context, item.id, "square");
                }
                "Q" -> {//问答
                    Router.goDynamicDetail(holder.itemView.context, item.id, "question");
                }
                "M" -> {//人员
                    // A person whose id equals the logged-in user's STAFF_ID opens the own-profile
                    // route, with a null id passed on as an empty string; any other id opens the
                    // generic person route.
                    if (item.id == SPManager.getInstance().currUser.STAFF_ID) {
                        Router.goSelfMaterial(holder.itemView.context as Activity, holder.itemView.context, item.id ?: "", "person_detail_self", false, 100);
                    } else {
                        Router.goPersonMaterial(holder.itemView.context, item.id, "person_detail", false);
                    }
                }
            }
        };
    }

    //独立问卷 判断
    private fun verifySingleQuestionnair(context: Context, questionnairId: String?) {
        // Posts the questionnaire id and passes the reply, which may be null, straight to
        // Router.goEstimateDesc.
        HttpUtils.getInstance().postOneParam(context, "api/AppQuestionnaire/VerificationQuestionnaireStatus", "Id",
            questionnairId, object : MyStringCallBack<QuestionnaireInfo>(context) {
                override fun onSuccess(result: QuestionnaireInfo?) {
                    Router.goEstimateDesc(context, result);

                }
            })
    }

    //独立试卷
    private fun verifySingleExam(examId: String?, context: Context) {
        HttpUtils.getInstance().postOneParam(context, "api/AppExaminationBank/GetMyQRCodeSingleExaminationById", "EXAMINATION_BANK_ID",
            examId, object : MyStringCallBack<ExaminationInfo>(context) {
                override fun onSuccess(item: ExaminationInfo) {
                    // Branches on the returned Status: 3 or 0 goes to
                    // ExaminationUtils.getExamStatus with 6, 4 shows the result screen with fixed
                    // texts, 2 and 1 open the unpassed and passed exam screens, and any other
                    // value does nothing.
                    if (item.Status == 3 || item.Status == 0) {
                        ExaminationUtils.getExamStatus(context, 6, item.COURSE_ID, item.EXAMINATION_BANK_ID, item.CLASS_ID);
                    } else if (item.Status == 4) {
                        Router.goEstimateResult(context, item.EXAMINATION_NAME, "提交成功", "试卷已提交，等讲师批改后可查看考试成绩");
                    } else if (item.Status == 2) {
                        // formType is set on the returned item itself, so the next screen receives
                        // it marked "CaptureActivity".
                        item.formType = "CaptureActivity";
                        Router.goUnPassExamination(context, item);
                    } else if (item.Status == 1) {
                        item.formType = "CaptureActivity";
                        Router.goPassExamination(context, item);
                    }
                }
            })
    }

}
