// Stand-in for Tencent TUIKit's IChatProvider (not served).
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public interface IChatProvider {
    List<MessageInfo> getDataSource();

    void setAdapter(MessageListAdapter adapter);
}
