/*
 * Resolves a color resource to its int value, using the stored application context when none is
 * given.
 */
package com.android.zjctools.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ZColor {

    public static int byRes(@ColorRes int id) {
        return byRes(ZTools.getContext(), id);
    }

    public static int byRes(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
