/*
 * Binds one live-room chat message as either the current user's bubble on the right or someone
 * else's on the left. The side is chosen by comparing the message's userId with the uid stored in
 * SPManager. The user's own messages show no sender name, while others show name, text and avatar.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.common.SPManager;
import com.android.develop.image.IMGLoader;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity;

public class LiveMsgBinder extends AppItemBinder<TCChatEntity> {

    public LiveMsgBinder(Context context) {
        super(context);
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_live_msg;
    }

    @Override
    protected void onBindView(AppHolder holder, TCChatEntity item) {
        TextView tvTime = holder.getView(R.id.tvTime);
        RelativeLayout rvLeft = holder.getView(com.android.develop.R.id.rvLeft);
        RelativeLayout rvRight = holder.getView(com.android.develop.R.id.rvRight);
        TextView tvName = holder.getView(com.android.develop.R.id.tvLeftName);
        TextView tvContent = holder.getView(com.android.develop.R.id.tvLeftContent);
        ImageView ivLeftAvatar = holder.getView(com.android.develop.R.id.ivLeftAvatar);
        TextView tvRightContent = holder.getView(com.android.develop.R.id.tvRightContent);
        ImageView ivRightAvatar = holder.getView(com.android.develop.R.id.ivRightAvatar);
        // Both sides are hidden first because holders are recycled, so a row that was on the other
        // side cannot stay visible.
        rvLeft.setVisibility(View.GONE);
        rvRight.setVisibility(View.GONE);
        // A null userId never matches, so such messages always fall to the left side.
        if (item.userId != null && item.userId.equals(SPManager.getInstance().getUid())) {
            rvRight.setVisibility(View.VISIBLE);
            tvRightContent.setText(item.getContent());
            IMGLoader.loadAvatar(ivRightAvatar, item.avatar, true, false, 0);
        } else {
            rvLeft.setVisibility(View.VISIBLE);
            tvName.setText(item.getSenderName());
            tvContent.setText(item.getContent());
            IMGLoader.loadAvatar(ivLeftAvatar, item.avatar, true, false, 0);
        }
    }
}
