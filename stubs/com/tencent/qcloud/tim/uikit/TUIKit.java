// Stand-in for Tencent TUIKit's TUIKit (com.tencent.qcloud.tim.uikit, not served). Its IM runs
// in-process (see com.tencent.imsdk.v2.V2TIMManager), so init has nothing to connect.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
    }
}
