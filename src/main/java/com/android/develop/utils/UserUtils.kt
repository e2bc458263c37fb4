package com.android.develop.utils

import android.app.Activity
import android.widget.ImageView
import com.android.develop.bean.FactoryPersonal
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.http.Urls
import com.android.develop.image.IMGLoader

/**
 * 当前用户：头像
 */
object UserUtils {

    /**
     * 取当前用户的头像，缓存后显示
     */
    @JvmStatic
    fun getAvatar(iv: ImageView, activity: Activity?) {
        HttpUtils.getInstance().getNoneParam(activity, Urls.Get_FACTORY_PERSONAL,
            object : MyStringCallBack<FactoryPersonal>(activity, false) {
                override fun onSuccess(result: FactoryPersonal?) {
                    SPManager.getInstance().putAvatar(result?.Avatar ?: "")
                    if (activity == null || activity.isFinishing) return
                    IMGLoader.loadAvatar(iv, result?.Avatar)
                }
            })
    }
}
