/*
 * Keeps the chat message store free of repeated messages and of messages of type MSG_TYPE_CUSTOM,
 * 263 and 257, then tells the attached adapter how the list changed. Both add methods first
 * re-read the parent's list into mDataSource, because checkExist scans that field.
 * addMessageInfoList also diverts messages whose element type is 9 to a filter-word callback and
 * refreshes the status of messages already in the list.
 */
package com.tencent.liteav.liveroom.im;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MyChatProvider extends ChatProvider {

    /**
     * Same list object as getDataSource(), refreshed at the start of each add call; checkExist
     * relies on it having been set first.
     */
    private ArrayList<MessageInfo> mDataSource;
    /**
     * Captured in setAdapter so updateAdapter can notify it; while null, notifications are
     * silently skipped.
     */
    private MessageListAdapter mAdapter;
    UpdateFilterWordCallBack updateFilterWordCallBack;

    /**
     * 添加消息到聊天列表的最前面或者最后面，类型为 128、263、257 的消息以及已存在的消息不添加
     *
     * @param msg          待添加的数据
     * @param front_insert 是否是添加到对头部 TURE ：队头 FALSE：队尾
     * @return 是否添加成功
     */
    @Override
    public boolean addMessageList(List<MessageInfo> msg, boolean front_insert) {
        // The cast requires the parent to hold an ArrayList; any other List type throws
        // ClassCastException here.
        mDataSource = (ArrayList<MessageInfo>) getDataSource();
        List<MessageInfo> msgInfos = new ArrayList<>();
        for (MessageInfo info : msg) {
            // checkExist compares against the stored list only, not earlier items of this batch,
            // so repeats within one batch are all kept.
            if (!checkExist(info)) {
                if (info.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM
                    && info.getMsgType() != 263
                    && info.getMsgType() != 257) {
                    msgInfos.add(info);
                }
            }
        }

        boolean result = false;
        if (front_insert) {
            result = mDataSource.addAll(0, msgInfos);
            // Front inserts report code 2 with the count actually added, which is 0 when the whole
            // batch was filtered out.
            updateAdapter(2, msgInfos.size());
        } else {
            result = mDataSource.addAll(msgInfos);
            updateAdapter(3, msgInfos.size());
        }
        // addAll returns false for an empty msgInfos, so a fully filtered batch reports failure.
        return result;
    }

    /**
     * 添加消息到聊天列表的最后面；元素类型为 9 的消息只触发过滤词更新，已存在的消息只更新状态
     *
     * @param msg 待添加的数据
     * @return 是否添加成功
     */
    @Override
    public boolean addMessageInfoList(List<MessageInfo> msg) {
        mDataSource = (ArrayList<MessageInfo>) getDataSource();
        // Null or empty input still notifies with code 1 and count 0, and reports success.
        if (msg == null || msg.size() == 0) {
            updateAdapter(1, 0);
            return true;
        }
        List<MessageInfo> msgInfos = new ArrayList<>();
        for (MessageInfo info : msg) {
            V2TIMMessage v2TIMMessage = info.getTimMessage();
            // Element type 9 messages never enter the list, whether or not a callback is set.
            if (v2TIMMessage != null && v2TIMMessage.getElemType() == 9) {
                if (updateFilterWordCallBack != null) {

                    updateFilterWordCallBack.update();
                }
                continue;
            }
            if (info.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM
                && info.getMsgType() != 263
                && info.getMsgType() != 257) {
                // Already stored messages get their status updated in place instead of being added
                // again.
                if (checkExist(info)) {
                    updateTIMMessageStatus(info);
                } else {
                    msgInfos.add(info);
                }
            }
        }
        boolean result = mDataSource.addAll(msgInfos);
        updateAdapter(3, msgInfos.size());

        return result;
    }

    /**
     * A message counts as present only when id, unique id and the string form of its extra all
     * match one stored entry; null input counts as absent. Scanning from the tail reaches recent
     * messages first.
     */
    private boolean checkExist(MessageInfo msg) {
        if (msg == null) {
            return false;
        }
        String msgId = msg.getId();
        // 从集合尾部开始遍历去重
        for (int i = mDataSource.size() - 1; i >= 0; i--) {
            if (mDataSource.get(i).getId().equals(msgId) && mDataSource.get(i).getUniqueId() == msg.getUniqueId()
                && TextUtils.equals(mDataSource.get(i).getExtra().toString(), msg.getExtra().toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    private void updateAdapter(int type, int postion) {
        if (mAdapter != null) {
            mAdapter.notifyDataSourceChanged(type, postion);
        }
    }

    public interface UpdateFilterWordCallBack {
        void update();
    }

    public void setUpdateFilterWordCallBack(UpdateFilterWordCallBack updateFilterWordCallBack) {
        this.updateFilterWordCallBack = updateFilterWordCallBack;
    }
}
