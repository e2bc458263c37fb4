package com.android.develop.utils

import com.android.zjctools.utils.ZFile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.observers.ResourceObserver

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
