/*
 * Converts dp and sp to pixels and reads the screen size from the display metrics of a given
 * context or of the stored application context.
 */
package com.android.zjctools.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen size in pixels.
 */
public class ZDimen {

    public static int dp2px(int dp) {
        return dp2px(ZTools.getContext(), dp);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5f before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8 px instead of 7.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int sp2px(int sp) {
        return sp2px(ZTools.getContext(), sp);
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity includes the user's font scale setting, so sp values grow with the chosen
        // text size.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics(ZTools.getContext()).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(ZTools.getContext()).heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
