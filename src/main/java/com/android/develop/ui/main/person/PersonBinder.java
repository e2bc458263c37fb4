/*
 * Binds one employee row in a person list: status text coloured by status code, a gender icon,
 * honour badges in a nested horizontal list, name, position and avatar. Only the last row also
 * shows a total, set through setTotalCount, and it is worded as a search-result count when the
 * context is SearchPersonActivity. Tapping a row opens that person's detail page. mInfos must be
 * the same list the adapter shows, because the last-row check compares the holder position with
 * its size.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.HonourInfo;
import com.android.develop.bean.PersonInfo;
import com.android.develop.image.IMGLoader;
import com.android.develop.router.Router;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PersonBinder extends AppItemBinder<PersonInfo> {
	ArrayList<PersonInfo> mInfos;
	/**
	 * Total shown under the last row; it stays 0 until setTotalCount is called.
	 */
	int mCounts;

	public PersonBinder(Context context, ArrayList<PersonInfo> infos) {
		super(context);
		mInfos = infos;
		mContext = context;
	}

	/**
	 * Stores the total and redraws the whole adapter so the last row picks up the new count; the
	 * binder must already be registered with an adapter.
	 */
	public void setTotalCount(int count){
		mCounts = count;
		getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onBindView(AppHolder holder, PersonInfo item) {
		ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
		TextView tvName = (TextView) holder.getView(R.id.tvName);
		RecyclerView recycleViewHonours = (RecyclerView) holder.getView(com.android.develop.R.id.recycleViewHonours);
		TextView tvPosition = (TextView) holder.getView(R.id.tvPosition);
		TextView checkStatus = (TextView) holder.getView(com.android.develop.R.id.checkStatus);
		TextView tvCount = (TextView) holder.getView(R.id.tvCount);
		ImageView ivGender = (ImageView) holder.getView(R.id.ivGender);

		checkStatus.setText(item.EMP_STATUS_DESC);
		// Codes 1, 2 and 4 each get their own colour, and 3, 11, 12 and 13 share gray; any other
		// code keeps whatever colour the recycled view last had.
		if (item.EMP_STATUS == 1) {
			checkStatus.setTextColor(ZColor.byRes(com.android.develop.R.color.app_theme_color));
		} else if(item.EMP_STATUS ==2){
			checkStatus.setTextColor(ZColor.byRes(com.android.develop.R.color.green_04));
		}else if(item.EMP_STATUS ==4){
			checkStatus.setTextColor(ZColor.byRes(com.android.develop.R.color.red_35));
		}else if(item.EMP_STATUS ==3 || item.EMP_STATUS==11|| item.EMP_STATUS== 12 || item.EMP_STATUS ==13){
			checkStatus.setTextColor(ZColor.byRes(com.android.develop.R.color.graya));
		}


		// For example, with 20 items only position 19 shows the count line and every other row
		// hides it.
		if (holder.getAdapterPosition() == mInfos.size() - 1) {
			tvCount.setVisibility(View.VISIBLE);
			if (mContext instanceof SearchPersonActivity){
				tvCount.setText("共"+mCounts+"个搜索结果");
			}else{
				tvCount.setText("共 " + mCounts + " 人");
			}
		} else {
			tvCount.setVisibility(View.GONE);
		}

		// null or 0 hides the icon, 1 shows the male icon and 2 the female icon; any other
		// non-zero value leaves the recycled view's icon and visibility unchanged.
		if (item.gender != null && item.gender != 0) {
			if (item.gender == 1) {
				ivGender.setVisibility(View.VISIBLE);
				ivGender.setImageResource(com.android.develop.R.drawable.ic_man);
			} else if (item.gender == 2) {
				ivGender.setVisibility(View.VISIBLE);
				ivGender.setImageResource(com.android.develop.R.drawable.ic_femail);
			}
		}else{
			ivGender.setVisibility(View.GONE);
		}


		//--------荣誉
		if (item.Honours != null && item.Honours.length > 0) {
			List<HonourInfo> HonourList = new ArrayList<>();
			for (int i = 0; i < item.Honours.length; i++) {
				HonourList.add(new HonourInfo(item.Honours[i]));
			}
			setHonourRecycleView(recycleViewHonours, HonourList);
		} else if (item.HonourList != null && item.HonourList.size() > 0) {
			setHonourRecycleView(recycleViewHonours, item.HonourList);
		} else {
			recycleViewHonours.setVisibility(View.GONE);
		}

		tvName.setText(item.name);
		tvPosition.setText(item.position);
		holder.itemView.setOnClickListener(new NoDoubleClick() {
			@Override
			public void myOnSingleClick(View view) {
				// The last argument is true only for status 3.
				Router.goPersonMaterial(mContext, item.STAFF_ID, "person_detail", item.EMP_STATUS ==3);
			}
		});

		IMGLoader.loadAvatar(ivAvatar, item.avatar);

	}

	/**
	 * Creates a new horizontal layout manager, MultiTypeAdapter and HonourImageBinder on every
	 * call, so each bind replaces the nested list's adapter.
	 */
	private void setHonourRecycleView(RecyclerView recyclerView, List<HonourInfo> HonourList){
		recyclerView.setVisibility(View.VISIBLE);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		MultiTypeAdapter mAdapter = new MultiTypeAdapter();
		HonourImageBinder mPicBinder = new HonourImageBinder(mContext);
		mAdapter.setItems(HonourList);
		mAdapter.register(HonourInfo.class, mPicBinder);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_person;
	}
}
