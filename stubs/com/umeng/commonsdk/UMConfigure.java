// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served classes fail the JVM's
// bytecode verifier (VerifyError); here there is no analytics server to configure.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
