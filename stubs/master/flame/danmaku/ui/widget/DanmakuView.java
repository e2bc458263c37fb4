// Stand-in for DanmakuFlameMaster's DanmakuView (the bullet-comment surface the live-room demo
// module draws on; not served): an empty view, since TCDanmuMgr draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
