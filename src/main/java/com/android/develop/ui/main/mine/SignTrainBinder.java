/*
 * Binds a signed-in training record into a two-line row: the course name joined to its class code,
 * and the sign-in time text.
 */
package com.android.develop.ui.main.mine;

import android.widget.TextView;

import com.android.develop.bean.SignTrainInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class SignTrainBinder extends AppItemBinder<SignTrainInfo> {

    List<SignTrainInfo> signTrainInfos;

    public SignTrainBinder(List<SignTrainInfo> signTrainInfos) {
        this.signTrainInfos = signTrainInfos;
    }

    @Override
    protected void onBindView(AppHolder holder, SignTrainInfo data) {
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvTime = (TextView) holder.getView(R.id.tvTime);
        // For course "X" and class "C1" the title reads "X - C1"; null fields print as "null"
        // through string concatenation.
        tvTitle.setText(data.CourseName + " - " + data.ClassCode);
        tvTime.setText(data.SignInTimeStr);

    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_sign_train;
    }
}
