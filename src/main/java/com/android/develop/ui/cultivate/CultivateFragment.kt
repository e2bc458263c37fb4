/*
 * Shows one tab of training records as a paged, pull-to-refresh list whose server query depends on
 * the type and status arguments. initView reads the arguments and wires refresh and load-more to
 * getData, and initData loads the first page and reloads on the event_refresh_examination bus
 * event. getData posts page, page size, tab and type, then binds CultivateInfo rows, or
 * CultivateExam rows for type 4. The CultivateBinder's timers are cancelled and reset when a first
 * page arrives and when the fragment is destroyed.
 */
package com.android.develop.ui.cultivate

import android.os.Bundle
import android.view.ViewGroup

import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.CultivateExam
import com.android.develop.bean.CultivateInfo
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.zjctools.utils.ZDimen
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_cultive_list.*

class CultivateFragment : AppLazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(status: Int, type: Int) = CultivateFragment().apply {
            arguments = Bundle().apply {
                putInt("status", status)
                putInt("type", type)
            }
        }
    }

    var cultivateBinder: CultivateBinder? = null

    override fun layoutId(): Int {
        return R.layout.frag_cultive_list
    }

    var mRequestType = 1
    var mStatus = 1

    override fun initView() {
        mRequestType = arguments!!.getInt("type", 1)

        val status = arguments!!.getInt("status", 1)
        // Translates the incoming status into the Tab value sent to the server: 2 and 1 pass
        // through, 4 becomes 3, and any other value, such as 0, becomes 20.
        mStatus = when (status) {
            2 -> 2
            1 -> 1
            4 -> 3
            else -> 20
        }

        mRefreshLayout.setOnLoadMoreListener {
            getData(false)
            // finishLoadMore(500) ends the footer animation after a fixed delay rather than when
            // the request returns.
            mRefreshLayout.finishLoadMore(500)

        }
        mRefreshLayout.setOnRefreshListener {
            resetRequest()
            getData(true)
            mRefreshLayout.finishRefresh(500)
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        // Only the type 4 list of exam rows gets 15dp horizontal margins.
        if (mRequestType == 4) {
            val layoutParams = recycleView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = ZDimen.dp2px(15)
            layoutParams.rightMargin = ZDimen.dp2px(15)
            recycleView.layoutParams = layoutParams
        }
        cultivateBinder = CultivateBinder(mContext, mRequestType)
        cAdapter.setItems(cItems)
        cAdapter.register(CultivateInfo::class.java, cultivateBinder!!)
        // Both row classes are registered whatever the type, so each item in cItems is drawn by
        // the binder for its class.
        cAdapter.register(CultivateExam::class.java, CultivateExamBinder(mContext, true))

        recycleView.adapter = cAdapter
    }

    override fun initData() {
        getData(true)

        // Observing with the fragment as lifecycle owner ties the subscription to the fragment. A
        // refresh event reloads without the progress dialog.
        LiveEventBus.get("event_refresh_examination", Boolean::class.java).observe(this, {
            resetRequest()
            getData(false)
        })
    }

    private fun getData(isShowDialog: Boolean) {
        val map = HashMap<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = limit
        map["Tab"] = mStatus
        map["Type"] = mRequestType

        if (mRequestType != 4) {
            HttpUtils.getInstance().postMap(
                mContext,
                "api/AppTrainRecord/QueryRecordListFormat",
                map,
                object : MyStringCallBack<PageResult<CultivateInfo>>(
                    mContext,
                    isShowDialog
                ) {
                    override fun onSuccess(result: PageResult<CultivateInfo>?) {
                        // Running countdown timers are stopped and reset before first-page rows
                        // are bound, so timers from earlier rows do not keep running alongside the
                        // new ones.
                        if (page == 1) {
                            cultivateBinder?.cancelAllTimers()
                            cultivateBinder?.resetAllTimers()
                        }
                        // A null result binds null items with a total of 0.
                        bindListData(result?.items, result?.totalItemCount ?: 0)
                        mRefreshLayout?.setEnableLoadMore(cHasMore)
                    }

                }
            )
        } else {
            HttpUtils.getInstance().postMap(mContext,
                "api/AppTrainRecord/QueryRecordListFormat",
                map,
                object : MyStringCallBack<PageResult<CultivateExam>>(
                    mContext,
                    isShowDialog
                ) {
                    override fun onSuccess(result: PageResult<CultivateExam>?) {
                        bindListData(result?.items, result?.totalItemCount ?: 0)
                        mRefreshLayout?.setEnableLoadMore(cHasMore)
                    }

                })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the binder's timers so none of them outlive the fragment.
        cultivateBinder?.cancelAllTimers()
        cultivateBinder?.resetAllTimers()
    }
}
