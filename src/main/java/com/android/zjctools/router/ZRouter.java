/*
 * Starts screens from a Context, an Activity or a Fragment, and carries one Serializable parameter
 * object under PARAMS_KEY. The overlay variants all end in the Intent overload, which adds the
 * flag needed when there is no Activity; forward and the Context fallback of overlayResult reuse
 * that path too.
 */
package com.android.zjctools.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Screen starting helpers. A screen's parameters travel under PARAMS_KEY (putParams/getParams).
 */
public class ZRouter {

    public static final String PARAMS_KEY = "z_router_params";

    public static void overlay(Context context, Class<?> clazz) {
        overlay(context, new Intent(context, clazz));
    }

    public static void overlay(Context context, Intent intent) {
        // A non-Activity context such as an application or service needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity; an Activity starts into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void overlay(Context context, Class<?> clazz, Serializable params) {
        Intent intent = new Intent(context, clazz);
        putParams(intent, params);
        overlay(context, intent);
    }

    /**
     * Starts clazz with flags, then finishes the current screen when context is an Activity.
     */
    public static void forward(Context context, Class<?> clazz, int flags) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(flags);
        overlay(context, intent);
        // The finish comes after the start is requested, so the new screen replaces the current
        // one; for a non-Activity context nothing is finished.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts for a result from an Activity or a Fragment; from any other Context it starts
     * without one.
     */
    public static <T> void overlayResult(T activityOrFragment, Intent intent, int requestCode) {
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivityForResult(intent, requestCode);
        } else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).startActivityForResult(intent, requestCode);
        } else if (activityOrFragment instanceof Context) {
            // This falls back to a plain start, so no result comes back; an object of any other
            // type starts nothing.
            overlay((Context) activityOrFragment, intent);
        }
    }

    public static void putParams(Intent intent, Serializable params) {
        intent.putExtra(PARAMS_KEY, params);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getParams(Activity activity) {
        // Returns null when no params were put; the cast is unchecked, so a T that does not match
        // the stored type fails with ClassCastException where the value is used.
        return (T) activity.getIntent().getSerializableExtra(PARAMS_KEY);
    }
}
