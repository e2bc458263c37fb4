/*
 * Binds the header row of an add-person list: it shows a title and, when the item asks for one, an
 * avatar. The avatar comes either from a Base64 string that is decoded and loaded through Glide,
 * or from a URL loaded through IMGLoader. The decoded PNG bytes are cached on the binder, so a
 * Base64 avatar is decoded only once until refreshByte clears the cache. Tapping the avatar area
 * opens face registration for the employee given to the constructor, unless a URL avatar is
 * already set.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.AddPeronTitleBean;
import com.android.develop.bean.PersonDetailInfo;
import com.android.develop.image.IMGLoader;
import com.android.develop.router.Router;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.glide.GlideApp;
import com.android.zjctools.pick.ZImgLoaderListener;
import com.android.zjctools.utils.bitmap.ZBitmap;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

public class AddPersonTitleBinder extends AppItemBinder<AddPeronTitleBean> {
	ZImgLoaderListener.Options options = new ZImgLoaderListener.Options("avatar");
	/**
	 * PNG encoding of the last decoded Base64 avatar; null means the next bind decodes item.avatar
	 * again.
	 */
	byte[] bytes;
	PersonDetailInfo mDetailBean;

	public AddPersonTitleBinder(Context context, PersonDetailInfo detailBean) {
		super(context);
		mContext = context;
		mDetailBean = detailBean;
	}

	/**
	 * Call when the Base64 avatar changes, otherwise later binds keep showing the previously
	 * cached bytes.
	 */
	public void refreshByte(){
		bytes= null;
	}

	@Override
	protected void onBindView(AppHolder holder, AddPeronTitleBean item) {
		TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
		LinearLayout lvAvatar = (LinearLayout) holder.getView(com.android.develop.R.id.lvAvatar);
		View viewLine = (View) holder.getView(R.id.viewLine);
		ImageView ivRightArrow = (ImageView) holder.getView(com.android.develop.R.id.ivRightArrow);
		tvTitle.setText(item.title);
		ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
		// Reset on every bind because a recycled holder may have hidden the arrow in an earlier
		// bind.
		ivRightArrow.setVisibility(View.VISIBLE);
		if (item.isHasAvatar) {
			viewLine.setVisibility(View.GONE);
			lvAvatar.setVisibility(View.VISIBLE);
			if (item.isBase64Image) {
				// Decodes only on the first bind after construction or refreshByte; later binds
				// reuse the cached bytes even if item.avatar has changed.
				if (bytes == null) {
					Bitmap bitmap = ZBitmap.string2Bitmap(item.avatar);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Re-encoded as lossless PNG (quality 100) so Glide can load it from a byte
					// array.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					bytes = stream.toByteArray();
					options.isCircle = true;
					// Only the byte copy is kept, so the decoded bitmap is released right away.
					bitmap.recycle();
				}
				RequestOptions options = new RequestOptions();
				options.circleCrop();

				GlideApp.with(mContext).load(bytes).apply(options).into(ivAvatar);
			} else {
				// A non-empty URL avatar means a photo already exists, so the arrow is hidden and
				// the click handler below does nothing.
				if (!TextUtils.isEmpty(item.avatar)){
					ivRightArrow.setVisibility(View.GONE);
				}
				IMGLoader.loadAvatar(ivAvatar, item.avatar);
			}

		} else {
			lvAvatar.setVisibility(View.GONE);
			viewLine.setVisibility(View.VISIBLE);
		}

		lvAvatar.setOnClickListener(new NoDoubleClick() {
			@Override
			public void myOnSingleClick(View view) {
				// Same rule as the arrow: a non-empty non-Base64 avatar blocks navigation, while
				// an empty or Base64 avatar opens face registration with the employee code and 0.
				if (!TextUtils.isEmpty(item.avatar) && !item.isBase64Image){
					return;
				}
				Router.goRegisterFace(mContext, mDetailBean.EMP_CODE, 0);
			}
		});
	}

	@Override
	protected int loadItemLayoutId() {
		return com.android.develop.R.layout.item_add_person_header;
	}
}
