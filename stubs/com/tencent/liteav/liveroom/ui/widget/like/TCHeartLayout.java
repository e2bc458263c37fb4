// Stand-in for the live-room demo module's TCHeartLayout (the floating-hearts "like" animation; not
// served): the hearts are not drawn.
package com.tencent.liteav.liveroom.ui.widget.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TCHeartLayout extends RelativeLayout {
    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
    }
}
