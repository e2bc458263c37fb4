/*
 * Shows each department as its name followed by its Number in full-width parentheses, using the
 * item_department layout.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.DepartmentInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import java.util.ArrayList;

public class DepartmentBinder extends AppItemBinder<DepartmentInfo> {
	ArrayList<DepartmentInfo> mInfos;

	public DepartmentBinder(Context context, ArrayList<DepartmentInfo> infos) {
		super(context);
		mInfos = infos;
		mContext = context;
	}

	@Override
	protected void onBindView(AppHolder holder, DepartmentInfo item) {
		TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
		// For example, name "Sales" with Number 12 gives "Sales（12）".
		tvTitle.setText(item.DepartmentName + "（" + item.Number + "）");
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_department;
	}
}
