/*
 * Lays out up to nine ImageView cells in a square grid and asks the caller to load each URL once
 * its cell size is known. setImageUrls keeps one child per URL and clears their tags, and
 * onMeasure sizes the grid from the width. onLayout places the cells and calls the load listener
 * for each child whose tag differs from its URL, so an image is requested once per URL rather than
 * on every layout pass.
 */
package com.android.develop.ui.widget.nineimages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多9张；1张按宽度的2/3显示为方图，4张排成2×2，其余每行3张。
 * 图片由使用方在OnImgLoadUrlListenr中加载（布局确定尺寸后回调）。
 */
public class NinePicturesView extends ViewGroup {

    private static final int MAX = 9;
    private final int mGap;
    private final List<String> mUrls = new ArrayList<>();
    private OnImgLoadUrlListenr mLoadListener;
    private OnclickItemListenr mClickListener;

    public NinePicturesView(Context context) {
        this(context, null);
    }

    public NinePicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setImageUrls(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            // Lists longer than nine are cut to the first nine; null clears the grid.
            mUrls.addAll(urls.subList(0, Math.min(MAX, urls.size())));
        }
        // Children are removed and added only at the end, so existing children keep their index
        // and the position captured by their click listener stays correct.
        while (getChildCount() > mUrls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mUrls.size()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = getChildCount();
            imageView.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.onItemClick(v, position);
            });
            addView(imageView);
        }
        // Clearing the tags makes the next layout reload every cell, even one whose URL is
        // unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(null);
        }
        requestLayout();
    }

    public void setImgLoadUrlListenr(OnImgLoadUrlListenr listener) {
        mLoadListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(null);
        }
        requestLayout();
    }

    public void setOnclickItemListenr(OnclickItemListenr listener) {
        mClickListener = listener;
    }

    private int columns() {
        return mUrls.size() == 1 ? 1 : mUrls.size() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        if (mUrls.size() == 1) return width * 2 / 3;
        // Two-column and three-column grids share this cell size. Width 1000 with a 12px gap gives
        // (1000 - 24) / 3 = 325, so four images form a 2×2 block 662px tall and 662px wide.
        return (width - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!mUrls.isEmpty()) {
            int cell = cellSize(width);
            // Ceiling division: 5 images in 3 columns gives (5 + 2) / 3 = 2 rows.
            int rows = (mUrls.size() + columns() - 1) / columns();
            height = rows * cell + (rows - 1) * mGap;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + mGap);
            int top = getPaddingTop() + (i / columns) * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
            String url = mUrls.get(i);
            // A cell size of 0 skips loading until a real width arrives.
            if (mLoadListener != null && cell > 0 && !url.equals(child.getTag())) {
                child.setTag(url);
                mLoadListener.onLoadImg((ImageView) child, url, i, cell, cell);
            }
        }
    }

    public interface OnImgLoadUrlListenr {
        void onLoadImg(ImageView imageView, String url, int position, int imgWidth, int imgHeight);
    }

    public interface OnclickItemListenr {
        void onItemClick(View view, int position);
    }
}
