/*
 * Searches staff records by the text in evInput and shows them as a paged list, 20 per page,
 * loaded from the GetStaffInfoList endpoint. Search, pull-to-refresh and the update event reset
 * pageIndex to 1 and clear isLoading before calling getData, while load-more fetches the next
 * page. getData tags each request with a sequence number so only the newest response reaches
 * setInfos, which replaces or appends to mInfos, the list shared with the adapter. An audit event
 * can patch one row's status in place without refetching.
 */
package com.android.develop.ui.main.person

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.AuditEventBean
import com.android.develop.bean.PersonInfo
import com.android.develop.bean.PersonResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.SoftKeyUtils
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_search_person.*
import me.drakeet.multitype.MultiTypeAdapter

class SearchPersonActivity : AppActivity() {

    var binder: PersonBinder? = null
    var isLoading = false
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var mInfos: ArrayList<PersonInfo> = ArrayList()
    /**
     * Next page to request: 1 means the next result replaces the list, and it grows by one after
     * each non-empty page.
     */
    var pageIndex = 1
    /**
     * Incremented on each request; a callback whose captured number no longer matches is ignored.
     */
    private var requestSeq = 0

    override fun layoutId(): Int {
        return R.layout.activity_search_person
    }

    override fun initUI() {
        centerTitleView.setText("人员搜索")
        // Fetches the next page without a dialog only when there is input; the spinner is closed
        // after 500 ms whatever the request does.
        mRefreshLayout.setOnLoadMoreListener {
            if (!TextUtils.isEmpty(evInput.text))
                getData(false)
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            if (!TextUtils.isEmpty(evInput.text)) {
                pageIndex = 1
                isLoading = false
                getData(true)
            }
            mRefreshLayout.finishRefresh(500)
        }
        initRecycleView()

    }

    override fun initData() {
        addEditListener()
        ivClear.setOnClickListener {
            evInput.setText("")
        }
        // The audit listener is attached only when the current user's menu ids contain "7".
        if (SPManager.getInstance().getCurrUser().AppRoleMenuIds
                .contains("7"))
            addAuditListener()
        addEventListener()
    }

    private fun addEventListener() {
        // Reloads page 1 with the current input, even when it is empty, and shows no dialog.
        LiveEventBus.get("event_update_person", Boolean::class.java)
            .observe(this, { _ ->
                pageIndex = 1
                isLoading = false
                getData(false)
            })
    }

    private fun initRecycleView() {
        binder = PersonBinder(mActivity, mInfos)
        adapter.setItems(mInfos)
        // The adapter holds the same mInfos instance, so later edits to that list show up after
        // notifyDataSetChanged.
        adapter.register(PersonInfo::class.java, binder!!)
        recycleView.adapter = adapter
    }

    private fun addAuditListener() {
        LiveEventBus.get("event_refresh_person", AuditEventBean::class.java)
            .observe(this,
                { event ->
                    if (mInfos.size > 0 && event != null) {
                        for (info in mInfos) {
                            // Only the first row with a matching code takes the new status.
                            if (info.code == event.code) {
                                info.status = event.status
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                })
    }

    private fun addEditListener() {
        evInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (s.toString().length > 0) {
                        ivClear.visibility = View.VISIBLE
                    } else {
                        ivClear.visibility = View.GONE
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
        )
        evInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key is handled: returning true consumes it, while other actions
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyUtils.hideSoftKey(mActivity, evInput)
                    if (!TextUtils.isEmpty(evInput.text)) {
                        pageIndex = 1
                        isLoading = false
                        getData(true)
                    } else {
                        ZToast.create().showNormal("请输入搜索内容")

                    }
                    return true
                }
                return false
            }
        })
        //显示软件盘
        showSoftKeyboard(evInput)
    }

    fun setInfos(infos: ArrayList<PersonInfo>?) {
        if (mActivity == null || mActivity.isFinishing) return
        // On page 1 the results replace the list, so a new search does not append to old rows.
        if (pageIndex == 1) {// 初始化
            mInfos.clear()
        }
        if (infos != null && infos.size > 0) {
            for (info in infos) {
                // Each fetched item is converted by toAuditPerson before it is stored.
                info.toAuditPerson()
            }
            mInfos.addAll(infos)
        }
        // The empty view is shown only when no rows remain. An empty later page leaves the earlier
        // rows and keeps the empty view hidden.
        if (mInfos.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else
            tvEmpty.visibility = View.GONE

        recycleView.adapter?.notifyDataSetChanged()
        if (pageIndex == 1 && mInfos.size > 0) {
            recycleView.scrollToPosition(0)
        }
    }


    private fun getData(isShowDialog :Boolean) {
        // Drops calls while a request is in flight. The search and refresh paths clear the flag
        // first, so they can start a new request anyway.
        if (isLoading) return
        isLoading = true
        // For example, search sets seq 3 while seq 2 is pending; when response 2 arrives, 2 != 3,
        // so it is dropped.
        val seq = ++requestSeq
        val map: HashMap<String, Any> = HashMap()
        map["QueryPara"] = evInput.text.toString()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        val uId = SPManager.getInstance().getCurrUser()?.Dealer?.ID ?: ""
        // DealerId is sent only when the current user has a non-empty dealer id.
        if (!TextUtils.isEmpty(uId)) {
            map["DealerId"] = uId
        }
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/AppStaffInfo/GetStaffInfoList",
            map,
            object : MyStringCallBack<PersonResult>(mActivity,isShowDialog) {
                override fun onSuccess(result: PersonResult?) {
                    if (seq != requestSeq) return
                    if (result != null) {
                        binder?.setTotalCount(result.TotalItemCount)
                    }
                    if (result != null && result.Items != null && result.Items.size > 0) {
                        val list: ArrayList<PersonInfo> = result.Items
                        setInfos(list)
                        // The page advances only after a non-empty page, so an empty reply repeats
                        // the same page on the next load-more.
                        pageIndex = pageIndex + 1
                    } else {
                        setInfos(ArrayList())
                    }
                    isLoading = false
                }

                override fun onError() {
                    super.onError()
                    // A stale error leaves isLoading alone, because the flag belongs to the newer
                    // request.
                    if (seq != requestSeq) return
                    isLoading = false
                }
            })

    }

}
