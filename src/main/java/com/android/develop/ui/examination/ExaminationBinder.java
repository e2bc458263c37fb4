/*
 * Binds one exam list row: the title, the linked course, a time range, a status badge and, on the
 * course search screen, a result count under the last result. Tapping a row maps the isSingleExam
 * flag and the course type to a numeric exam type. It then routes by Status either to the start
 * check in ExaminationUtils or to the pending, failed or passed result screens. setSearchCount
 * should be called before binding so the count lands on the right row.
 */
package com.android.develop.ui.examination;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.ExaminationInfo;
import com.android.develop.router.Router;
import com.android.develop.ui.course.CourseSearchActivity;
import com.android.develop.utils.ExaminationUtils;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

public class ExaminationBinder extends AppItemBinder<ExaminationInfo> {
    /**
     * Number of search results; the count shows only under the row at position searchCount - 1, so
     * with the default 0 no row shows it.
     */
    int searchCount = 0;
    boolean isSingleExam = false;

    public ExaminationBinder(Context context, boolean isSingleExam) {
        mContext = context;
        this.isSingleExam = isSingleExam;
    }

    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }


    @Override
    protected void onBindView(AppHolder holder, ExaminationInfo item) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvCourse = holder.getView(com.android.develop.R.id.tvCourse);
        TextView tvTime = holder.getView(R.id.tvTime);
        ImageView ivStatus = holder.getView(R.id.ivStatus);

        tvTitle.setText(item.EXAMINATION_NAME);

        tvCourse.setText("关联课程：" + item.COURSE_NAME);
        TextView tvSearchCount = holder.getView(R.id.tvSearchCount);
        // With searchCount 5, only the row at adapter position 4 shows "共5个搜索结果"; every other row
        // hides the view explicitly because rows are recycled.
        if (mContext instanceof CourseSearchActivity && holder.getAdapterPosition() == searchCount - 1) {
            tvSearchCount.setVisibility(View.VISIBLE);
            tvSearchCount.setText("共" + searchCount + "个搜索结果");
        } else {
            tvSearchCount.setVisibility(View.GONE);
        }

        // For course type "E", Status 0 and 3 blank the time and other states show ExamStartTime
        // to ExamEndTime. Every other course type, null included, shows StartTime to EndTime
        // whatever the status.
        if (item.COURSE_TYPE != null && item.COURSE_TYPE.equals("E")) {
            //线上考试
            if (item.Status == 0 || item.Status == 3) {
                //未开始
                //只显示状态 时间不显示
                tvTime.setText("");
            } else {
                tvTime.setText(item.ExamStartTime + "至" + item.ExamEndTime);
            }

        } else {
            tvTime.setText(item.StartTime + "至" + item.EndTime);
        }


        // Status 0, 3 and any unknown value share the same badge, so only 1, 2 and 4 get distinct
        // images.
        if (item.Status == 3) {//「未考试」
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_examination);
        } else if (item.Status == 4) {//「待批改」
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_correct);
        } else if (item.Status == 1) {//「已通过」
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_pass);
        } else if (item.Status == 2) {//「未通过」
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_pass);
        } else if (item.Status == 0) {//「未开始」
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_examination);
        } else {
            ivStatus.setImageResource(com.android.develop.R.drawable.bg_un_examination);
        }

        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {

                // isSingleExam overrides the course type with 6; otherwise "E" maps to 1, "L" to
                // 2, and anything else, null included, to 3.
                int examType;
                if (isSingleExam) {
                    examType = 6;
                } else {
                    if (item.COURSE_TYPE != null && item.COURSE_TYPE.equals("E")) {
                        examType = 1;
                    } else if (item.COURSE_TYPE != null && item.COURSE_TYPE.equals("L")) {
                        examType = 2;
                    } else {
                        examType = 3;
                    }
                }

                // A Status outside 0 to 4 matches no branch, so tapping such a row does nothing.
                if (item.Status == 3 || item.Status == 0) {
                    //未考试
                    ExaminationUtils.getExamStatus(mContext, examType, item.COURSE_ID, item.EXAMINATION_BANK_ID, item.CLASS_ID);
                } else if (item.Status == 4) {
                    //待批阅
                    Router.goEstimateResult(mContext, item.EXAMINATION_NAME, "提交成功", "试卷已提交，等讲师批改后可查看考试成绩");
                } else if (item.Status == 2) {
                    //未通过
                    item.formType = "examinationList";
                    // formType is written onto the item itself before routing, so the object
                    // handed to the next screen carries the list origin.
                    Router.goUnPassExamination(mContext, item);
                } else if (item.Status == 1) {
                    //已通过
                    item.formType = "examinationList";
                    Router.goPassExamination(mContext, item);
                }
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_examination;
    }
}
