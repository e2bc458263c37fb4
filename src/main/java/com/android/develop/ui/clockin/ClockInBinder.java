/*
 * Binds one clock-in task row: the task name, a start or completion time, an end time, and a
 * status chip whose text, colors and tap behaviour depend on item.isFinish(). An unfinished task
 * shows a themed "打卡" chip, and a tap on it goes to the item listener with type 2. A finished task
 * shows pass or fail text in gray and ignores taps.
 */
package com.android.develop.ui.clockin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.ClickTask;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

/**
 * 打卡
 */
public class ClockInBinder extends AppItemBinder<ClickTask> {

    public ClockInBinder(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_clock_in;
    }

    @Override
    protected void onBindView(AppHolder holder, ClickTask item) {
        TextView tvTaskTitle = (TextView) holder.getView(R.id.tvTaskTitle);
        TextView tvSignStartTime = (TextView) holder.getView(R.id.tvSignStartTime);
        TextView tvSignEndTime = (TextView) holder.getView(R.id.tvSignEndTime);
        TextView tvClockStatus = (TextView) holder.getView(R.id.tvClockStatus);

        tvTaskTitle.setText(item.getSigninName());
        // Once a task is finished, the end time is hidden, because the start-time view then shows
        // the completion time instead.
        tvSignEndTime.setVisibility(item.isFinish() ? View.GONE : View.VISIBLE);
        tvSignEndTime.setText("结束时间：" + item.getEndTime());
        if (item.isFinish()) {
            // Only a status of 1 reads as passed. Any other value, for example 0 or 2, shows
            // "未通过".
            tvClockStatus.setText(item.getSignInStatus()==1 ? "已通过":"未通过");
            tvClockStatus.setTextColor(ZColor.byRes(R.color.zGray6));
            tvClockStatus.setBackgroundResource(R.drawable.shape_conr15_gray_f8);
            tvSignStartTime.setText("签到完成时间：" + item.getSingnTime());

        } else {
            tvClockStatus.setText("打卡");
            tvClockStatus.setTextColor(ZColor.byRes(R.color.app_theme_color));
            tvClockStatus.setBackgroundResource(R.drawable.shape_con14_app_theme_stoke);
            tvSignStartTime.setText("开始时间：" + item.getBeginTime());
        }
        // A new listener is set on every bind. It replaces the one left by the recycled row's
        // previous item, so the callback always sees the current item.
        tvClockStatus.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                // The finished state is read again at tap time, so a finished row never reaches
                // the listener.
                if(item.isFinish()) return;
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it reflects where the row sits now
                    // rather than where it was bound.
                    mOnItemClickListener.onClick(2, item, holder.getAdapterPosition());
                }
            }
        });
    }

}
