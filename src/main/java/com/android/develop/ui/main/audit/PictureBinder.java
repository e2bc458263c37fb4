/*
 * Binds one photo slot in an audit picture grid and reports taps back to an optional listener. A
 * slot with a URL or a local path shows that image and a delete button, while an empty slot shows
 * the add placeholder with no delete button. Taps report type 0 for the whole cell and 1 for the
 * delete button.
 */
package com.android.develop.ui.main.audit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.AuditPhotoInfo;
import com.android.develop.image.IMGLoader;
import com.android.zjctools.base.AppItemBinder;

public class PictureBinder extends AppItemBinder<AuditPhotoInfo> {

    /**
     * Null until setOnItemClick is called; taps are ignored while it is null.
     */
    OnItemClick mOnItemClick;

    public PictureBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindView(final AppHolder holder, final AuditPhotoInfo item) {
        ImageView ivImage = (ImageView) holder.getView(R.id.ivImage);
        ImageView ivDelete = (ImageView) holder.getView(com.android.ford.R.id.ivDelete);
        ivDelete.setVisibility(View.GONE);
        // A remote url wins over a local path. For example, an empty url with a non-empty path
        // loads the path and shows delete.
        String url = "";
        if (!TextUtils.isEmpty(item.url)) {
            url = item.url;
        } else if (!TextUtils.isEmpty(item.path)) {
            url = item.path;
        }
        if(url.equals("")){
            ivDelete.setVisibility(View.GONE);
        }else{
            ivDelete.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(url)) {
            ivImage.setImageResource(R.drawable.bg_pic_add);
        } else {
            IMGLoader.load(ivImage, url);
        }
        ivDelete.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View view) {
                if (mOnItemClick != null) {
                    // The position is read at tap time, so it matches the cell's current place in
                    // the adapter rather than the place it had when bound.
                    mOnItemClick.onClick(1, holder.getAdapterPosition(), item);
                }
            }
        });
        holder.getView().setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View view) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(0, holder.getAdapterPosition(), item);
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_picture;
    }

    public interface OnItemClick {
        void onClick(int type, int position, AuditPhotoInfo item);
    }
}
