/*
 * Lazy-loading counterpart of AppFragment, with the same progress dialog, paging and empty-view
 * logic plus title setting through mTopBar. The empty view is looked up in mLazyContainer from
 * ZLazyFragment instead of an inflated content view, and isNeedLoading is overridden to return
 * false. The setTopTitle overloads do nothing until a subclass assigns mTopBar.
 */
package com.android.develop.base;

import android.view.View;

import com.android.develop.R;
import com.android.zjctools.base.ZLazyFragment;
import com.android.zjctools.widget.ZTopBar;
import com.android.zjctools.widget.dialog.ZPDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class AppLazyFragment extends ZLazyFragment {

    /**
     * Not assigned in this class; a subclass must set it before setTopTitle has any effect.
     */
    protected ZTopBar mTopBar;
    protected ZPDialog mDialog;

    @Override
    protected boolean isNeedLoading() {
        return false;
    }

    public int page = 1;
    public int limit = 20;
    boolean cIsLoading = false;
    public boolean cHasMore = true;

    public Items cItems = new Items();
    public MultiTypeAdapter cAdapter = new MultiTypeAdapter();

    protected void setTopTitle(int title) {
        if (mTopBar == null) {
            return;
        }
        mTopBar.setTitle(title);
    }

    protected void setTopTitle(String title) {
        if (mTopBar == null) {
            return;
        }
        mTopBar.setTitle(title);
    }

    public void showLoading() {
        dismissDialog();
        mDialog = new ZPDialog(mContext, ZPDialog.Type.PROGRESS);
        mDialog.show();
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void resetRequest() {
        page = 1;
        cIsLoading = false;
        cHasMore = true;
    }

    protected void hideEmptyView() {
        // Searches mLazyContainer, so it depends on the lazy container having been created.
        View emptyView = mLazyContainer.findViewById(R.id.emptyStatusLL);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    protected void showEmptyNoData() {
        View emptyView = mLazyContainer.findViewById(R.id.emptyStatusLL);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as the AppFragment version: page 1 replaces the list, later pages append at the
     * old size, and page moves forward only while cItems.size() < count.
     */
    public void bindListData(List newData, int count) {
        if (page == 1) {
            cItems.clear();
            cAdapter.notifyDataSetChanged();
        }
        if (newData != null) {
            if (page == 1) {
                cItems.addAll(newData);
                cAdapter.notifyDataSetChanged();
            } else {
                int positionStar = cItems.size();
                int itemCount = newData.size();
                cItems.addAll(newData);
                cAdapter.notifyItemRangeInserted(positionStar, itemCount);
            }
        }
        cHasMore = cItems.size() < count;
        if (cHasMore) {
            page++;
        }
        if (cItems.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyNoData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog on destroy so it does not outlive the fragment.
        dismissDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(toString());
    }
}
