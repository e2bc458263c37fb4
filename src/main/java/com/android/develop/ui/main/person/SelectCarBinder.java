/*
 * Shows a BaseInfo option as its parent text and its own text joined by a hyphen, using the
 * item_select_series layout.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.bean.BaseInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

public class SelectCarBinder extends AppItemBinder<BaseInfo> {
	public SelectCarBinder(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onBindView(AppHolder holder, BaseInfo item) {
		TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
		// For example, TextParent "A" and Text "B" give "A-B".
		tvTitle.setText(item.TextParent + "-" + item.Text);
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_select_series;
	}

}
