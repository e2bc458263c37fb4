/*
 * JvmName fixes the name of the Java class that holds this file's top-level extension as
 * MediaFileInfoKt.
 */
@file:JvmName("MediaFileInfoKt")

package com.android.develop.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * An empty receiver yields an empty list without calling Gson; the TypeToken keeps the ArrayList
 * element type that erasure would otherwise lose.
 */
fun String.toMediaList(): ArrayList<MediaFileInfo> {
    if (TextUtils.isEmpty(this)) return ArrayList()
    val type: Type = object : TypeToken<ArrayList<MediaFileInfo>>() {}.type
    return Gson().fromJson(this, type)
}
