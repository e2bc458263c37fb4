/*
 * Posts the given map to the online course face-verification endpoint. The success result is
 * discarded, so the caller gets no outcome back.
 */
package com.android.develop.utils

import android.content.Context
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack

object ExamUtils {
    fun uploadFaceCount(context: Context, map: Map<String, Any>) {
        HttpUtils.getInstance()
            .postMap(
                context,
                "api/AppOnlineCourse/UpdateFaceVerification",
                map,
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any?) {

                    }
                })
    }
}
