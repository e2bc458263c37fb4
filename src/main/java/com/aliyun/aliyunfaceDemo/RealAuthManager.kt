/*
 * Wraps the ZIMFacade face-verification SDK in one singleton: initSdk installs the SDK,
 * getMediaInfo returns the device meta info string from it, and auth builds a facade for the given
 * activity and starts verification of a certify id.
 */
package com.aliyun.aliyunfaceDemo

import android.app.Activity
import android.content.Context
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder

object RealAuthManager {

    /**
     * 初始化api
     */
    @JvmStatic
    fun initSdk(context: Context) {
        ZIMFacade.install(context);
    }


    fun getMediaInfo(context: Context): String {
        return ZIMFacade.getMetaInfos(context);
    }


    fun auth(activity: Activity,certifyId:String) {
        val zimFacade = ZIMFacadeBuilder.create(activity)
        val settings: MutableMap<String, String> = HashMap<String, String>()
        // Both custom UI color keys are set to the same color value.
        settings["ext_params_key_ocr_bottom_button_color"] = "#00095b"
        settings["ext_params_key_face_progress_color"] = "#00095b"
        zimFacade.verify(
            certifyId,
            true, settings
        ) { response ->
            if (response != null) {
                val code: Int = response.code
            }
            // The callback returns true for every response, including a null one.
            true
        }
    }

}
