/*
 * Delivers the exam detail response to StartExaminationActivity.setData. A null result is dropped,
 * leaving the screen and the stored detail unchanged.
 */
package com.android.develop.ui.examination

import androidx.fragment.app.FragmentActivity
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.http.MyStringCallBack

class StartExaminationDetailCallBack(private val activity: StartExaminationActivity, isShowDialog: Boolean, hostActivity: FragmentActivity)
    : MyStringCallBack<ExaminationDetailResult>(hostActivity, isShowDialog) {
    override fun onSuccess(result: ExaminationDetailResult?) {
        result?.let { activity.setData(it) }
    }
}
