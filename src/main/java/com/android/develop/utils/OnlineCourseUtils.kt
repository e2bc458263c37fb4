/*
 * Sends collect and like requests for an online lesson and calls back true when a request
 * succeeds. Neither method keeps any local state, so the caller passes the state it wants and
 * updates its own view.
 */
package com.android.develop.utils

import android.content.Context
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack

/**
 * 在线课工具
 */
object OnlineCourseUtils {

    fun handleCollect(context: Context, isCollect: Boolean, lessonId: String, commonCallBack: CommonCallBack<Boolean>) {
        // isCollect is sent as the string "true" or "false". It is the state to set, not the
        // current one.
        HttpUtils.getInstance()
            .postTwoParam(context,
                "api/AppOnlineCourse/CollectClass",
                "LessonId", lessonId, "IsCollect", isCollect.toString(),
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any?) {
                        commonCallBack?.callBack(true)
                    }
                })
    }

    /**
     * 点赞
     */
    fun handleLike(context: Context, like: Boolean,
                   lessonId: String,
                   commonCallBack: CommonCallBack<Boolean>) {
        val map = HashMap<String, Any>()
        map["Type"] = 2
        // IsCancel is the inverse of like, so like=false asks the server to remove the record.
        map["IsCancel"] = !like
        map["ObjType"] = 1
        map["ObjId"] = lessonId

        HttpUtils.getInstance()
            .postMap(context, "api/Meta/SetBehaviorRecord", map, object : MyStringCallBack<Any>(context) {
                override fun onSuccess(result: Any?) {
                    commonCallBack?.callBack(true)
                }
            })
    }

}
