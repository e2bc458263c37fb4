/*
 * Lists dealers page by page, 20 per request, filtered by the text submitted in the search field.
 * getDealerData posts pageIndex and searchData. When the response is still current, it appends the
 * items to dealerInfos, the list the adapter shares. Searching and refreshing reset pageIndex to 1
 * and bump requestSeq, which invalidates every response still in flight.
 */
package com.android.develop.ui.main.collageperson

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.CollageDealerResult
import com.android.develop.bean.DealerInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.ui.main.audit.AreaBinder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.frag_collage_person.*
import me.drakeet.multitype.MultiTypeAdapter

class CollagePersonFragment : AppFragment() {


    var pageIndex = 1
    var dealerInfos = ArrayList<DealerInfo>()
    /**
     * Sent as QueryPara; it changes only when the editor action fires, so refresh and load-more
     * reuse the last submitted search.
     */
    var searchData = ""
    private var requestSeq = 0

    companion object {
        @JvmStatic
        fun newInstance() =
            CollagePersonFragment().apply {
            }
    }

    override fun layoutId(): Int {
        return R.layout.frag_collage_person
    }

    override fun init() {

        evInput.setOnEditorActionListener { v, actionId, event ->
            searchData = evInput.text.toString().trim()
            pageIndex = 1
            requestSeq++
            hideSoftKeyboard(evInput)
            getDealerData()
            // Returning false leaves the action unconsumed, so the default editor-action handling
            // still runs after the search starts.
            false
        }

        zCenterTitle.text = "人员"
        zIvBack.visibility = View.GONE
        mRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            requestSeq++
            getDealerData()
            mRefreshLayout.finishRefresh(500)
        }

        // There is no in-flight guard here. If page 2 is requested twice, the first response
        // advances pageIndex to 3, so the second fails the page check and is dropped.
        mRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            getDealerData()
            it.finishLoadMore(500)
        })
        initRecycleView()
        getDealerData()
    }

    private fun initRecycleView() {
        val adapter = MultiTypeAdapter()
        val binder = AreaBinder(dealerInfos, mContext, 7)
        adapter.items = dealerInfos
        adapter.register(DealerInfo::class.java, binder)
        recycleView.adapter = adapter
    }

    private fun getDealerData() {
        val params = java.util.HashMap<String, Any>()
        // Records which page this call asked for, so the callback can tell whether that page is
        // still the next one expected.
        val requestPage = pageIndex
        val seq = requestSeq
        params["PageIndex"] = pageIndex
        params["PageSize"] = 20
        params["QueryPara"] = searchData
        HttpUtils.getInstance().postMap(mContext, "api/AppDealer/GetPageDealerList", params, object : MyStringCallBack<CollageDealerResult>(mContext, true) {
            override fun onSuccess(result: CollageDealerResult?) {
                if (activity == null || activity!!.isFinishing) return
                // A response from before the last search or refresh, or for a page already
                // received, belongs to an older request.
                if (seq != requestSeq || requestPage != pageIndex) return
                if (pageIndex == 1) {
                    dealerInfos.clear();

                }
                result?.apply {
                    if (items != null) {
                        if (pageIndex == 1) {
                            //刷新
                            dealerInfos.addAll(items)
                            recycleView?.adapter?.notifyDataSetChanged()
                        } else {
                            // Example: with 20 rows shown and 20 new items, the insertion is
                            // reported at positions 20 to 39 instead of redrawing every row.
                            val positionStart = dealerInfos.size;
                            val itemCount = items.size
                            dealerInfos.addAll(items)
                            recycleView?.adapter?.notifyItemRangeInserted(positionStart, itemCount)
                        }
                        // This advances even for an empty items list; only null items leave the
                        // page unchanged.
                        pageIndex++
                    }
                }
                // Covers a page-1 response with null result or items, where the list was cleared
                // above without any notify.
                if (dealerInfos.size == 0) {
                    recycleView.adapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
