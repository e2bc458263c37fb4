/*
 * Shows one picture per row in item_picture_detail. Each item is an image reference string handed
 * unchanged to IMGLoader.load for the ivImage view.
 */
package com.android.develop.ui.dynamic;

import android.content.Context;
import android.widget.ImageView;

import com.android.develop.R;
import com.android.develop.image.IMGLoader;
import com.android.zjctools.base.AppItemBinder;

public class PictureBinder extends AppItemBinder<String> {
    public PictureBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindView(AppHolder holder, String item) {
        ImageView ivImage = holder.getView(R.id.ivImage);
        IMGLoader.load(ivImage, item);
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_picture_detail;
    }
}
