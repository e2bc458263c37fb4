// Stand-in for Tencent TUIKit's MessageHeaderHolder (not served): the "loading" row on top.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageHeaderHolder extends MessageBaseHolder {
    MessageHeaderHolder(ViewGroup parent) {
        super(new ProgressBar(parent.getContext()));
    }

    public void setLoadingStatus(boolean loading) {
        itemView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
    }
}
