/*
 * Base screen that the app's activities extend to share a title bar, a loading dialog, keyboard
 * helpers, an empty-state view and a paged list. It pins the font scale to 1.0 in both
 * attachBaseContext and getResources, so text size ignores the system font setting. Title-bar
 * setters look views up by fixed ids on each call and return quietly when the layout lacks them.
 * Paging state lives on the activity: resetRequest starts over at page 1 and bindListData appends
 * each response, advances page and toggles the empty view. Resume and pause are forwarded to
 * analytics, and onDestroy closes any open dialog.
 */
package com.android.develop.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.develop.R;
import com.android.develop.utils.SystemUtils;
import com.android.zjctools.base.ZBActivity;
import com.android.zjctools.toorbar.StatusBarUtil;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.widget.dialog.ZPDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Activity基类
 */

public abstract class AppActivity extends ZBActivity {
    private String TAG = "ActivityOnCreate";
    /**
     * page is 1-based and is advanced by bindListData; limit is the page size, not read in this
     * class.
     */
    public int page = 1;
    public int limit = 20;
    /**
     * Only resetRequest touches cIsLoading here, setting it back to false.
     */
    public boolean cIsLoading = false;//是否正在加载
    public boolean cHasMore = true;//是否还有更多
    /**
     * bindListData changes cItems and then notifies cAdapter, so the adapter is expected to
     * display cItems.
     */
    public Items cItems = new Items();//列表数据
    public MultiTypeAdapter cAdapter = new MultiTypeAdapter();

