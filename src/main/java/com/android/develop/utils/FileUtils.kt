package com.android.develop.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.android.zjctools.utils.ZFile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.observers.ResourceObserver
import java.io.File

/**
 * This deletes the fordCacheImage folder under DCIM on the schedulers from
 * RXUtils.threadScheduler. The result and any error are ignored.
 */
fun clearPictureCache() {
    Observable.create { emitter: ObservableEmitter<Boolean> ->
        ZFile.deleteFolder(ZFile.getDCIM() + "fordCacheImage", false)
        emitter.onNext(true)
    }.compose(RXUtils.threadScheduler())
        .subscribe(object : ResourceObserver<Boolean>() {
            override fun onNext(isFinish: Boolean) {

            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
}

/**
 * The URI that hands file to another app. From Android 7 a file:// URI may not leave the app, so it
 * is a content URI of the manifest's FileProvider (authority: package + ".fileprovider").
 */
fun shareUri(context: Context, file: File): Uri =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file) else Uri.fromFile(file)
