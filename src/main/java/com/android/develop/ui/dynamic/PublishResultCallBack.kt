/*
 * Reports the result of the post request back to PublishSquareActivity. Success broadcasts a
 * refresh event, closes the loading dialog and finishes the activity, an error only closes the
 * dialog, and onFinish makes publishing possible again.
 */
package com.android.develop.ui.dynamic

import androidx.fragment.app.FragmentActivity
import com.android.develop.http.MyStringCallBack
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus

internal class PublishResultCallBack(
    private val activity: PublishSquareActivity,
    mActivity: FragmentActivity
) : MyStringCallBack<Any>(
    mActivity
) {

    override fun onSuccess(result: Any) {
        // A missing type extra is posted as an empty string, so the event payload is never null.
        LiveEventBus.get<Any>("EVENT_DYNAMIC_REFRESH").post(activity.intent.getStringExtra("type")?:"")
        activity.dismissDialog()
        ZToast.create().showNormal("发表成功")
        activity.finish()
    }

    override fun onError() {
        activity.dismissDialog()
        super.onError()
    }

    // Runs after a success, a refused post and a failed connection alike.
    override fun onFinish() {
        super.onFinish()
        activity.isPublishing = false
    }

}
