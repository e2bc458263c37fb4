// Stand-in for the live-room demo module's TCChatMsgListAdapter (not served): only the type of an
// unused field in the app's chat fragments.
package com.tencent.liteav.liveroom.ui.common.msg;

public class TCChatMsgListAdapter {
}
