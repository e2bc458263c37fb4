/*
 * Binds the college form summary row, showing plan and authorised shortage counts and monthly and
 * yearly leave rates in a bundled bold font. Every row draws from the single ReportInfo held by
 * the binder, not from its own item, so refreshing means swapping that object through
 * setReportInfo.
 */
package com.android.develop.ui.main.collegeform;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.develop.bean.ReportInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

public class CollageFormBinder extends AppItemBinder<ReportInfo> {
    int mType;
    ReportInfo mInfo;

    /**
     * info must be non-null before the first bind, since onBindView reads its fields without a
     * check.
     */
    public CollageFormBinder(Context context, ReportInfo info) {
        this.mInfo = info;
        this.mContext = context;
    }

    public void setReportInfo(ReportInfo info) {
        mInfo = info;
        // Rebinds every row of the adapter, because each one reads mInfo.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onBindView(AppHolder holder, ReportInfo item) {
        // The font is loaded from the assets on every bind.
        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Alibaba-PuHuiTi-Bold.otf");
        TextView tvLackNumber = holder.itemView.findViewById(R.id.tvLackNumber);
        TextView tvNoStandardNumber = holder.itemView.findViewById(R.id.tvNoStandardNumber);
        TextView tvAuthNumber = holder.itemView.findViewById(R.id.tvAuthNumber);
        TextView tvAuthLackNumber = holder.itemView.findViewById(R.id.tvAuthLackNumber);
        TextView tvMonthLeavePercent = holder.itemView.findViewById(R.id.tvMonthLeavePercent);
        TextView tvYearLeavePercent = holder.itemView.findViewById(R.id.tvYearLeavePercent);
        tvLackNumber.setTypeface(fontFace);
        tvNoStandardNumber.setTypeface(fontFace);
        tvAuthNumber.setTypeface(fontFace);
        tvAuthLackNumber.setTypeface(fontFace);
        tvMonthLeavePercent.setTypeface(fontFace);
        tvYearLeavePercent.setTypeface(fontFace);
        // Appending an empty string turns each count into text, so setText receives a String
        // whatever the count's type; the plan job count goes into tvNoStandardNumber and the plan
        // staff count into tvLackNumber.
        tvNoStandardNumber.setText(mInfo.PlanJobLackNumber + "");
        tvLackNumber.setText(mInfo.PlanStaffLackNumber + "");
        tvAuthNumber.setText(mInfo.AuthJobLackNumber + "");
        tvAuthLackNumber.setText(mInfo.AuthStaffLackNumber + "");
        tvMonthLeavePercent.setText(mInfo.MonthLeaveRate);
        tvYearLeavePercent.setText(mInfo.YearLeaveRate);
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_collage_form;
    }
}
