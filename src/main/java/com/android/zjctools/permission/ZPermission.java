/*
 * Checks each queued permission with ContextCompat and asks the user only for the ones not yet
 * granted. When the context leads to a FragmentActivity, a headless PermissionFragment is added
 * carrying the missing beans, their names and the callback. That fragment makes the request in
 * onCreate, removes itself when the answer arrives and then calls one callback method. Any other
 * activity gets a plain system request and an immediate onReject.
 */
package com.android.zjctools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.zjctools.utils.ZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions and reports onComplete when all are granted, onReject otherwise.
 * The request runs through a headless fragment of the calling FragmentActivity, which receives
 * the result.
 */
public class ZPermission {

    private static final String TAG = "ZPermissionFragment";
    /**
     * Both request paths use this code, and the fragment ignores results that arrive with any
     * other code.
     */
    private static final int REQUEST_CODE = 0x5A50;

    private final Context mContext;
    /**
     * Filled by setPermission and setPermissionList in call order; duplicates are kept and each is
     * checked.
     */
    private final List<ZPermissionBean> mPermissions = new ArrayList<>();

    private ZPermission(Context context) {
        mContext = context;
    }

    public static ZPermission getInstance(Context context) {
        // Every call builds a new instance, so permissions queued for one request never carry over
        // to the next.
        return new ZPermission(context);
    }

    public ZPermission setPermissionList(List<ZPermissionBean> list) {
        mPermissions.addAll(list);
        return this;
    }

    public ZPermission setPermission(ZPermissionBean bean) {
        mPermissions.add(bean);
        return this;
    }

    public void requestPermission(PCallback callback) {
        List<ZPermissionBean> denied = new ArrayList<>();
        for (ZPermissionBean bean : mPermissions) {
            // Only permissions not yet granted go forward, kept in queue order so that names[i]
            // matches denied.get(i); the fragment relies on this to pick a rationale by index.
            if (ContextCompat.checkSelfPermission(mContext, bean.permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(bean);
            }
        }
        // When the list is empty or everything is already granted, onComplete runs synchronously
        // and no UI is shown.
        if (denied.isEmpty()) {
            callback.onComplete();
            return;
        }
        Activity activity = findActivity(mContext);
        String[] names = new String[denied.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = denied.get(i).permission;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            PermissionFragment fragment = new PermissionFragment();
            fragment.mDenied = denied;
            fragment.mNames = names;
            fragment.mCallback = callback;
            // The fragment has no view and is added under TAG; commitAllowingStateLoss lets the
            // add go through even after the activity's state was saved.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else {
            // Without a FragmentActivity this request's answer never reaches the callback, so
            // onReject is reported at once; if no activity is found at all, as with an application
            // context, nothing is requested.
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, names, REQUEST_CODE);
            }
            callback.onReject();
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity appears: a ContextThemeWrapper around an
        // Activity yields that Activity, and a chain that ends in a non-wrapper returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface PCallback {
        void onComplete();

        void onReject();
    }

    /**
     * Asks for the permissions once it is attached, reports the answer and removes itself.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * These three fields are set by requestPermission before the fragment is added; they are
         * not saved, so they are null if the system recreates the fragment.
         */
        List<ZPermissionBean> mDenied;
        String[] mNames;
        PCallback mCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mNames == null) {
                // Recreated by the system without a request: nothing to do.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mNames, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment removes itself before reporting, so it does not stay attached after the
            // answer.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int i = 0; i < mNames.length; i++) {
                // A shorter grantResults array, such as the empty one from an interrupted request,
                // counts as a denial. With names {CAMERA, STORAGE} and results {GRANTED, DENIED},
                // the STORAGE rationale is toasted and onReject ends the loop.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ZToast.create().showNormal(mDenied.get(i).rationale);
                    mCallback.onReject();
                    return;
                }
            }
            mCallback.onComplete();
        }
    }
}
