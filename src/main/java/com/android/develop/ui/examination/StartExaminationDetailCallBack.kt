package com.android.develop.ui.examination

import androidx.fragment.app.FragmentActivity
import com.android.develop.bean.ExaminationDetailResult
import com.android.develop.http.MyStringCallBack

class StartExaminationDetailCallBack(private val activity: StartExaminationActivity, isShowDialog: Boolean, activity1: FragmentActivity)
    : MyStringCallBack<ExaminationDetailResult>(activity1, isShowDialog) {
    /**
     * A null result is ignored, leaving the screen and examinationDetail unchanged.
     */
    override fun onSuccess(result: ExaminationDetailResult?) {
        result?.let { activity.setData(it) }
    }
}
