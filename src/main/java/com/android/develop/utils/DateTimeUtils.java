/*
 * Small static date helpers built on Calendar and SimpleDateFormat, using the default time zone
 * and locale. Each formatting call builds its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.android.develop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，默认时区
 */
public class DateTimeUtils {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-12
     */
    public static int currentMonth() {
        // Calendar.MONTH counts from 0, so January gives 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDateNum() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy-MM-dd
     */
    public static String currentDate() {
        return long2strDate("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String long2strDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 解析失败返回0
     */
    public static long strDate2Long(String pattern, String date) {
        // A null date or pattern throws NullPointerException, which is caught along with parse
        // errors and also yields 0.
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 一、二 … 日
     */
    public static String getWeekStr(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so Sunday maps to 日 at index 0.
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 月、日补零：2020-6-1 → 2020-06-01，2020-6 → 2020-06
     */
    public static String formatDateString(String date) {
        if (date == null) {
            return "";
        }
        String[] parts = date.split("-");
        StringBuilder sb = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            sb.append("-");
            // Only parts after the year are padded, and only when they are one character long:
            // 2020-12-3 becomes 2020-12-03. An empty string comes back empty.
            if (parts[i].length() == 1) {
                sb.append("0");
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
