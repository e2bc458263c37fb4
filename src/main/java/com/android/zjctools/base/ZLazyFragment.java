package com.android.zjctools.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy-loading base fragment: initView() runs once its view is made, initData() once, the first
 * time the fragment is resumed while visible (current pager page, not hidden). With
 * isNeedLoading() a progress bar covers the page until then.
 */
public abstract class ZLazyFragment extends Fragment {

    protected Context mContext;
    /** The inflated layoutId() root. */
    protected View mLazyContainer;
    private ProgressBar mLoadingView;
    private boolean mLoaded;

    protected abstract int layoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean isNeedLoading() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mLoaded = false;
        mLazyContainer = inflater.inflate(layoutId(), container, false);
        if (!isNeedLoading()) {
            return mLazyContainer;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(mLazyContainer);
        mLoadingView = new ProgressBar(inflater.getContext());
        root.addView(mLoadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (mLoaded || getView() == null || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        mLoaded = true;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        initData();
    }
}
