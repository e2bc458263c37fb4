// Stand-in for the live-room demo module's TCDanmuMgr (a bullet-comment renderer; not served):
// bullet comments are not drawn.
package com.tencent.liteav.liveroom.ui.widget.danmaku;

import android.content.Context;
import android.view.View;

public class TCDanmuMgr {
    public TCDanmuMgr(Context context) {
    }

    public void setDanmakuView(View view) {
    }

    public void addDanmu(String avatar, String name, String text) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
