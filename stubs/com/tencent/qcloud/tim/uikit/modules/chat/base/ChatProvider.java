// Stand-in for Tencent TUIKit's ChatProvider (not served): the message list behind a chat view; it
// tells its adapter what changed (2 rows added at the top, 3 at the end, 4 one row changed).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider implements IChatProvider {
    private final ArrayList<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean addMessageList(List<MessageInfo> msgs, boolean front) {
        boolean result = front ? mDataSource.addAll(0, msgs) : mDataSource.addAll(msgs);
        notifyAdapter(front ? 2 : 3, msgs.size());
        return result;
    }

    public boolean addMessageInfoList(List<MessageInfo> msgs) {
        return addMessageList(msgs, false);
    }

    public void updateTIMMessageStatus(MessageInfo msg) {
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getId().equals(msg.getId())) {
                mDataSource.set(i, msg);
                notifyAdapter(4, i);
                return;
            }
        }
    }

    private void notifyAdapter(int type, int value) {
        if (mAdapter != null) mAdapter.notifyDataSourceChanged(type, value);
    }
}
