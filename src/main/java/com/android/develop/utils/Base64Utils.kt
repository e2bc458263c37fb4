/*
 * Converts between text, bytes and Base64 using android.util.Base64, and can encode an image file
 * to Base64 off the main thread. The encoders differ in flags: base64Encode drops padding and line
 * breaks, while encodeByteArray keeps padding and strips the newlines that DEFAULT inserts.
 */
package com.android.develop.utils

import android.graphics.BitmapFactory
import android.util.Base64
import com.android.develop.callBack.CommonCallBack
import com.android.zjctools.utils.bitmap.ZBitmap
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object Base64Utils {
    fun imageToBase64(path: String, commonCallBack: CommonCallBack<String>) {
        // Decoding runs on an io thread and the result is delivered on the main thread. Any
        // exception from decodeFile or bitmp2String reaches onError, which reports "" to the
        // caller.
        Observable.create<String> {
            var bitmap = BitmapFactory.decodeFile(path)
            var base64Str = ZBitmap.bitmp2String(bitmap)
            it.onNext(base64Str)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(base64Str: String) {
                    commonCallBack?.callBack(base64Str)
                }

                override fun onError(e: Throwable) {
                    commonCallBack?.callBack("")
                }

            })
    }

    fun base64Encode(str: String): String {
        // Both text encode and decode use UTF-8. As an example, "ab" encodes to "YWI", with no "="
        // pad and no newline.
        return Base64.encodeToString(str.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun base64Decode(str: String): String {
        // Base64.decode throws IllegalArgumentException on malformed input, and this code does not
        // catch it.
        return String(Base64.decode(str, Base64.DEFAULT))
    }

    fun base64DecodeByteArray(bytes: ByteArray?): ByteArray {
        return Base64.decode(bytes, Base64.DEFAULT)
    }


    fun encodeString(args: String): String {
        return encodeByteArray(args.toByteArray(charset("UTF-8")))
    }

    fun encodeByteArray(bytes: ByteArray?): String {
        // DEFAULT wraps the output every 76 characters. Removing "\n" gives one unbroken line that
        // still keeps its "=" padding.
        return Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n".toRegex(), "")
    }

    fun decodeString(str: String?) = Base64.decode(str, Base64.DEFAULT)
}
