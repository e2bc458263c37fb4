/*
 * Provides a display-only form row with a title, an optional star mark, a value text, a right
 * arrow icon and a bottom divider, all styled from XML attributes. No click handling is set here,
 * so callers attach their own picker and write the result back with setDesc or setAddPeronBean.
 * The constructor reads the attributes, initView finds the child views and setViews applies the
 * values to them.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.AddPersonMsgBean;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;

public class ZSetSelectView extends LinearLayout{

	boolean isShowLine,isShowClear,isShowStar;
	private int descColor,titleColor,descHintColor;
	private String title,descHint,desc;
	int titleSize,descSize;
	View mContentView,viewLineBottom;
	TextView tvTitle,tvDesc,tvStar;
	ImageView ivRightArrow;
	int arrowResId;
	public ZSetSelectView(Context context) {
		this(context,null);
	}

	public ZSetSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContentView = LayoutInflater.from(context).inflate(R.layout.widget_set_select, this);

		// attribute indices within R.styleable.ZSetSelectView
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ZSetSelectView);

		// The indices differ from ZSetInputView's because each view reads its own styleable; this
		// one reads no clear-button flag.
		isShowLine = arr.getBoolean(0, true);
		isShowStar = arr.getBoolean(8, false);

		descColor = arr.getColor(4, ZColor.byRes(context, R.color.zGray3));
		titleColor = arr.getColor(9, ZColor.byRes(context, R.color.zGray8));
		descHintColor = arr.getColor(5, ZColor.byRes(context, R.color.zGray9));

		title = arr.getString(11);
		descHint = arr.getString(3);
		desc = arr.getString(7);

		titleSize = (int) arr.getDimension(10, ZDimen.sp2px(context,12));
		descSize = (int) arr.getDimension(6, ZDimen.sp2px(context,18));
		// Falls back to the gray right-arrow drawable when no icon attribute is given.
		arrowResId = arr.getResourceId(2, R.drawable.ic_right_arrow_gray);

		arr.recycle();

		initView();

		setViews();
	}

	private void initView(){

		tvTitle = (TextView) mContentView.findViewById(com.android.ford.R.id.tvTitle);
		tvDesc = (TextView) mContentView.findViewById(R.id.tvDesc);

		tvStar = (TextView) mContentView.findViewById(R.id.tvStar);
		ivRightArrow = (ImageView) mContentView.findViewById(R.id.ivRightArrow);
		viewLineBottom = mContentView.findViewById(R.id.viewLineBottom);
	}

	public void setStarVisible(boolean isShowStar){
		this.isShowStar = isShowStar;
		tvStar.setVisibility(isShowStar?View.VISIBLE:View.GONE);
	}

	private void setViews(){
		tvStar.setVisibility(isShowStar?View.VISIBLE:View.GONE);
		tvTitle.getPaint().setTextSize(titleSize);
		tvDesc.getPaint().setTextSize(descSize);

		if(!TextUtils.isEmpty(title))
			tvTitle.setText(title);

		// Text takes priority over the hint; when neither is set, the default "please select"
		// prompt is shown.
		if(!TextUtils.isEmpty(desc))
			tvDesc.setText(desc);
		else if(!TextUtils.isEmpty(descHint))
			tvDesc.setHint(descHint);
		else
			tvDesc.setHint("请选择");
		ivRightArrow.setImageResource(arrowResId);
		tvDesc.setHintTextColor(descHintColor);
		tvTitle.setTextColor(titleColor);
		tvDesc.setTextColor(descColor);
		viewLineBottom.setVisibility(isShowLine?View.VISIBLE:View.GONE);
	}

	AddPersonMsgBean mAddPeronBean;
	/**
	 * bean and bean.title must be non-null, since the title is searched with contains.
	 */
	public void setAddPeronBean(AddPersonMsgBean bean) {
		mAddPeronBean = bean;
		tvDesc.setHint(bean.hint);
		tvTitle.setText(bean.title);
		// For a car-series row with brands, bean.desc is ignored. Each brand becomes its parent
		// name, a dash, its name and a list separator, and substring then cuts the trailing
		// separator: brands (A, x) and (B, y) give "A-x、B-y".
		if(bean.title.contains("车系") && bean.carBrands!=null && bean.carBrands.size()>0){
			String carName = "";
			for(int i = 0;i<bean.carBrands.size();i++){
				carName += (bean.carBrands.get(i).TextParent+"-"+bean.carBrands.get(i).Text +"、");
			}
			tvDesc.setText(carName.substring(0,carName.length()-1));
		}else if (bean.desc != null)
			tvDesc.setText(bean.desc);
		else
			tvDesc.setText("");
	}

	public void setTitle(String title){
		if(tvTitle!=null)
			tvTitle.setText(title);
	}

	public void setDesc(String desc){
		if(tvDesc!=null)
			tvDesc.setText(desc);
	}

	/**
	 * Returns an empty string rather than null when the row has no text.
	 */
	public String getDesc() {
		return tvDesc.getText()==null?"":tvDesc.getText().toString();
	}
}
