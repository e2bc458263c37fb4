// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly:crashreport). The served AAR installs an
// uncaught-exception handler that ends the JVM under Robolectric; here crash reports go to no server.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
