// Stand-in for Tencent TUIKit's MessageCustomHolder (not served): the row of a custom message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.ViewGroup;

public class MessageCustomHolder extends MessageContentHolder {
    MessageCustomHolder(ViewGroup parent) {
        super(parent);
    }
}
