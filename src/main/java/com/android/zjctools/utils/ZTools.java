package com.android.zjctools.utils;

import android.content.Context;

/**
 * Library initialiser: keeps the application context for the static helpers.
 */
public class ZTools {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
