package com.android.develop.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字局部变色
 */
public class SpanStringUtils {

    /**
     * text中最后一处part显示为color色，找不到part时原样返回
     */
    public static SpannableString getSpanString(int color, String text, String part) {
        int start = text.lastIndexOf(part);
        if (start < 0 || part.isEmpty()) {
            return new SpannableString(text);
        }
        return getSpanString(color, text, start, start + part.length());
    }

    /**
     * [start,end)区间显示为color色
     */
    public static SpannableString getSpanString(int color, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
