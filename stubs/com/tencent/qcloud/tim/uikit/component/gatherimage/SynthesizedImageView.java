// Stand-in for Tencent TUIKit's SynthesizedImageView (not served): a plain avatar image.
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.widget.ImageView;

public class SynthesizedImageView extends ImageView {
    public SynthesizedImageView(Context context) {
        super(context);
    }
}
