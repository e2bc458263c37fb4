// Stand-in for the live-room demo module's TCChatEntity (customised; not served): one chat line.
package com.tencent.liteav.liveroom.ui.common.msg;

public class TCChatEntity {
    public String userId;
    public String avatar;
    private String senderName;
    private String content;
    private int type;

    public TCChatEntity(String userId, String avatar) {
        this.userId = userId;
        this.avatar = avatar;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
