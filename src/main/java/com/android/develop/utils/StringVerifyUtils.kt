/*
 * Checks only length 11 and a leading 1, not that the rest are digits. Null or empty gives false.
 */
package com.android.develop.utils

import android.text.TextUtils

/**
 * 字符串工具类
 */
object StringVerifyUtils {

    /**
     * Description:判断手机号是否合法
     */
    fun isMobile(mobile: String? = null): Boolean {
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile!!.length == 11 && mobile.startsWith("1"))
                return true
        }
        return false
    }
}