    /**
     * Created lazily by showLoading and set to null by dismissDialog, so each show after a dismiss
     * builds a new dialog.
     */
    protected ZPDialog mDialog;
    /**
     * Cached by getValues, unlike the other bar views, which are looked up by id each time.
     */
    private ImageView imageBack;
    private TextView centerTitleView;
    /**
     * Type codes accepted by setTopBar; any other value changes nothing.
     */
    protected int transparentType= 1;
    protected int whiteType= 2;
    protected int themeType=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // own onCreate.
        setDarkTextStatusBar(true);
        super.onCreate(savedInstanceState);
        Log.e(TAG,"ActivityOnCreate:"+this.toString());
    }

    /**
     * Saturation 0 turns every colour to grey; applying the filter as the paint of a hardware
     * layer on the decor view greys out the whole window.
     */
    private void setSadTheme() {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Wraps the base context with font scale 1.0, so layouts inflated here ignore the system font
     * size.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //修改字体大小系统字体大小不发生改变
        newBase=SystemUtils.attachBaseContext(newBase,1.0f);
        super.attachBaseContext(newBase);
    }

    /**
     * Resources fetched later also pass through SystemUtils with scale 1.0, so the fixed scale
     * holds after configuration changes too.
     */
    public Resources getResources() {
        Resources resources=super.getResources();
        resources =SystemUtils.getResources(this,resources,1.0f);
        return resources;
    }

    @Override
    protected void getValues() {
        super.getValues();
        centerTitleView = (TextView) findViewById(R.id.z_bar_tv_center_title);
        imageBack = (ImageView) findViewById(R.id.z_bar_iv_back);

    }

    /**
     * For example, themeType 3 gives a theme-coloured bar, white title and back arrow and a hidden
     * bottom line; whiteType leaves the back arrow and line untouched.
     */
    protected void setTopBar(int type , String title) {
        if(type == transparentType){
            setTopTitle(title,R.color.gray3);
            setDarkTextStatusBar(true);
            setTopBarBottomLine(View.GONE, R.color.transparent);
        }else if (type == whiteType){
            setHeaderBackColor(R.color.white);
            setTopTitle(title,R.color.gray3);
            setDarkTextStatusBar(true);
        }else if(type == themeType){
            setHeaderBackColor(R.color.app_theme_color);
            setTopTitle(title,R.color.white);
            setImageBackColor(R.color.white);
            setTopBarBottomLine(View.GONE, R.color.transparent);
        }
    }


    /**
     * Colours the title bar's parent view rather than the bar itself; color is a resource id
     * turned into a colour by ZColor.byRes.
     */
    public void setHeaderBackColor(int color) {
        if (getTitleBar() == null) {
            return;
        }
        if (getTitleBar().getParent() == null) {
            return;
        }
        ((View) getTitleBar().getParent()).setBackgroundColor(
                ZColor.byRes(color));
    }

    /**
     * 设置本页面的标题
     */
    protected void setTopTitle(String title) {
        // Uses white text by default.
        setTopTitle(title, R.color.white);
    }

    /**
     * 设置本页面的标题
     */
    protected void setTopTitle(String title, int color) {
        if (getCenterTitleView() == null) {
            return;
        }
        // A null or empty title shows an empty string.
        getCenterTitleView().setText(TextUtils.isEmpty(title) ? "" : title);
        getCenterTitleView().setTextColor(ZColor.byRes( color));
    }

    /**
     * 获取标题栏
     */
    public View getTitleBar() {
        return findViewById(R.id.z_bar_rv_title);
    }

    /**
     * 获取中间的标题
     */
    public TextView getCenterTitleView() {
        return (TextView) findViewById(R.id.z_bar_tv_center_title);
    }

    /**
     * 获取返回按钮
     */
    public ImageView getImageBack() {
        // Null until getValues has run or when the layout has no back button.
        return imageBack;
    }

    /**
     * 获取标题栏的下线
     */
    public View getBottomLine() {
        return findViewById(R.id.z_bar_bottom_line);
    }

    /**
     * 获取标题后面Icon图标图片
     */
    public ImageView getEndIvView() {
        return (ImageView) findViewById(R.id.z_bar_iv_end);
    }

    /**
     * 获取标题后面的文字控件
     */
    public TextView getEndTvView() {
        return (TextView) findViewById(R.id.z_bar_tv_end);
    }

    /**
     * 设置返回按钮的颜色
     */
    protected void setImageBackColor(int color) {
        if (getImageBack() == null) {
            return;
        }
        // Tints the back icon through a colour filter, so the drawable itself is unchanged.
        getImageBack().setColorFilter(ZColor.byRes(color));
    }

    /**
     * 设置标题下的线 是否可见
     *
     * @param visibility View.VISIBLE  View.GONE View.INVISIBLE 即可
     */
    protected void setTopBarBottomLine(int visibility, int colorID) {
        if (getBottomLine() == null) {
            return;
        }
        getBottomLine().setVisibility(visibility);
        // When hiding the line, colorID is ignored because the method returns before setting the
        // colour.
        if (visibility == View.GONE) {
            return;
        }
        getBottomLine().setBackgroundColor(
                ZColor.byRes( colorID));
    }

    /**
     * 设置标题栏后面的图标
     */
    protected void setTopEndIcon(int icon, View.OnClickListener onClickListener) {
        if (getEndIvView() == null) {
            return;
        }
        // The icon view is made visible and clickable only here; no-op if the layout has no end
        // icon.
        getEndIvView().setImageResource(icon);
        getEndIvView().setVisibility(View.VISIBLE);
        getEndIvView().setOnClickListener(onClickListener);
    }


    /**
     * 设置页面标题栏后面文字
     */
    protected void setTopEndTv(String text, View.OnClickListener onClickListener) {
        // Defaults the text colour to gray3.
        setTopEndTv(text, R.color.gray3, onClickListener);
    }

    /**
     * 设置页面标题栏后面文字
     */
    protected void setTopEndTv(String text, int color, View.OnClickListener onClickListener) {
        if (getEndTvView() == null) {
            return;
        }
        getEndTvView().setVisibility(View.VISIBLE);
        getEndTvView().setText(text);
        getEndTvView().setTextColor(ZColor.byRes( color));
        getEndTvView().setOnClickListener(onClickListener);
    }


    public void showLoading() {
        // Reuses an existing dialog with whatever message it last had.
        if (mDialog == null) {
            mDialog = new ZPDialog(mActivity, ZPDialog.Type.PROGRESS);
        }
        mDialog.show();
    }

    public void showToast(String msg) {
        // Null or empty messages show no toast.
        if(!TextUtils.isEmpty(msg))
            Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String hint)  {
        showLoading(hint,true);
    }
    public void showLoading(String hint,boolean touchOutside)  {
        // touchOutside is applied only when the dialog is created; if one already exists, for
        // example from an earlier showLoading(), the earlier setting stays.
        if (mDialog == null) {
            mDialog = new ZPDialog(mActivity, ZPDialog.Type.PROGRESS);
            mDialog.setTouchOutside(touchOutside);
        }
        mDialog.setMessage(hint);
        mDialog.show();
    }


    public void dismissDialog() {
        if (mDialog != null) {
            // Setting mDialog to null makes the next showLoading build a new dialog.
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Hides the keyboard for the window that holds the given view.
     */
    public void hideSoftKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    public void showSoftKeyboard(final EditText input) {
        // Runs 300 ms later on the field's message queue, then makes the field focusable, requests
        // focus and toggles the soft input.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                input.setFocusable(true);
                input.setFocusableInTouchMode(true);
                input.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * 设置状态栏文字颜色（字体、图标）
     *
     * @param dark == true 为深色字体，否则为浅色字体
     */
    public void setStatusBarTextColor(boolean dark) {
        // Does nothing unless the base class reports that this screen handles its own title bar.
        if (!getHandleTitleBar()) {
            return;
        }
        StatusBarUtil.setStatusBarDarkTheme(this, dark);
    }

    /**
     * Does not clear cItems; bindListData clears them when the next response arrives with page
     * back at 1.
     */
    public void resetRequest() {
        page = 1;
        cIsLoading = false;
        cHasMore = true;
    }

    protected void hideEmptyView() {
        View emptyView = findViewById(R.id.emptyStatusLL);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

    }

    protected void showEmptyNoData() {
        View emptyView = findViewById(R.id.emptyStatusLL);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void setEmptyImage(int imgRes) {
        ImageView emptyView = (ImageView) findViewById(R.id.emptyStatusIV);
        if (emptyView != null) {
            emptyView.setImageResource(imgRes);
        }

    }

    protected void setEmptyDesc(String desc) {
        TextView emptyView = (TextView) findViewById(R.id.emptyStatusTV);
        if (emptyView != null) {
            emptyView.setText(desc);
        }

    }

    /**
     * Example with totalNum 45: page 1 gets 20 items, cItems is cleared and filled, 20 < 45 so
     * page becomes 2; page 2 adds 20 via a range insert at 20, 40 < 45 so page becomes 3; page 3
     * adds 5, 45 is not below 45, so cHasMore turns false and page stays 3.
     */
    public void bindListData(List list, int totalNum) {
        if (page == 1) {
            cItems.clear();
        }
        // A null list still refreshes the adapter; on page 1 that shows the cleared list, and the
        // empty view appears below.
        if (list == null) {
            cAdapter.notifyDataSetChanged();
        }
        if (list != null) {
            if (page == 1) {
                cItems.addAll(list);
                cAdapter.notifyDataSetChanged();
            } else {
                int size = cItems.size();
                int dataSize = list.size();
                cItems.addAll(list);
                cAdapter.notifyItemRangeInserted(size, dataSize);
            }
        }
        // When totalNum is at most the item count, paging stops and page is not advanced.
        cHasMore = cItems.size() < totalNum;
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
    protected void onResume() {
        // Tells the analytics SDK this screen became active; onPause closes that period.
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing, so it is not left attached to the destroyed activity.
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
