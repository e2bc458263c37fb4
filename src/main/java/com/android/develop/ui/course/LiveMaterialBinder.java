/*
 * Binds one live-course attachment row and routes taps by kind: materials, questionnaires or
 * exams. Type 0 is material, type 1 is a questionnaire, and any other type gets the exam look. The
 * host must call setCourseClassId before rows are tapped, because classId and courseId are passed
 * to the questionnaire and exam routes and copied into the exam result. isEstimate starts true
 * and, when false, stops an answerable exam from opening until feedback is done.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.LiveMaterial;
import com.android.develop.router.Router;
import com.android.develop.utils.ExaminationUtils;
import com.android.develop.utils.WebViewUtils;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZToast;

public class LiveMaterialBinder extends AppItemBinder<LiveMaterial> {

    Context mContext;
    /**
     * Read only when an exam row with status 3 is tapped; false makes that tap show a "finish
     * feedback first" toast.
     */
    boolean isEstimate = true;
    String classId;
    String courseId;

    /**
     * Stores the flag, then asks the owning adapter to rebind all rows.
     */
    public void setEstimate(boolean estimate) {
        isEstimate = estimate;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Both ids stay null until this is called, and the click handlers pass whatever is stored.
     */
    public void setCourseClassId(String classId, String courseId) {
        this.classId = classId;
        this.courseId = courseId;
    }

    public LiveMaterialBinder(Context context) {
        mContext = context;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_live_detail_exam;
    }

    @Override
    protected void onBindView(AppHolder holder, LiveMaterial item) {
        ImageView ivType = holder.getView(R.id.ivType);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvStatus = holder.getView(R.id.tvStatus);
        tvTitle.setText(item.getName());
        //	type:0资料，1问卷，2试卷
        if (item.getType() == 0) {
            ivType.setBackgroundResource(com.android.develop.R.drawable.bg_material);
            tvStatus.setText("下载资料");
        } else if (item.getType() == 1) {
            ivType.setBackgroundResource(com.android.develop.R.drawable.bg_estimate);
            tvStatus.setText(item.getContent());
        } else {
            ivType.setBackgroundResource(com.android.develop.R.drawable.bg_exam);
            tvStatus.setText(item.getContent());
        }

        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                // The click branches check types 0, 1 and 2 only, so a type such as 3 gets the
                // exam icon but does nothing on tap.
                if (item.getType() == 0) {
                    WebViewUtils.openBrowser(mContext, item.getUrl());

                } else if (item.getType() == 1) {
                    // Only questionnaire status 2 opens the questionnaire page; every other status
                    // ignores the tap.
                    if (item.getQuestionnaireStatus() == 2) {
                        Router.goEstimate(mContext, 2, courseId, classId, item.getFileid(), item.getTitle());
                    }
                } else if (item.getType() == 2) {
                    //1已通过 2未通过 3可以答题 4已提交(待评判)
                    if (item.getExaminationStatus() == 3) {
                        // Status 3 means the exam can be answered; it still needs isEstimate to be
                        // true before the exam status lookup starts.
                        if (!isEstimate) {
                            ZToast.create().showNormal("请先完成反馈");
                            return;
                        }
                        ExaminationUtils.getExamStatus(mContext, 2, courseId, item.getFileid(), classId);
                    } else if (item.getExaminationStatus() == 4) {
                        // Status 4 means submitted and waiting for grading, so a fixed result page
                        // is opened with no score.
                        Router.goEstimateResult(mContext, item.getTitle(), "提交成功", "试卷已提交，等讲师批改后可查看考试成绩");
                    } else if (item.getExaminationStatus() == 2) {
                        //未通过
                        item.getExamResult().classId = classId;
                        item.getExamResult().courseId = courseId;
                        item.getExamResult().EXAMINATION_BANK_ID = item.getFileid();
                        item.getExamResult().type = 2;
                        item.getExamResult().formType = "LiveCourseDetailActivity";
                        item.getExamResult().COURSE_TYPE = "L";  //直播课程
                        Router.goUnPassExamination(mContext, item.getExamResult());

                    } else if (item.getExaminationStatus() == 1) {
                        //  已通过
                        item.getExamResult().classId = classId;
                        item.getExamResult().courseId = courseId;
                        item.getExamResult().EXAMINATION_BANK_ID = item.getFileid();
                        item.getExamResult().type = 2;
                        item.getExamResult().formType = "LiveCourseDetailActivity";
                        item.getExamResult().COURSE_TYPE = "L";  //直播课程
                        Router.goPassExamination(mContext, item.getExamResult());
                    }
                }
            }
        });
    }
}
