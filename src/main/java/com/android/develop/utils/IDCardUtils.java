/*
 * Checks whether a string has the shape of a 15- or 18-character ID number.
 */
package com.android.develop.utils;

public class IDCardUtils {

    /**
     * 身份证验证规则(15或18位)
     *
     * @param idNo 身份证号
     */
    public static boolean isIDCard(String idNo) {
        // matches() must cover the whole string: 15 digits, or 17 digits plus a final digit, x or
        // X; idNo must not be null.
        String IDRegex = "\\d{15}(\\d{2}[0-9xX])?";
        if (idNo.matches(IDRegex)) {
            return true;
        } else {
            return false;
        }
    }
}
