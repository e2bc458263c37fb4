/*
 * Reads this app's own PackageInfo to report its version code and version name.
 */
package com.android.zjctools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class ZSystem {

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // If the package lookup fails, this gives 0 and getVersionName gives an empty string, so
        // callers never receive null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = ZTools.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
