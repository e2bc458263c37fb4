/*
 * Shows a dealer's departments as a paged list, fetched 20 at a time, with pull-to-refresh and
 * load-more. getData posts the dealer_id extra and pageIndex. A current, successful response goes
 * through setInfos into mInfos, which the adapter displays directly. isLoading lets only one
 * request run at a time, and requestSeq, bumped on refresh, lets a callback detect that it is
 * stale.
 */
package com.android.develop.ui.main.audit

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.DepartmentInfo
import com.android.develop.bean.DepartmentResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.person.DepartmentBinder
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.activity_area_center.*
import me.drakeet.multitype.MultiTypeAdapter

class DealerCenterActivity : AppActivity() {

    var binder: DepartmentBinder? = null
    var isLoading = false
    var adapter = MultiTypeAdapter()
    /**
     * The same list instance is handed to both the binder and the adapter, so it is changed in
     * place and never reassigned.
     */
    var mInfos = ArrayList<DepartmentInfo>()
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    var pageIndex = 1
    /**
     * Generation counter: each request captures it, and a refresh increments it, so earlier
     * callbacks see a mismatch and return.
     */
    private var requestSeq = 0

    override fun layoutId(): Int {
        return R.layout.activity_area_center
    }

    override fun initUI() {
        centerTitleView.text = intent.getStringExtra("title") ?: ""
        // The field cannot be typed into; a tap opens the person search screen instead.
        evInput.isFocusable = false
        evInput.keyListener = null
        evInput.isClickable = true
        evInput.setOnClickListener {
            Router.goSearchPerson(mActivity)
        }

        initRecycleView()
        mRefreshLayout.setOnLoadMoreListener {
            getData(false)
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            // A response from a request started before this refresh is ignored.
            requestSeq++
            isLoading = false
            getData(true)
            mRefreshLayout.finishRefresh(500)
        }

    }

    override fun initData() {
        getData(true)
    }

    private fun initRecycleView() {
        binder = DepartmentBinder(mActivity, mInfos)
        binder?.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<DepartmentInfo>{
            override fun onClick(action: Int, item: DepartmentInfo?, pos: Int) {
                Router.goDepartmentActivity(mActivity, intent.getStringExtra("dealer_id"), item!!.DepartmentID, item.DepartmentName)
            }

        })
        adapter.items = mInfos
        adapter.register(DepartmentInfo::class.java, binder!!)
        recycleView.adapter = adapter
    }

    internal fun setInfos(infos: ArrayList<DepartmentInfo>?) {
        if (mActivity == null || mActivity.isFinishing) return
        // Page 1 replaces the list and later pages append. For example, on refresh pageIndex is 1,
        // so the 20 old rows are cleared before the new ones are added.
        if (pageIndex == 1) {
            mInfos.clear()
        }
        infos?.apply {
            if (size > 0)
                mInfos.addAll(infos)
        }
        // The empty label depends on the whole list, so an empty later page keeps the existing
        // rows visible.
        if (mInfos.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
        recycleView.adapter?.notifyDataSetChanged()
        if (pageIndex == 1 && mInfos.size > 0) {
            recycleView.scrollToPosition(0)
        }
    }


    private fun getData(isShowDialog: Boolean) {

        // Skips the call while a request is pending; a refresh replaces it. The latest request's
        // onSuccess or onError clears the flag, so a failure does not block later loads.
        if (isLoading) return
        isLoading = true
        val seq = requestSeq
        val params = HashMap<String, Any>()
        params["code"] = intent.getStringExtra("dealer_id") ?: ""
        params["PageIndex"] = pageIndex
        params["PageSize"] = 20
        HttpUtils.getInstance()
            .postMap(mActivity, "api/AppAudit/QueryAuditDepartmentList", params, object : MyStringCallBack<DepartmentResult>(mActivity, isShowDialog) {
                override fun onSuccess(result: DepartmentResult?) {
                    if (seq != requestSeq) return

                    if (result != null && result.Items != null && result.Items.size > 0) {
                        setInfos(result.Items)
                        // With pages 1 and 2 loaded, pageIndex is 3; an empty page 3 leaves it at
                        // 3, so the next load-more asks for page 3 again.
                        pageIndex++
                    } else {
                        // An empty or null result still goes through setInfos, so on page 1 the
                        // list is cleared and the empty label is shown.
                        setInfos(ArrayList<DepartmentInfo>())
                    }
                    isLoading = false
                }

                override fun onError() {
                    super.onError()
                    // super.onError runs for every failure, but only the current request resets
                    // isLoading; the refresh that superseded a stale request already cleared the
                    // flag itself.
                    if (seq != requestSeq) return
                    isLoading = false
                }

            })
    }
}
