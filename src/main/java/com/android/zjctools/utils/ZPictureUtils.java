package com.android.zjctools.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.zjctools.pick.ZPicker;
import com.android.zjctools.pick.bean.ZPictureBean;

import java.util.ArrayList;
import java.util.List;

public class ZPictureUtils {

    /** Request code of the picker; the result is read from ZPicker.getInstance().getResultData(). */
    public static final int REQUEST_CODE = 10000;

    /**
     * Opens the image picker for up to max pictures in all (see ZPicker.open).
     */
    public static void gotoImageSelect(Activity activity, ArrayList<ZPictureBean> selected, int max) {
        ZPicker.getInstance().open(activity, selected, max, REQUEST_CODE);
    }

    /**
     * Whether the list holds the add-picture tile (an entry with neither path nor url).
     */
    public static boolean isHasCamera(List<ZPictureBean> list) {
        for (ZPictureBean bean : list) {
            if (TextUtils.isEmpty(bean.path) && TextUtils.isEmpty(bean.url)) {
                return true;
            }
        }
        return false;
    }
}
