// Stand-in for Tencent TUIKit's MessageInfo (not served): a chat row over one IM message; text is
// type 0, custom (signals, hidden from the list) type 128.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;
    private final V2TIMMessage timMessage;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public int getMsgType() {
        return timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM ? MSG_TYPE_CUSTOM : MSG_TYPE_TEXT;
    }

    public String getId() {
        return timMessage.getMsgID();
    }

    public long getUniqueId() {
        return timMessage.getSeq();
    }

    public Object getExtra() {
        return getMsgType() == MSG_TYPE_CUSTOM ? new String(timMessage.getCustomElem().getData())
                : timMessage.getTextElem().getText();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }
}
