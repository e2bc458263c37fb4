// Stand-in for Tencent TUIKit's IOnCustomMessageDrawListener (not served).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface IOnCustomMessageDrawListener {
    void onDraw(MessageCustomHolder holder, MessageInfo msg);
}
