/*
 * Sends a face image string to the face verification endpoint. It adds the stored user's staff
 * code, the location and the type and id of the object being verified. The callback gets true on
 * success and false from either error override.
 */
package com.android.develop.utils

import android.content.Context
import com.android.develop.callBack.CommonCallBack
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.lzy.okgo.model.Response

object FaceVerifyUtils {
    fun verifyFace(
        context: Context,
        mBmpStr: String,
        type: Int,
        id: String,
        lat: Double = 0.0,
        lng: Double = 0.0,
        commonCallBack: CommonCallBack<Boolean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Image"] = mBmpStr
        val currUser = SPManager.getInstance().currUser
        map["StaffCode"] = currUser.stafF_ID
        map["Lat"] = lat
        map["Lng"] = lng
        map["ObjectType"] = type
        map["ObjectId"] = id
        HttpUtils.getInstance()
            .postMap(context, "api/AppFace/FaceVerification", map, object : MyStringCallBack<Any>(context) {
                // Each error overload keeps the base handling through super and then reports
                // false.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    commonCallBack.callBack(false)
                }

                override fun onError() {
                    super.onError()
                    commonCallBack.callBack(false)
                }

                override fun onSuccess(result: Any?) {
                    commonCallBack.callBack(true)
                }
            })
    }
}
