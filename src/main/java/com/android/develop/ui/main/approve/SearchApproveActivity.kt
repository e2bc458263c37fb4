/*
 * Searches approve records by a typed keyword and shows the paged results in a list. initUI builds
 * an ApproveBinder and connects pull-to-refresh, load-more and the keyboard search action to
 * getApproveData, and both refresh and a new search call resetRequest first. The input text is
 * kept in words through the bindClear callback and sent as SearchValue. Each response goes to
 * bindListData, after which cHasMore turns load-more on or off.
 */
package com.android.develop.ui.main.approve

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Approve
import com.android.develop.bean.ApproveResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.EdittextUtils
import com.android.develop.utils.SoftKeyUtils
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.activity_search_approve.*

class SearchApproveActivity : AppActivity() {
    // Current search text, updated by the bindClear callback and sent as SearchValue.
    var words=""
    var binder: ApproveBinder? =null
    override fun initUI() {
        // Must be created before initRecycleView, which registers it with a non-null assertion.
        binder= ApproveBinder(false,mActivity)
        initRecycleView()
        mRefreshLayout.setOnRefreshListener ({
            resetRequest()
            getApproveData()
            // Called right after the request is sent, so closing the refresh indicator does not
            // wait for the response.
            mRefreshLayout.finishRefresh(500)
        })
        mRefreshLayout.setOnLoadMoreListener {
            // Load-more skips resetRequest, so it keeps the current page state instead of starting
            // over.
            getApproveData()
            it.finishLoadMore(500)
        }
        EdittextUtils.bindClear(evInput,null){words=it}
        tvCancel.setOnClickListener {finish()  }
        evInput.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action starts a search; any other action returns false
                // so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyUtils.hideSoftKey(mActivity,evInput)
                    resetRequest()
                    getApproveData()
                    return true
                }
                return false
            }
        })
         showSoftKeyboard(evInput)
    }

    private fun initRecycleView() {
        binder?.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<Approve> {
            override fun onClick(action: Int, item: Approve, pos: Int) {

                // Only action 0 opens the detail screen; other action codes do nothing here.
                if (action == 0) {
                    Router.goApproveDetail(mActivity, item)
                }

            }
        })
        cAdapter.setItems(cItems)
        cAdapter.register(Approve::class.java,binder!!)
        recycleView.adapter = cAdapter
    }

    private fun getApproveData(){
        val parmas = mutableMapOf<String, Any>()
        parmas["PageIndex"] = page
        parmas["PageSize"] = limit
        parmas["SearchValue"] = words
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/AppStaffInfo/GetStaffInfoAuditList",
            parmas,
            object : MyStringCallBack<ApproveResult>(
                mActivity,true
            ) {
                override fun onSuccess(result: ApproveResult?) {
                    if(result!=null){
                        // A null result binds nothing, but the load-more flag and the count below
                        // are still updated.
                        bindListData(result.items,result.totalItemCount)
                    }
                    mRefreshLayout.setEnableLoadMore(cHasMore)
                    searchCountTv.visibility=View.VISIBLE
                    // Counts items in cItems so far, not totalItemCount, so the number can be
                    // below the total until more pages load.
                    searchCountTv.text="搜索结果：共"+cItems.size+"条"
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.activity_search_approve
    }


    override fun initData() {

    }
}
