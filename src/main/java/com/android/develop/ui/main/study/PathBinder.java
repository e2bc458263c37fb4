/*
 * Loads each image URL string into a list row's image view, and a tap on the row opens a picture
 * preview of the whole URL list at the tapped row's index.
 */
package com.android.develop.ui.main.study;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.image.IMGLoader;
import com.android.develop.router.Router;
import com.android.zjctools.base.AppItemBinder;

import java.util.ArrayList;

public class PathBinder extends AppItemBinder<String> {

    Context mContext;

    ArrayList<String> mImageUrls;

    public PathBinder(Context context, ArrayList<String> imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    @Override
    protected void onBindView(AppHolder holder, String item) {
        IMGLoader.load((ImageView) holder.getView(R.id.ivPath), item);
        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View view) {
                // The adapter position is read when the tap happens, not when the row is bound, so
                // a recycled holder passes its current index; that index only selects the right
                // picture if mImageUrls is in the same order as the adapter's items.
                Router.goPreviewPicture(mContext, holder.getAdapterPosition(), mImageUrls);
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_study_path;
    }
}
