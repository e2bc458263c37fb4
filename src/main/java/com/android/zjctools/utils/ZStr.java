/*
 * Looks up a string resource through the stored application context.
 */
package com.android.zjctools.utils;

import androidx.annotation.StringRes;

public class ZStr {

    public static String byRes(@StringRes int id) {
        return ZTools.getContext().getString(id);
    }
}
