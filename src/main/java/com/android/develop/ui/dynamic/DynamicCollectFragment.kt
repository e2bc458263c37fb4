/*
 * Shows one page-by-page list of Dynamic items: the user's own posts when flag is "self",
 * otherwise their stored-up list. Pull-to-refresh, load-more, the EVENT_DYNAMIC_REFRESH bus event
 * and the first data load all call loadData. Paging state, the adapter and binding come from the
 * base class. Like or collect taps go through DynamicUtils and set isOperate, so onDestroy
 * broadcasts a refresh to other screens.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import com.android.develop.utils.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_my_collect.*

class DynamicCollectFragment : AppLazyFragment() {

    companion object {

        @JvmStatic
        fun newInstance(dynamicType: Int, flag: String = ""): DynamicCollectFragment {
            val fragment = DynamicCollectFragment()
            val bundle = Bundle().apply {
                putInt("type", dynamicType)
                putString("flag", flag)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    var dynamicType: Int = 1
    var flag: String = ""

    override fun layoutId() = R.layout.frag_my_collect

    var isOperate = false

    override fun initView() {
        dynamicType = arguments!!.getInt("type", 1)
        // The "self" default applies only when the key is absent; newInstance always stores flag,
        // so its default "" stays "" and selects the stored-up URL.
        flag = arguments!!.getString("flag", "self")
        // Refresh resets paging before loading again, while load-more only requests the next page;
        // each indicator closes after 500 ms whatever the request does.
        collectRefreshLayout.setOnRefreshListener {
            it.finishRefresh(500)
            resetRequest()
            loadData()
        }
        collectRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }

        initRecycle()
        arrayListOf(StringUtils.getWaterString())
    }

    override fun initData() {
        // The observer is tied to this fragment's lifecycle; every post reloads from the first
        // page.
        LiveEventBus.get("EVENT_DYNAMIC_REFRESH", String::class.java).observe(this) {
            resetRequest()
            loadData()
        }
        loadData()
    }

    private fun initRecycle() {
        val binder = DynamicBinder(mContext, false)
        cAdapter.register(Dynamic::class.java, binder)
        cAdapter.items = cItems
        collectRecycle.adapter = cAdapter

        binder.setOnItemClickListener { type, bean, pos ->
            when (type) {
                DynamicBinder.like -> likeCollect(1, bean, pos)
                DynamicBinder.collect -> likeCollect(2, bean, pos)
                DynamicBinder.normal -> {
                    Router.goDynamicDetail(mContext, bean.postsId, if (bean.type == 2) "square" else "question")
                }
            }
        }
    }

    // type 1 = like, 2 = collect; a collect change reloads the list
    private fun likeCollect(type: Int, dynamic: Dynamic, pos: Int) {
        DynamicUtils.likeCollect(mContext, type, dynamic) {
            if (type == 2) {
                resetRequest()
                loadData()
            } else {
                cAdapter.notifyItemChanged(pos)
            }
            // Set only in the success callback, so onDestroy broadcasts only after a like or
            // collect has gone through.
            isOperate = true
        }
    }

    private fun loadData(isShowDialog: Boolean = false) {
        val map = HashMap<String, Any>()
        // Example: dynamicType 1 sends Type "2", which the detail route and the refresh event call
        // "square"; any other value sends "1".
        map["Type"] = if (dynamicType == 1) "2" else "1"
        map["PageIndex"] = page
        map["PageSize"] = limit
        val url = if (flag == "self") "api/WebForum/GetMyPostsList" else "api/WebForum/GetMyStoreUpList"
        HttpUtils.getInstance().postMap(mContext, url, map, object : MyStringCallBack<PageResult<Dynamic>>(mContext, isShowDialog) {
            override fun onSuccess(result: PageResult<Dynamic>) {
                // Binding is skipped if the context is gone when the response arrives.
                mContext?.run {
                    bindListData(result.items, result.totalItemCount)
                    // Load-more is switched on only while the base class reports more pages after
                    // binding.
                    collectRefreshLayout?.setEnableLoadMore(cHasMore)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOperate) {
            LiveEventBus.get<String>("EVENT_DYNAMIC_REFRESH").post(if (dynamicType == 1) "square" else "question")
        }
    }
}
