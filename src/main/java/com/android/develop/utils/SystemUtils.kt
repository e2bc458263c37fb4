/*
 * System helpers: a brand check, locale and font scale overrides for contexts and resources,
 * recreating an activity on the main thread, and a SHA-256 hex digest of a file.
 */
package com.android.develop.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object SystemUtils {

    fun isSanSung(): Boolean {
        // The brand is uppercased before it is compared with samSungBrand.
        return Build.BRAND.toUpperCase() == samSungBrand
    }

    const val samSungBrand = "SAMSUNG"

    @JvmStatic
    fun attachBaseContext(context: Context, fontScale: Float = 1.0f): Context {
        val config = context.resources.configuration
        val locale = Locale("zh")
        config.setLocale(locale)
        config.fontScale = fontScale
        return context.createConfigurationContext(config)
    }

    @JvmStatic
    fun getResources(context: Context, resources: Resources, fontScale: Float = 1.0f): Resources {
        val config = Configuration(resources.configuration)

        // A new Resources is built only when the scale differs; otherwise the passed object is
        // returned.
        if (config.fontScale != fontScale) {
            config.fontScale = fontScale
            return context.createConfigurationContext(config).resources
        }
        return resources
    }

    private fun setSystemLanguage(context: Context, lan: String) {
        val resources = context!!.resources
        val configuration = resources.configuration
        val locale = Locale(lan)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * 在主线程重建 Activity
     */
    fun recreate(activity: Activity) {
        // Posting makes recreate run on the main thread after the current message, even when
        // called from another thread.
        Handler(Looper.getMainLooper()).post {
            activity.recreate()
        }
    }

    /**
     * Description: 校验apk文件指纹
     */
    fun getApkSHA(apkPath: String?): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            var buff = ByteArray(2048)
            var len: Int
            val file = File(apkPath)
            val stream = FileInputStream(file)
            // Reads the file in 2048-byte chunks until read returns -1 at end of file.
            while (true) {
                len = stream.read(buff)
                if (len <= 0) break
                digest.update(buff, 0, len)
            }
            val s = BigInteger(1, digest.digest())
            // The hex string drops leading zeros, so it can be shorter than 64 characters.
            val sha = s.toString(16)
            stream.close()
            return sha
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
