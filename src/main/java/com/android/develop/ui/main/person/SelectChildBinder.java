/*
 * Shows a selectable child option whose look follows isSelect: the theme colour with a visible
 * check icon when selected, gray3 text with the icon hidden otherwise. Because both branches set
 * the text colour and the icon visibility, a recycled row never keeps the previous item's
 * selection state.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.bean.BaseInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

public class SelectChildBinder extends AppItemBinder<BaseInfo> {
	public SelectChildBinder(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onBindView(AppHolder holder, BaseInfo item) {
		RelativeLayout rvBg = (RelativeLayout) holder.getView(R.id.rvBg);
		TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
		ImageView ivSelect = (ImageView) holder.getView(R.id.ivSelect);
		tvTitle.setText(item.Text);
		// Selection is read from the item itself, so the caller must update isSelect and refresh
		// the list for a change to show.
		if (item.isSelect){
			tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.app_theme_color));
			ivSelect.setVisibility(View.VISIBLE);
		}else{
			tvTitle.setTextColor(ZColor.byRes(com.android.develop.R.color.gray3));
			ivSelect.setVisibility(View.GONE);
		}
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_car;
	}

}
