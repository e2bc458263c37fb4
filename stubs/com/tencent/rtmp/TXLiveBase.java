// Stand-in for Tencent LiteAV's TXLiveBase (LiteAVSDK, native). The licence call stays a call: it
// is recorded nowhere and unlocks nothing.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public void setLicence(Context context, String url, String key) {
    }
}
