/*
 * Shows a college report summary followed by a paged dealer list in one RecyclerView, with
 * pull-to-refresh and load-more. init builds a MultiTypeAdapter over the shared itemInfos list,
 * which begins with the report object; CollageFormBinder renders that row and AreaBinder renders
 * each DealerInfo row. getReportData pushes new report data into the binder, while getDealerData
 * appends dealer pages and advances pageIndex. A refresh resets pageIndex to 1, so the next dealer
 * response rebuilds the list. onResume refreshes the unread message badge.
 */
package com.android.develop.ui.main.collegeform

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.CollageDealerResult
import com.android.develop.bean.DealerInfo
import com.android.develop.bean.ReportInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.audit.AreaBinder
import com.android.develop.utils.MessageUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import me.drakeet.multitype.MultiTypeAdapter

class CollegeFormFragment : AppFragment() {

    /**
     * Kept so getReportData can hand new report data to the binder that is already registered with
     * the adapter.
     */
    var reportBinder: CollageFormBinder? = null

    var reportInfo: ReportInfo = ReportInfo()

    /**
     * Next dealer page to request, starting at 1. It advances only after a response with a
     * non-null item list, so a failed or null response leaves the same page to be requested again.
     */
    var pageIndex = 1

    /**
     * Shared by reference with the adapter, so changes here show on screen once the adapter is
     * notified.
     */
    var itemInfos = mutableListOf<Any>()

    override fun layoutId(): Int {
        return R.layout.frag_institute_form
    }

    override fun init() {
        val adapter = MultiTypeAdapter()
        val areaBinder = AreaBinder(ArrayList(), mContext, 6)
        reportBinder = CollageFormBinder(mContext, reportInfo)
        itemInfos.clear()
        itemInfos.add(reportInfo)
        adapter.items = itemInfos
        adapter.register(DealerInfo::class.java, areaBinder)
        // Registered for ReportInfo so the leading entry of itemInfos renders as the summary card.
        adapter.register(ReportInfo::class.java, reportBinder!!)
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        getReportData()
        getDealerData()
        requireView().findViewById<RelativeLayout>(R.id.rvMsg).setOnClickListener {
            Router.goAdvise(mContext)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener {
                // Reset before both requests so the dealer response clears the list back to the
                // report row and reloads from the first page.
                pageIndex = 1
                getReportData()
                getDealerData()
                MessageUtils.getUnReadCount(mContext, view?.findViewById<TextView>(R.id.tvUnReadCount))
                // Ends the refresh animation after 500 ms, whether or not the requests have
                // returned.
                it.finishRefresh(500)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            it.finishLoadMore(500)
            // Asks for pageIndex, which the last successful response already moved past the loaded
            // page.
            getDealerData()
        }
    }

    override fun onResume() {
        super.onResume()
        MessageUtils.getUnReadCount(mContext, view?.findViewById<TextView>(R.id.tvUnReadCount))
    }

    private fun getDealerData() {
        val map = HashMap<String, Any>()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        HttpUtils.getInstance()
            .postMap(mContext, "api/AppDealer/GetPageDealerList", map, object :
                MyStringCallBack<CollageDealerResult>(mContext, true) {
                override fun onSuccess(result: CollageDealerResult?) {
                    // On the first page the list is rebuilt from scratch. For example, after a
                    // refresh with 20 dealers loaded, it is cut back to just the report row before
                    // the new page is added.
                    if (pageIndex == 1) {
                        itemInfos.clear()
                        itemInfos.add(reportInfo)
                    }
                    result?.items?.let { items ->
                        if (pageIndex == 1) {
                            itemInfos.addAll(items)
                            view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyDataSetChanged()
                        } else {
                            // Example: with the report row and 20 dealers loaded, size is 21, so
                            // 20 new dealers are announced as inserted starting at position 21.
                            val positionStart = itemInfos.size
                            val itemCount = items.size
                            itemInfos.addAll(items)
                            view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyItemRangeInserted(positionStart, itemCount)
                        }
                        pageIndex++
                    }
                    if (itemInfos.size == 0) {
                        view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.notifyDataSetChanged()
                    }
                }

            })
    }

    private fun getReportData() {
        HttpUtils.getInstance()
            .getNoneParam(mContext, "api/AppReport/GetCollegeDataOverView", object :
                MyStringCallBack<ReportInfo>(mContext) {
                override fun onSuccess(result: ReportInfo?) {
                    if (result != null) {
                        // Replaces the field so that later page-1 rebuilds put the newest report
                        // object at the head of the list.
                        this@CollegeFormFragment.reportInfo = result
                        reportBinder?.setReportInfo(result)
                    }
                }

            })
    }

    companion object {

        @JvmStatic
        fun newInstance() = CollegeFormFragment()
    }
}
