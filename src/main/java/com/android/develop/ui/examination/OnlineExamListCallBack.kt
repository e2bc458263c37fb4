/*
 * Receives one page of online exams for OnlineExamActivity. Unless the host is gone or finishing,
 * it passes the items and total count to bindListData, then turns load-more on or off from
 * cHasMore, which is read only after binding.
 */
package com.android.develop.ui.examination

import androidx.fragment.app.FragmentActivity
import com.android.develop.bean.ExaminationInfo
import com.android.develop.bean.PageResult
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.activity_online_exam.*

class OnlineExamListCallBack(private val activity: OnlineExamActivity, isDialog: Boolean, hostActivity: FragmentActivity) : MyStringCallBack<PageResult<ExaminationInfo>>(hostActivity, isDialog) {
    override fun onSuccess(result: PageResult<ExaminationInfo>) {
        if (activity.mActivity != null && !activity.mActivity!!.isFinishing) {
            activity.bindListData(result.items, result.totalItemCount)
            activity.mRefreshLayout.setEnableLoadMore(activity.cHasMore)
        }
    }
}
