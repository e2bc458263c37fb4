// Stand-in for Tencent TUIKit's MessageBaseHolder (not served): a chat row; the factory picks the
// loading header, a custom-message row or a text row by view type.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    protected MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract void layoutViews(MessageInfo msg, int position);

    public static class Factory {
        public static MessageBaseHolder getInstance(ViewGroup parent, MessageListAdapter adapter, int viewType) {
            if (viewType == MessageListAdapter.MSG_TYPE_HEADER_VIEW) return new MessageHeaderHolder(parent);
            if (viewType == MessageInfo.MSG_TYPE_CUSTOM) return new MessageCustomHolder(parent);
            return new MessageContentHolder(parent);
        }
    }
}
