/*
 * Shows one user's training results as a paged, pull-to-refresh list, filtered by a type number
 * taken from the fragment arguments. initView wires the refresh header, the load-more footer and
 * the adapter. initData then starts the first request. Each response from
 * "api/WebStaffInfo/GetMyTrainResult" is handed to the base class's bindListData with the total
 * count. The load-more footer is then switched on or off from cHasMore. Refresh calls resetRequest
 * before reloading, while load-more reloads without it, so the two differ only in that reset.
 */
package com.android.develop.ui.main.mine.achievement

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.Achievement
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.HashMap

class AchievementFragment : AppLazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): AchievementFragment {
            val fragment = AchievementFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    var mType: Int = 1

    override fun layoutId(): Int {
        return R.layout.frag_recycleview
    }

    override fun initView() {
        // Falls back to 1 when there are no arguments or no "type" key, matching the field's
        // default.
        mType = arguments?.getInt("type", 1) ?: 1
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            // The header is closed after 500 ms whether or not the request has answered yet.
            it.finishRefresh(500)
            // Runs before loadAchievement, so any paging state it resets is already in place when
            // page is read into the request map.
            resetRequest()
            loadAchievement()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadAchievement()
        }
            initRecycle()
    }

    private fun initRecycle() {
        // The Achievement binder must be registered before the adapter is attached, or the adapter
        // cannot bind its rows.
        cAdapter.register(Achievement::class.java, AchievementBinder(mContext))
        cAdapter.items = cItems
        view!!.findViewById<RecyclerView>(R.id.recycleView).adapter = cAdapter
    }

    override fun initData() {
        loadAchievement()
    }

    /**
     * initData calls this with the default false, so no loading dialog is shown here, even on the
     * first load.
     */
    private fun loadAchievement(isShowDialog: Boolean = false) {
        val map = HashMap<String, Any>()
        map["Type"] = mType
        map["PageIndex"] = page
        map["PageSize"] = limit
        HttpUtils.getInstance().postMap(
            mContext,
            "api/WebStaffInfo/GetMyTrainResult",
            map,
            object : MyStringCallBack<PageResult<Achievement>>(mContext, isShowDialog) {
                override fun onSuccess(ret: PageResult<Achievement>) {
                    // Drops the response if the fragment no longer has a context, for example
                    // after it was detached while the request was in flight.
                    if (this@AchievementFragment.mContext == null) return
                    bindListData(ret.items, ret.totalItemCount)
                    // The safe calls cover a view that was already destroyed when the callback
                    // arrives.
                    view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(cHasMore)
                }
            })
    }
}
