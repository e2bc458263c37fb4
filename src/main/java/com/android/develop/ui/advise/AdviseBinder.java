/*
 * Binds one notice-category row: its name, the latest title or a placeholder, its time, an
 * unread-count badge and an icon. Tapping the row opens the detail list for that category, passing
 * its name and type.
 */
package com.android.develop.ui.advise;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.MessageTypeInfo;
import com.android.develop.router.Router;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.glide.ZIMGLoader;

import java.util.List;

public class AdviseBinder extends AppItemBinder<MessageTypeInfo> {

    List<MessageTypeInfo> mAdviseInfos;
    Context mContext;
    public AdviseBinder(List<MessageTypeInfo> messageTypeInfos,Context context){
        mAdviseInfos = messageTypeInfos;
        mContext = context;
    }

    @Override
    protected void onBindView(AppHolder holder, MessageTypeInfo item) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        TextView tvTime = (TextView) holder.getView(R.id.tvTime);
        TextView tvCount = (TextView) holder.getView(R.id.tvCount);

        tvType.setText(item.NoticeName);
        // A null title shows the placeholder text "暂无通知" instead.
        if (item.NoticeTitle !=null) {
            tvContent.setText(item.NoticeTitle);
        }else {
            tvContent.setText("暂无通知");
        }
        if (item.NoticeTimeStr != null){
            tvTime.setText(item.NoticeTimeStr);
        }else {
            // Rows are recycled, so the time is cleared explicitly; otherwise a reused holder
            // would keep the previous row's time.
            tvTime.setText("");
        }
        // The badge shows only for positive counts: 3 displays "3", while 0 or a negative count
        // hides it.
        if (item.NoticeCount > 0){
            tvCount.setVisibility(View.VISIBLE);
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            tvCount.setText(String.valueOf(item.NoticeCount));
        }else {
            tvCount.setVisibility(View.GONE);
        }
        ZIMGLoader.load(mContext,item.Icon,ivIcon);

        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                Router.goAdviseDetail(mContext,item.NoticeName,item.NoticeType);
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_advise;
    }
}
