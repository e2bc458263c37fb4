/*
 * Shows one honour badge inside a person row, picking the icon from the Honour value.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.widget.ImageView;

import com.android.develop.R;
import com.android.develop.bean.HonourInfo;
import com.android.zjctools.base.AppItemBinder;

public class HonourImageBinder extends AppItemBinder<HonourInfo> {
	public HonourImageBinder(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onBindView(AppHolder holder, HonourInfo item) {
		ImageView ivHonour = (ImageView) holder.getView(R.id.ivHonour);
		// A value of 1 gives the yellow icon and 2 gives the gray one; 0, negative and any other
		// value all fall through to orange.
		if (item.Honour == 1) {
			ivHonour.setImageResource(R.drawable.ic_position_yellow);
		} else if (item.Honour == 2) {
			ivHonour.setImageResource(R.drawable.ic_position_gray);
		} else {
			ivHonour.setImageResource(R.drawable.ic_position_orange);
		}
	}

	@Override
	protected int loadItemLayoutId() {
		return R.layout.item_honour_img;
	}
}
