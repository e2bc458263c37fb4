package com.android.develop.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.http.Urls

/**
 * 消息：未读数角标
 */
object MessageUtils {

    @JvmStatic
    fun getUnReadCount(context: Context, badge: TextView?) {
        HttpUtils.getInstance().getNoneParam(context, Urls.GET_UNREAD_COUNT,
            object : MyStringCallBack<Int>(context, false) {
                override fun onSuccess(result: Int?) {
                    val count = result ?: 0
                    badge?.visibility = if (count > 0) View.VISIBLE else View.GONE
                    badge?.text = "$count"
                }
            })
    }
}
