/*
 * Provides a form row with a title, an optional star mark, a single-line text field, a clear
 * button and a bottom divider, all styled from XML attributes. The constructor reads the
 * attributes, then initView finds the child views and setViews applies the styles and installs the
 * listeners. A row can be bound to an AddPersonMsgBean. After that, every edit is written back
 * into the bean's desc and passed to TextResultListener, and the bean's title picks the length
 * limit.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.AddPersonMsgBean;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;

public class ZSetInputView extends LinearLayout{

	/**
	 * isShowClear is read from attributes, but the clear icon's visibility depends only on whether
	 * the field holds text.
	 */
	boolean isShowLine, isShowClear, isShowStar;
	private int descColor, titleColor, descHintColor;
	private String title, descHint, desc;
	int titleSize, descSize;
	View mContentView,viewLineBottom;
	TextView tvTitle, tvStar;
	EditText evDesc;
	ImageView ivClear;

	TextResultListener mTextResultListener;

	public ZSetInputView(Context context) {
		this(context, null);
	}

	public ZSetInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this as root attaches the layout's children to this LinearLayout, so
		// mContentView is this view itself.
		mContentView = LayoutInflater.from(context).inflate(R.layout.widget_set_inut, this);

		// attribute indices within R.styleable.ZSetInputView
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ZSetInputView);

		isShowLine = arr.getBoolean(0, true);
		isShowClear = arr.getBoolean(8, true);
		isShowStar = arr.getBoolean(9, false);

		descColor = arr.getColor(4, ZColor.byRes(context, R.color.zGray3));
		titleColor = arr.getColor(10, ZColor.byRes(context, R.color.zGray8));
		descHintColor = arr.getColor(5, ZColor.byRes(context, R.color.zGray9));

		title = arr.getString(12);
		descHint = arr.getString(3);
		desc = arr.getString(7);

		// getDimension returns pixels; the defaults are 12sp for the title and 18sp for the field
		// text.
		titleSize = (int) arr.getDimension(11, ZDimen.sp2px(context, 12));
		descSize = (int) arr.getDimension(6, ZDimen.sp2px(context, 18));

		arr.recycle();

		initView();

		setViews();


	}

	/**
	 * Must run before setViews, which uses every view found here.
	 */
	private void initView() {

		tvTitle = (TextView) mContentView.findViewById(com.android.ford.R.id.tvTitle);
		evDesc = (EditText) mContentView.findViewById(R.id.evDesc);

		ivClear = (ImageView) mContentView.findViewById(com.android.ford.R.id.ivClear);
		tvStar = (TextView) mContentView.findViewById(R.id.tvStar);
		viewLineBottom = mContentView.findViewById(R.id.viewLineBottom);

		evDesc.setSingleLine();
		evDesc.setEllipsize(TextUtils.TruncateAt.END);

	}

	public void setStarVisible(boolean isShowStar) {
		this.isShowStar = isShowStar;
		tvStar.setVisibility(isShowStar ? View.VISIBLE : View.GONE);
	}

	private void setViews() {
		ivClear.setVisibility(View.GONE);
		tvStar.setVisibility(isShowStar ? View.VISIBLE : View.GONE);
		// Sizes are set on the paint directly in pixels, matching the pixel values read from the
		// attributes.
		tvTitle.getPaint().setTextSize(titleSize);
		evDesc.getPaint().setTextSize(descSize);

		if (!TextUtils.isEmpty(title))
			tvTitle.setText(title);

		// Preset text takes priority over the hint: the hint is set only when there is no text,
		// and it falls back to the default "please enter" prompt when no hint attribute exists.
		if (!TextUtils.isEmpty(desc))
			evDesc.setText(desc);
		else if (!TextUtils.isEmpty(descHint))
			evDesc.setHint(descHint);
		else
			evDesc.setHint("请输入");
		evDesc.setHintTextColor(descHintColor);
		tvTitle.setTextColor(titleColor);
		evDesc.setTextColor(descColor);
		viewLineBottom.setVisibility(isShowLine ? View.VISIBLE : View.GONE);

		ivClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				evDesc.setText("");
				ivClear.setVisibility(View.GONE);
			}
		});

		evDesc.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, including setText calls made by this class, so
				// setAddPeronBean and setDesc also update the bean and notify the listener.
				if(s.toString().length()>0){
					ivClear.setVisibility(View.VISIBLE);
				}else
					ivClear.setVisibility(View.GONE);
				if (mAddPeronBean != null)
					mAddPeronBean.desc = s.toString();
				if(mTextResultListener!=null)
					mTextResultListener.setResult(s.toString());
			}
		});
	}

	AddPersonMsgBean mAddPeronBean;
	/**
	 * bean and bean.title must be non-null. The bean and listener are stored before setText, so
	 * the initial text already passes through the watcher; a null bean.desc gives an empty field
	 * and writes "" back into bean.desc.
	 */
	public void setAddPeronBean(AddPersonMsgBean bean, TextResultListener textResultListener) {
		mAddPeronBean = bean;
		mTextResultListener = textResultListener;

		addFilter();

		evDesc.setHint(bean.hint);
		tvTitle.setText(bean.title);

		if (bean.desc != null)
			evDesc.setText(bean.desc);
		else
			evDesc.setText("");
		evDesc.setInputType(bean.inputType);
	}

	/**
	 * Needs mAddPeronBean set first. setFilters replaces the whole array, so a title containing
	 * the phone-number label caps input at 11 characters, one containing the ID-number label caps
	 * it at 18, and any other title keeps the 1000 cap.
	 */
	private void addFilter(){
		evDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
		if(mAddPeronBean.title.contains("手机号"))
			evDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		else if(mAddPeronBean.title.contains("身份证号"))
			evDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
	}

	public void setTitle(String title) {
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	public void setDesc(String desc) {
		if (evDesc != null)
			evDesc.setText(desc);
	}

	public void setDescHint(String descHint) {
		if (evDesc != null)
			evDesc.setHint(descHint);
	}

	/**
	 * Returns an empty string rather than null when the field has no text.
	 */
	public String getDesc() {
		return evDesc.getText()==null?"":evDesc.getText().toString();
	}

	public interface TextResultListener{
		void setResult(String msg);
	}
}
