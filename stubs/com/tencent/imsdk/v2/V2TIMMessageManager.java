// Stand-in for Tencent IM's V2TIMMessageManager (native SDK): sends into the in-process groups of
// V2TIMManager; only a joined group takes messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data));
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMManager.post(() -> {
            // A null groupID fails here, unlike Tencent IM, which sends a one-to-one message to
            // receiver instead.
            if (groupID == null || !im.joinedGroups.contains(groupID)) {
                if (callback != null) callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of group " + groupID);
                return;
            }
            message.groupID = groupID;
            im.groupMessages.computeIfAbsent(groupID, k -> new ArrayList<>()).add(message);
            if (callback != null) callback.onSuccess(message);
            Integer opt = im.receiveOpts.get(groupID);
            if (opt != null && opt == V2TIMGroupManager.V2TIM_GROUP_NOT_RECEIVE_MESSAGE) return;
            // The sender's listeners get its own message here, unlike Tencent IM, which doesn't
            // pass messages sent from this device to onRecvNewMessage.
            for (V2TIMAdvancedMsgListener l : new ArrayList<>(im.listeners)) l.onRecvNewMessage(message);
        });
        return message.getMsgID();
    }

    /** The newest {@code count} messages of a joined group, newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        V2TIMManager.post(() -> {
            if (!im.joinedGroups.contains(groupID)) {
                callback.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of group " + groupID);
                return;
            }
            List<V2TIMMessage> all = im.groupMessages.getOrDefault(groupID, Collections.emptyList());
            // lastMsg is ignored, so no older page is ever reached, unlike Tencent IM.
            List<V2TIMMessage> page = new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
            Collections.reverse(page);
            callback.onSuccess(page);
        });
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().listeners.remove(listener);
    }
}
