/*
 * Binds one downloadable-material row. It shows the file name. A tap on the download button opens
 * the file URL through WebViewUtils.openBrowser and then calls notifyDownload on the hosting
 * DownLineActivity.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.DownLineFileInfo;
import com.android.develop.utils.WebViewUtils;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

/**
 * 下载资料列表
 */
public class DownLoadBinder extends AppItemBinder<DownLineFileInfo> {

    Context mContext;

    public DownLoadBinder(Context context) {
        this.mContext = context;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_down_load_material;
    }

    @Override
    protected void onBindView(AppHolder holder, DownLineFileInfo item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvDownLoad = (TextView) holder.getView(com.android.develop.R.id.tvDownLoad);
        tvTitle.setText(item.getName());

        tvDownLoad.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                WebViewUtils.openBrowser(mContext,item.getUrl());
                // The activity is notified only when the binder was built with a DownLineActivity
                // context. With any other context, the tap just opens the URL.
                if(mContext!=null && mContext instanceof DownLineActivity){
                    ((DownLineActivity)mContext).notifyDownload();
                }
            }
        });
    }

}
