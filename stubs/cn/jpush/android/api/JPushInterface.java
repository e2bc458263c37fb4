// Stand-in for JPush's JPushInterface (not served). There is no push server, so the device never
// gets a registration id: getRegistrationID answers "", as the SDK does before registering.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
