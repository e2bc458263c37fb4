/*
 * Sends audit decisions to the server: rejectApprove posts one record's fields with a rejected
 * status, and passApprove posts a list of ids to approve in bulk. Both report only success to the
 * caller, by calling the callback with true from the HTTP success handler.
 */
package com.android.develop.utils

import android.content.Context
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack

/**
 * 審核工具類
 */
object ApproveUtils {

    /**
     * 監督或領導駁回
     */
    fun rejectApprove(context: Context, map: HashMap<String, String>, callBack: CommonCallBack<Boolean>) {
        // This writes into the caller's map, so the map keeps AuditStatus "2" after the call.
        map["AuditStatus"] = "2"
        HttpUtils.getInstance().postMap(
            context, "api/AppStaffInfo/StaffInfoXYAudit", map,
            object : MyStringCallBack<Any>(context) {
                override fun onSuccess(result: Any) {
                    // The callback runs only from onSuccess. On a failed request this code never
                    // invokes it, so a caller waiting for false waits forever.
                    callBack?.callBack(true)
                }
            })
    }

    /**
     * 監督或領導批量通過
     */
    fun passApprove(context: Context, ids: ArrayList<String>, callBack: CommonCallBack<Boolean>) {
            // The ids list is sent as a JSON-style array under "Ids", and a single request covers
            // the whole batch.
            var map = hashMapOf<String, Any>()
            map["Ids"] = ids
            HttpUtils.getInstance().postClass(
                context, "api/AppStaffInfo/BatchApprovaAudit", map, HashMap<String,Any>()::class.java,
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any) {
                        callBack?.callBack(true)
                    }
                })
        }
}
