// Stand-in for Tencent IM's V2TIMMessage (native SDK): a text or custom message. Every message in
// this process was sent by its one member, so isSelf() is true; no user profile exists, so the
// sender's nickname and face URL are null.
package com.tencent.imsdk.v2;

import java.util.concurrent.atomic.AtomicLong;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    private static final AtomicLong SEQ = new AtomicLong();

    private final long seq = SEQ.incrementAndGet();
    private final String msgID = System.currentTimeMillis() + "-" + seq;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    String groupID;

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public int getElemType() {
        return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_TEXT;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getSeq() {
        return seq;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return true;
    }

    public String getNickName() {
        return null;
    }

    public String getFaceUrl() {
        return null;
    }
}
