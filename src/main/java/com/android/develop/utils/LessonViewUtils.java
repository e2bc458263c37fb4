/*
 * Styles a lesson-type label: type 2 reads offline, type 3 reads plan, and any other value,
 * including unknown ones, reads live, each with its own text colour and background.
 */
package com.android.develop.utils;

import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.utils.ZColor;

public class LessonViewUtils {
    public static void setLessonType(int type, TextView tVType) {
        switch (type) {
            case 2:
                tVType.setText("线下");
                tVType.setTextColor(ZColor.byRes(R.color.orange_e4));
                tVType.setBackgroundResource(R.drawable.shape_conr2_orange_e9);
                break;
            case 3:
                tVType.setText("计划");
                tVType.setTextColor(ZColor.byRes(R.color.blue_3b));
                tVType.setBackgroundResource(R.drawable.shape_conr2_green_d9);
                break;
            default:
                tVType.setText("直播");
                tVType.setTextColor(ZColor.byRes(R.color.blue_66));
                tVType.setBackgroundResource(R.drawable.shape_conr2_blue_e9);
                break;
        }

    }
}
