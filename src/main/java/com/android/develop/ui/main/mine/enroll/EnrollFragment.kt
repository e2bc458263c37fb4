/*
 * Shows a paged list of the user's Enroll records, filtered by a type code taken from the fragment
 * arguments. initView reads the type and wires pull-to-refresh and load-more. initData sends the
 * first request with a progress dialog. Each loadEnroll call posts Type, PageIndex and PageSize
 * and hands the returned page to bindListData. The inherited page, limit and cHasMore values link
 * successive requests.
 */
package com.android.develop.ui.main.mine.enroll

import android.os.Bundle

import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.Enroll
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.frag_recycleview.*

class EnrollFragment : AppLazyFragment() {

    // Sent as the Type field. It is 1 until initView reads the argument.
    var mType = 1

    companion object {

        /**
         * The type travels in the arguments bundle, and initView reads it back from there.
         */
        @JvmStatic
        fun newInstance(type: Int): EnrollFragment {
            val enrollFragment = EnrollFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            enrollFragment.arguments = bundle
            return enrollFragment
        }
    }

    override fun layoutId(): Int {

        return R.layout.frag_recycleview
    }

    override fun initView() {

        // Falls back to 1 when the arguments or the key are absent.
        mType = arguments?.getInt("type", 1) ?: 1

        mRefreshLayout.setOnRefreshListener {
            // The indicator closes on a 500 ms timer, not when the request returns. resetRequest
            // runs before loading, so a refresh asks again from the reset page.
            it.finishRefresh(500)
            resetRequest()
            loadEnroll()
        }

        mRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadEnroll()
        }
        
        initRecycle()
    }

    private fun initRecycle() {

        cAdapter.register(Enroll::class.java, EnrollBinder())           // 绑定
        cAdapter.setItems(cItems)

        recycleView.adapter = cAdapter
    }

    override fun initData() {

        // Only this first load passes true to show the callback's dialog. Refresh and load-more
        // use the default false.
        loadEnroll(true)                                                // 加载报名
    }
    
    private fun loadEnroll(showDialog: Boolean = false) {

        val pMap = HashMap<String, Any>()

        pMap["Type"] = mType
        pMap["PageIndex"] = page
        pMap["PageSize"] = limit

        HttpUtils.getInstance().postMap(mContext, "api/WebOffLine/GetMySigSignUp", pMap, object : MyStringCallBack<PageResult<Enroll>>(mContext, showDialog) {

            override fun onSuccess(result: PageResult<Enroll>) {

                if (mContext == null) return

                bindListData(result.items, result.totalItemCount)

                // Load-more is switched on or off from cHasMore after the page is bound.
                mRefreshLayout?.setEnableLoadMore(cHasMore)
            }
        })
    }
}
