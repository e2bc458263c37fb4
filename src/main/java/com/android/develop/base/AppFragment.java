/*
 * Base for fragments that inflate a subclass's layoutId(), pick up an optional shared title bar,
 * show a progress dialog, and page list results into cItems and cAdapter. onCreateView inflates
 * the layout, then initTitleBar looks up the title bar views only when the layout contains
 * R.id.z_lv_title, so each title bar helper null-checks before use. bindListData reads and
 * advances the paging state page and cHasMore, and resetRequest puts page back to 1 so the next
 * bind replaces the list instead of appending. onResume and onPause report page start and end to
 * MobclickAgent, keyed by toString().
 */
package com.android.develop.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.develop.R;
import com.android.zjctools.base.ZFragment;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.widget.ZStatusBarHeightView;
import com.android.zjctools.widget.dialog.ZPDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class AppFragment extends ZFragment {

    /**
     * Root view from onCreateView; the empty-view helpers search it, so they only work after
     * onCreateView has run.
     */
    View mContentView;

    /**
     * These title bar fields stay null when the inflated layout has no R.id.z_lv_title.
     */
    ZStatusBarHeightView zStatusBarHeightView;
    RelativeLayout zRvTitleBar;
    TextView zLeftTitle, zCenterTitle;
    RelativeLayout zRvEnd;
    TextView zTvEnd;
    ImageView zIvBack;
    ImageView zIvEnd;
    ImageView zIvEndSecond;
    LinearLayout zLvTitle;
    View zBottomLine;

    protected ZPDialog mDialog;

    /**
     * page is 1-based: bindListData treats 1 as a fresh load and moves it forward only while more
     * items remain.
     */
    public int page = 1;
    public int limit = 20;
    boolean cIsLoading = false;
    public boolean cHasMore = true;

    /**
     * bindListData clears or appends to cItems and then notifies cAdapter about that change.
     */
    public Items cItems = new Items();
    public MultiTypeAdapter cAdapter = new MultiTypeAdapter();

    /**
     * 绑定布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container attaches the returned view itself.
        mContentView = inflater.inflate(layoutId(), container, false);
        initTitleBar();
        return mContentView;
    }

    private void initTitleBar() {
        if (mContentView != null && mContentView.findViewById(R.id.z_lv_title) != null) {
            zLvTitle = mContentView.findViewById(R.id.z_lv_title);
            zStatusBarHeightView = mContentView.findViewById(R.id.z_bar_status_View);
            zRvTitleBar = mContentView.findViewById(R.id.z_bar_rv_title);
            zLeftTitle = mContentView.findViewById(R.id.z_bar_tv_left_title);
            zCenterTitle = mContentView.findViewById(R.id.z_bar_tv_center_title);
            zRvEnd = mContentView.findViewById(R.id.z_rv_end);
            zTvEnd = mContentView.findViewById(R.id.z_bar_tv_end);
            zIvBack = mContentView.findViewById(R.id.z_bar_iv_back);
            zIvEnd = mContentView.findViewById(R.id.z_bar_iv_end);
            zIvEndSecond = mContentView.findViewById(R.id.z_bar_iv_end_second);
            zBottomLine = mContentView.findViewById(R.id.z_bar_bottom_line);
        }
        // Blanks the center title whatever text the layout gave it, so a subclass starts from an
        // empty title.
        if (zCenterTitle != null) {
            zCenterTitle.setText("");
        }
    }

    public void setHeaderBackColor(int id) {
        if (zLvTitle != null) {
            zLvTitle.setBackgroundColor(ZColor.byRes(id));
        }
    }

    /**
     * id is a color resource resolved through ZColor.byRes; hides the title row and bottom line,
     * leaving only the colored status bar spacer.
     */
    public void setOnlyStatusBarColor(int id) {
        if (zRvTitleBar != null && zStatusBarHeightView != null) {
            zRvTitleBar.setVisibility(View.GONE);
            zStatusBarHeightView.setBackgroundColor(ZColor.byRes(id));
            zBottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 设置顶部Topbar底部线条
     */
    protected void setTopBarBottomLine(int bottomLineVisible, int bottomLineColor) {
        if (getBottomLine() == null) {
            return;
        }
        getBottomLine().setVisibility(bottomLineVisible);
        // With GONE the color step is skipped; VISIBLE or INVISIBLE still applies bottomLineColor,
        // which is a color resource id.
        if (bottomLineVisible == View.GONE) {
            return;
        }
        getBottomLine().setBackgroundColor(ZColor.byRes(bottomLineColor));
    }

    public void showToast(String content) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        }
    }


    public View getBottomLine() {
        return zBottomLine;
    }

    public TextView getZCenterTitle() {
        return zCenterTitle;
    }

    public LinearLayout getZLvTitle() {
        return zLvTitle;
    }

    public ZStatusBarHeightView getZStatusBarHeightView() {
        return zStatusBarHeightView;
    }

    public RelativeLayout getZRvTitleBar() {
        return zRvTitleBar;
    }

    public RelativeLayout getZRvEnd() {
        return zRvEnd;
    }

    public TextView getZLeftTitle() {
        return zLeftTitle;
    }

    public TextView getZTvEnd() {
        return zTvEnd;
    }

    public ImageView getZIvBack() {
        return zIvBack;
    }

    public ImageView getZIvEnd() {
        return zIvEnd;
    }

    public ImageView getZIvEndSecond() {
        return zIvEndSecond;
    }

    public View getZBottomLine() {
        return zBottomLine;
    }

    public View getmContentView() {
        return mContentView;
    }

    public ZPDialog getmDialog() {
        return mDialog;
    }

    /**
     * Each call dismisses any earlier dialog before creating a new one and storing it in mDialog.
     */
    public void showLoading() {
        // Dismisses first so at most one progress dialog is held in mDialog at a time.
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
            // Clearing the reference makes repeated dismiss or hide calls no-ops.
            mDialog = null;
        }
    }

    public void resetRequest() {
        page = 1;
        cIsLoading = false;
        cHasMore = true;
    }

    protected void hideEmptyView() {
        // If the layout has no emptyStatusLL view, nothing changes.
        View emptyView = mContentView.findViewById(R.id.emptyStatusLL);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    protected void showEmptyNoData() {
        View emptyView = mContentView.findViewById(R.id.emptyStatusLL);
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * count is the total number of items available. Example: on page 1 with count 45 and 20 items,
     * the list is replaced, 20 < 45, so page becomes 2. On page 3 with 5 more items, the size is
     * 45, cHasMore becomes false and page stays 3.
     */
    public void bindListData(List newData, int count) {
        if (page == 1) {
            cItems.clear();
            // On a fresh load the old rows are dropped even when newData is null, so a failed
            // first page ends up showing the empty view.
            cAdapter.notifyDataSetChanged();
        }
        if (newData != null) {
            if (page == 1) {
                cItems.addAll(newData);
                cAdapter.notifyDataSetChanged();
            } else {
                // The insert position is the size before addAll. With 20 rows and 20 new ones, the
                // range inserted is 20 to 39.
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

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        MobclickAgent.onPageStart(toString()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(toString());
    }
}
