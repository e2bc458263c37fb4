/*
 * Shows a parent category in a selection list, marking the selected one with a white background
 * and gray3 text and the others with a transparent background and zGray6 text.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.android.develop.bean.BaseInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

import java.util.List;

public class SelectParentBinder extends AppItemBinder<BaseInfo> {
	List<BaseInfo> mInfos;

	public SelectParentBinder(Context context, List<BaseInfo> infos) {
		super(context);
		mContext = context;
		mInfos = infos;
	}

	@Override
	protected void onBindView(AppHolder holder, BaseInfo item) {
		TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
		tvTitle.setText(item.Text);
		// Both branches set background and text colour, so a recycled view always drops the
		// previous item's highlight.
		if (item.isSelect){
			tvTitle.setBackgroundColor(ZColor.byRes(com.android.develop.R.color.white));
			tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.gray3));
		}else{
			tvTitle.setBackgroundColor(Color.TRANSPARENT);
			tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.zGray6));
		}
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_series;
	}

}
