/*
 * Shows a paged list of dealer records from the audit list API, with pull-to-refresh, load-more
 * and an unread-message count. init makes the search box act as a button, wires the refresh
 * controls and loads page one. getData sends PageIndex with a fixed PageSize of 20 and passes the
 * items to setInfos, which replaces the list on page one and appends on later pages. isLoading and
 * requestSeq together keep one request in flight and drop responses that a refresh has overtaken.
 */
package com.android.develop.ui.main.audit

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.DealerInfo
import com.android.develop.bean.DealerResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.MessageUtils
import kotlinx.android.synthetic.main.frag_check.*
import me.drakeet.multitype.MultiTypeAdapter

class AuditFragment : AppFragment() {
    companion object {

        @JvmStatic
        fun newInstance(): AuditFragment {
            return AuditFragment()
        }
    }

    var adapter = MultiTypeAdapter()
    /**
     * Same list backs the adapter and AreaBinder, so setInfos changes it in place rather than
     * replacing it.
     */
    var mInfos = ArrayList<DealerInfo>()
    var mBinder: AreaBinder? = null
    /**
     * Next page to request, starting at 1; setInfos treats 1 as a fresh load.
     */
    var pageIndex = 1
    var isLoading = false
    /**
     * Each callback captures this value, and a mismatch marks its response as stale.
     */
    private var requestSeq = 0
    override fun init() {

        // The box cannot be typed into; tapping it opens the search screen instead.
        evInput.isFocusable = false
        evInput.keyListener = null
        evInput.isClickable = true
        evInput.setOnClickListener {
            Router.goSearchPerson(mContext)
        }
        mRefreshLayout.setOnLoadMoreListener {
            // Shows no dialog; if a request is already running, getData returns at once and this
            // load-more does nothing.
            getData(false)
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            // Back to page 1 so the next setInfos clears the list before adding.
            pageIndex=1
            // A response from a request started before this refresh is ignored.
            requestSeq++
            isLoading = false
            MessageUtils.getUnReadCount(mContext, tvUnReadCount)
            getData(true)
            mRefreshLayout.finishRefresh(500)
        }
        rvMsg.setOnClickListener {
            Router.goAdvise(mContext)
        }
        initRecycleView()
        getData(true)
    }

    override fun layoutId(): Int {
        return R.layout.frag_check
    }

    private fun initRecycleView() {
        adapter.setItems(mInfos)
        mBinder = AreaBinder(mInfos, mContext, 0)
        adapter.register(DealerInfo::class.java, mBinder!!)


        recycleView.adapter = adapter

    }


    override fun onResume() {
        super.onResume()
        MessageUtils.getUnReadCount(mContext, tvUnReadCount)
    }

    private fun setInfos(infos: ArrayList<DealerInfo>?) {
        if (pageIndex == 1) {
            // Clears only on page 1; later pages are appended to what is already shown.
            mInfos.clear()
        }
        if (infos != null && infos.size > 0) {
            mInfos.addAll(infos)
        }

        // The empty view depends on the whole list, so an empty later page keeps the earlier rows
        // visible.
        if (mInfos.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
        recycleView.adapter?.notifyDataSetChanged()
        // After a first-page load the list jumps to the top.
        if (pageIndex == 1 && mInfos.size > 0) {
            recycleView.scrollToPosition(0)
        }
    }

    private fun getData(isShowDialog: Boolean) {
        // This blocks overlapping requests; a refresh replaces a running one. The latest
        // request's onSuccess or onError clears the flag.
        if (isLoading) {
            return
        }
        isLoading = true
        // Captured now so the callbacks can tell whether a refresh happened while this request was
        // out.
        val seq = requestSeq
        HttpUtils.getInstance().postTwoParam(
            mContext,
            "api/AppAudit/QueryAuditDealerList",
            "PageIndex", pageIndex.toString(), "PageSize", "20",
            object : MyStringCallBack<DealerResult>(
                mContext,isShowDialog
            ) {
                override fun onSuccess(result: DealerResult?) {
                    if (seq != requestSeq) return

                    if (result != null && result.Items != null && result.Items.size > 0) {
                        setInfos(result.Items)
                        // Example: page 1 returning 20 items moves pageIndex to 2; an empty page
                        // leaves it as is, so the next load-more asks for that same page again.
                        pageIndex++
                    } else {
                        // On page 1 this clears the list and shows tvEmpty; on later pages the
                        // list stays as it is.
                        setInfos(ArrayList())
                    }
                    isLoading = false
                }

                override fun onError() {
                    // The parent's error handling runs even for a stale response.
                    super.onError()
                    // A stale error leaves isLoading alone because the newer request owns the
                    // flag.
                    if (seq != requestSeq) return
                    isLoading = false
                }
            })
    }
}
