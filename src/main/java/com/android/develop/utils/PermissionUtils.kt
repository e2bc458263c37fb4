/*
 * Wraps runtime permission prompts. Each request function builds a list of ZPermissionBean
 * entries, each pairing an Android permission with a title and an explanation, and hands it to the
 * ZPermission instance for the context. The outcome is reduced to one boolean delivered through
 * CommonCallBack: false from onReject and true from onComplete. checkLocalPermission instead reads
 * the current grant state without prompting.
 */
package com.android.develop.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.android.develop.callBack.CommonCallBack
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean

fun requestLocalPermission(context: Context, commonCallBack: CommonCallBack<Boolean>) {
    // Asks for fine and coarse location together; the callback gets one result for both.
    val list = arrayListOf(
        ZPermissionBean(
            Manifest.permission.ACCESS_FINE_LOCATION,
            "定位",
            "请允许使用进行网络定位"
        ),
        ZPermissionBean(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            "GPS",
            "请允许使用GPS"
        )
    )
    // The request completes asynchronously, so code after this call must not assume the permission
    // is granted yet.
    ZPermission.getInstance(context).setPermissionList(list).requestPermission(object : ZPermission.PCallback {
        override fun onReject() {
            commonCallBack.callBack(false)
        }

        override fun onComplete() {
            commonCallBack.callBack(true)
        }
    })
}
fun requestCameraLocalPermission(context: Context, commonCallBack: CommonCallBack<Boolean>) {
    // Same location pair as requestLocalPermission plus the camera, all in one request.
    val list = arrayListOf(
        ZPermissionBean(
            Manifest.permission.ACCESS_FINE_LOCATION,
            "定位",
            "请允许使用进行网络定位"
        ),
        ZPermissionBean(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            "GPS",
            "请允许使用GPS"
        ),
        ZPermissionBean(
            Manifest.permission.CAMERA,
            "相机权限",
            "请允许我们访问手相机储权限"
        )

    )
    ZPermission.getInstance(context).setPermissionList(list).requestPermission(object : ZPermission.PCallback {
        override fun onReject() {
            commonCallBack.callBack(false)
        }

        override fun onComplete() {
            commonCallBack.callBack(true)
        }
    })
}
fun checkLocalPermission(context: Context): Boolean{
    // Checks only fine location, synchronously. A grant of coarse location alone returns false.
    return ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
fun requestCameraStoragePermission(context: Context, commonCallBack: CommonCallBack<Boolean>) {
    // Camera plus both storage permissions, reported back as a single result.
    val list = arrayListOf(
        ZPermissionBean(
            Manifest.permission.CAMERA,
            "相机权限",
            "请允许我们访问手相机储权限"
        ),
        ZPermissionBean(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "读写手机存储",
            "请允许我们访问手机存储权限"
        ),ZPermissionBean(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "读写手机存储",
            "请允许我们访问手机存储权限"
        )
    )
    ZPermission.getInstance(context).setPermissionList(list).requestPermission(object : ZPermission.PCallback {
        override fun onReject() {
            commonCallBack.callBack(false)
        }

        override fun onComplete() {
            commonCallBack.callBack(true)
        }
    })
}
fun requestCameraPermission(context: Context, commonCallBack: CommonCallBack<Boolean>) {
    val list = arrayListOf(
        ZPermissionBean(
            Manifest.permission.CAMERA,
            "相机权限",
            "请允许我们访问手相机储权限"
        )
    )
    ZPermission.getInstance(context).setPermissionList(list).requestPermission(object : ZPermission.PCallback {
        override fun onReject() {
            commonCallBack.callBack(false)
        }

        override fun onComplete() {
            commonCallBack.callBack(true)
        }
    })
}
/**
 * LibraryUtils calls this before opening a PDF preview. Read and write storage are requested
 * together.
 */
fun requestStoragePermission(context: Context, commonCallBack: CommonCallBack<Boolean>) {
    val list = arrayListOf(
        ZPermissionBean(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "读写手机存储",
            "请允许我们访问手机存储权限"
        ),
        ZPermissionBean(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "读写手机存储",
            "请允许我们访问手机存储权限"
        )
    )
    ZPermission.getInstance(context).setPermissionList(list).requestPermission(object : ZPermission.PCallback {
        // A false result is the only sign of refusal; no message is shown here.
        override fun onReject() {
            commonCallBack.callBack(false)
        }

        override fun onComplete() {
            commonCallBack.callBack(true)
        }
    })
}
