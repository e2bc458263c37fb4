/*
 * Binds schedule entries to rows that are either an explanation card or a course row, chosen by
 * isCourseFlag. Course rows are grouped by day by comparing each entry with its neighbours in
 * mSchedules at the holder's adapter position. A tap routes to a screen that depends on
 * CourseType. setMonth should be called before binding, since every row shows mMonth and it stays
 * 0 otherwise.
 */
package com.android.develop.ui.schedule;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.ScheduleCourseInfo;
import com.android.develop.router.Router;
import com.android.develop.utils.LiveCourseUtils;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class ScheduleBinder extends AppItemBinder<ScheduleCourseInfo> {

    List<ScheduleCourseInfo> mSchedules;
    int mMonth;

    public ScheduleBinder(Context context,List<ScheduleCourseInfo> schedules) {
        mSchedules =schedules;
        mContext =context;
    }

    public void setMonth(int month) {
        mMonth =month;
    }

    @Override
    protected void onBindView(AppHolder holder, ScheduleCourseInfo item) {
        ConstraintLayout cvExplain=holder.getView(R.id.cvExplain);
        ConstraintLayout courseLayout=holder.getView(R.id.courseLayout);
        TextView tvMonth=holder.getView(R.id.tvMonth);
        TextView tvDay=holder.getView(R.id.tvDay);
        TextView tvType=holder.getView(com.android.ford.R.id.tvType);
        TextView tvWeek=holder.getView(R.id.tvWeek);
        TextView tvContent=holder.getView(com.android.ford.R.id.tvContent);
        TextView tvTime=holder.getView(com.android.ford.R.id.tvTime);
        TextView tvTitle=holder.getView(com.android.ford.R.id.tvTitle);
        View viewLine =holder.getView(com.android.ford.R.id.viewLine);
        // Reset on every bind because holders are recycled, so explanation rows never show a
        // divider that was left over from an earlier course row.
        viewLine.setVisibility(View.GONE);
        if(item.isCourseFlag){
            cvExplain.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
        }else{
            courseLayout.setVisibility(View.VISIBLE);
            cvExplain.setVisibility(View.GONE);
        }

        // The month label is set for both row kinds, with 月 appended, for example 3 gives 3月.
        tvMonth.setText(mMonth+"月");
        if(!item.isCourseFlag) {
            tvTitle.setText(item.CourseName);
            tvContent.setText(item.TrainingCategory);
            tvTime.setText(item.Time);
            tvWeek.setText(item.Week);
            tvDay.setText(String.valueOf(item.Day));
            if (item.CourseType == 1) {
                tvType.setBackgroundResource(R.drawable.point_blue);
            } else if (item.CourseType == 2) {
                tvType.setBackgroundResource(R.drawable.point_orange);
            } else if (item.CourseType == 3) {
                tvType.setBackgroundResource(R.drawable.point_bue_3b);
            } else if (item.CourseType == 4) {
                tvType.setBackgroundResource(R.drawable.point_blue81);
            } else {
                // Clearing the background keeps a recycled view from keeping the coloured dot of a
                // previous course type.
                tvType.setBackgroundResource(0);
            }
            // Neighbour lookups index mSchedules by adapter position, so that list must hold the
            // adapter's items in the same order.
            int position = holder.getAdapterPosition();
            // A divider is drawn under the last entry of each run of equal Day values; for Days 5,
            // 5, 6 only the row at position 1 gets one, and the final row never does because it
            // has no next entry.
            if (mSchedules.size() - 1 > position) {
                if (mSchedules.get(position).Day != mSchedules.get(position + 1).Day) {
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewLine.setVisibility(View.GONE);
                }
            } else {
                viewLine.setVisibility(View.GONE);
            }
            // Day and week labels appear only on the first row of a day run; for Days 5, 5, 6 they
            // show at positions 0 and 2 and are hidden at 1.
            if(position>0){
                if(mSchedules.get(position).Day==mSchedules.get(position-1).Day){
                    tvDay.setVisibility(View.GONE);
                    tvWeek.setVisibility(View.GONE);
                }else{
                    tvDay.setVisibility(View.VISIBLE);
                    tvWeek.setVisibility(View.VISIBLE);
                }
            }else{
                tvDay.setVisibility(View.VISIBLE);
                tvWeek.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View view) {
                // Only course types 1 to 4 open a screen, and any other type ignores the tap;
                // explanation rows get this listener too and route by their own CourseType.
                if(item.CourseType==1){
                    LiveCourseUtils.getCurrentStatus(mContext,item.ClassID);
                }else if(item.CourseType==2){
                    Router.goDownLineDetail(mContext,item.CourseTeacherId);
                }else if(item.CourseType==3){
                    Router.goPlanDetail(mContext,item.TrainingPlanID);
                }else if(item.CourseType==4){
                    Router.goOnlineCourseDetail(mContext,item.CourseID);
                }
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_schedule;
    }
}
