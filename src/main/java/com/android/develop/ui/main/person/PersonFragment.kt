/*
 * Shows a paged list of departments for one dealer, loaded from the GetDepartmentNumList endpoint.
 * It also has a read-only search field that opens person search and an add button that opens a
 * dialog. init reads the arguments, wires the views, builds the list and starts the first load.
 * Refresh, load-more and the "event_update_person" bus event all reset or advance pageIndex and
 * call getData. getData tags each request with requestSeq so only the newest response is applied,
 * and setInfos writes into mInfos, the same list the adapter shows.
 */
package com.android.develop.ui.main.person

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.DepartmentInfo
import com.android.develop.bean.DepartmentResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.MainActivity
import com.android.develop.ui.widget.dialog.ZPIDDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_person.*
import me.drakeet.multitype.MultiTypeAdapter

class PersonFragment : AppFragment() {

    var binder: DepartmentBinder? = null

    var isLoading = false
    /**
     * Incremented for every request that getData sends; a callback acts only if its captured
     * number still equals this value.
     */
    private var requestSeq = 0
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Backing list handed to both the adapter and the binder, so setInfos changes it in place and
     * then notifies the adapter.
     */
    var mInfos: ArrayList<DepartmentInfo> = ArrayList()

    // 页码
    var pageIndex = 1

    // 经销商id
    var dealerId = ""

    companion object {
        @JvmStatic
        fun newInstance(dealerId: String, title: String): PersonFragment {
            // Arguments are read back in init: an empty dealer_id leaves DealerId out of requests,
            // and a missing title falls back to the default.
            val f = PersonFragment()
            val bundle = Bundle()
            bundle.putString("dealer_id", dealerId)
            bundle.putString("title", title)
            f.arguments = bundle
            return f
        }
    }

    override fun init() {
        dealerId = arguments?.getString("dealer_id") ?: ""
        // The field cannot be typed into; tapping it only opens the person search screen.
        evInput.isFocusable = false
        evInput.keyListener = null
        evInput.isClickable = true
        evInput.setOnClickListener {
            // 搜索人员
            Router.goSearchPerson(mContext)
        }
        zCenterTitle.text = arguments?.getString("title") ?: "人员"
        if (activity is MainActivity) {
            zIvBack.visibility = View.GONE
        } else {
            zIvBack.visibility = View.VISIBLE
        }
        zIvBack.setOnClickListener {
            activity?.finish()
        }
        // The add button is shown only when the current user's menu ids contain this id; its click
        // handler is attached either way.
        if (SPManager.getInstance().getCurrUser().AppRoleMenuIds.contains("101")) {
            zIvEnd.visibility = View.VISIBLE
            zIvEnd.setImageResource(R.drawable.icon_add_bar)
        }
        zIvEnd.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View?) {
                showDialog()
            }
        })

        // 上下拉加载
        mRefreshLayout.setOnLoadMoreListener { _ ->
            getData(false)
            // The spinner is stopped after 500 ms whether or not the request has finished.
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener { _ ->
            pageIndex = 1
            isLoading = false
            getData(true)
            mRefreshLayout.finishRefresh(500)
        }

        // 初始化部门列表
        initPositionRecycleView()
        // 获取数据
        getData(true)
        // 添加监听
        addEventListener()
    }

    /**
     * 更新数据
     */
    private fun addEventListener() {
        LiveEventBus
            .get("event_update_person", Boolean::class.java)
            .observe(this, {
                // Reloads from page 1 without a dialog. A load that is already running is
                // superseded.
                pageIndex = 1
                isLoading = false
                getData(false)
            })
    }

    private fun initPositionRecycleView() {
        binder = DepartmentBinder(mContext, mInfos)
        binder?.setOnItemClickListener { _, item, _ ->
            // 查看部门
            Router.goDepartmentActivity(mContext, dealerId, item!!.DepartmentID, item.DepartmentName)
        }
        adapter.setItems(mInfos)
        adapter.register(DepartmentInfo::class.java, this.binder!!)
        positionRecycleView.adapter = adapter
    }

    /**
     * 设置展示的部门列表
     */
    private fun setInfos(infos: ArrayList<DepartmentInfo>) {
        // Responses can arrive after the host activity has started finishing, so no views are
        // touched then.
        if (null != activity && !activity!!.isFinishing) {
            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1) {
                mInfos.clear()
            }
            if (null != infos && infos.size > 0) {
                for (info in infos) {
                    info.toAuditDepartment()
                }
                mInfos.addAll(infos)
            }
            if (null != tvEmpty) {
                if (mInfos.size == 0) {
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.GONE
                }
            }
            positionRecycleView.adapter?.notifyDataSetChanged()
            if (pageIndex == 1 && mInfos.size > 0) {
                positionRecycleView.scrollToPosition(0)
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData(isShowDialog: Boolean) {
        // Prevents overlapping requests. The flag is cleared when the latest request ends.
        if (isLoading) {
            return
        }
        isLoading = true
        // Example: a bus event resets paging while page 2 is loading as seq 2. The new request
        // gets seq 3, so when the page 2 response arrives, 2 != 3 and it is dropped.
        val seq = ++requestSeq
        val map = HashMap<String, Any>()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        if (!TextUtils.isEmpty(dealerId)) {
            map["DealerId"] = dealerId
        }
        map["PageSize"] = 20
        HttpUtils.getInstance().postMap(
            mContext,
            "api/AppStaffInfo/GetDepartmentNumList", map, object : MyStringCallBack<DepartmentResult>(
                mContext, isShowDialog
            ) {
                override fun onSuccess(result: DepartmentResult?) {
                    // A stale response returns without clearing isLoading, because that flag now
                    // belongs to the newer request.
                    if (seq != requestSeq) {
                        return
                    }
                    if (null != result && result.Items != null && result.Items.size > 0) {
                        val infos: ArrayList<DepartmentInfo> = result.Items
                        setInfos(infos)
                        // pageIndex advances only after a non-empty page. Page 1 with 20 items
                        // makes the next load-more ask for page 2, while an empty page keeps the
                        // index so the same page is requested again.
                        pageIndex++
                    } else {
                        // An empty result on page 1 clears the list and shows the empty view; on
                        // later pages the list stays as it is.
                        setInfos(ArrayList())
                    }
                    isLoading = false
                }

                override fun onError() {
                    super.onError()
                    if (seq == requestSeq) {
                        isLoading = false
                    }
                }
            })
    }

    private fun showDialog() {
        ZPIDDialog(mContext).show()
    }

    override fun layoutId(): Int {
        return R.layout.frag_person
    }
}
