/*
 * Lists the staff of one dealer and department, taken from the "dealer_id" and "department_id"
 * extras, in pages of 20 with pull-to-refresh and load-more. getData posts the page request, and
 * its callback hands the items to setInfos, which replaces the list on page 1 and appends to it
 * otherwise; pageIndex advances only after that. The add button is shown only to users whose
 * AppRoleMenuIds contain "101", and audit-status events are applied only for users with "7". An
 * "event_update_person" broadcast, such as the one AddPersonActivity posts after saving, reloads
 * the list from page 1.
 */
package com.android.develop.ui.main.person

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.AuditEventBean
import com.android.develop.bean.PersonInfo
import com.android.develop.bean.PersonResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.ZPIDDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_department.*
import me.drakeet.multitype.MultiTypeAdapter

class DepartmentActivity : AppActivity() {
    /**
     * The adapter's items are mInfos itself, so changing mInfos and notifying is enough to redraw.
     */
    var adapter:MultiTypeAdapter = MultiTypeAdapter()
    var binder:PersonBinder? = null
    var mInfos = ArrayList<PersonInfo>()
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, so an
     * empty or failed reply leaves it in place and load-more asks for the same page again.
     */
    var pageIndex = 1
    var isLoading = false
    /**
     * Incremented for each request sent; a reply carrying an older number is ignored.
     */
    private var requestSeq = 0
    override fun layoutId(): Int {
        return R.layout.activity_department
    }

    override fun initUI() {
        centerTitleView.text = intent.getStringExtra("title")?:""
        imageBack.visibility = View.VISIBLE
        // The search box acts only as a button: focus and key input are disabled, so a tap opens
        // the search screen.
        evInput.setFocusable(false)
        evInput.setKeyListener(null);
        evInput.setClickable(true);
        evInput.setOnClickListener { Router.goSearchPerson(mActivity) }

        if(SPManager.getInstance().currUser.AppRoleMenuIds.contains("101")){
            endIvView.visibility = View.VISIBLE
            endIvView.setImageResource(R.drawable.icon_add_bar)
            endIvView.setOnClickListener(object :NoDoubleClick(){
                override fun myOnSingleClick(v: View) {
                    showDialog()
                }
            })
        }

        mRefreshLayout.setOnLoadMoreListener {
            getData(false)
            // The spinner stops after 500 ms whether or not the request has returned.
            mRefreshLayout!!.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            pageIndex = 1
            isLoading = false
            getData(true)
            mRefreshLayout!!.finishRefresh(500)
        }
        initRecycleView()


        addEventListener()
    }

    private fun addEventListener() {
        LiveEventBus.get("event_update_person", Boolean::class.java)
            .observe(this){
                pageIndex = 1
                isLoading = false
                getData(false)
            }
    }

    override fun initData() {
        getData(true)
        if(SPManager.getInstance().getCurrUser().AppRoleMenuIds.contains("7")){
            addAuditListener()
        }
    }

    private fun addAuditListener() {
        // Updates the status of the first loaded person whose code matches the event and redraws
        // the list; events for people who are not loaded change nothing.
        LiveEventBus.get("event_refresh_person", AuditEventBean::class.java).observe(this){
            if(mInfos.size  > 0 && it != null){
                val iterator = mInfos.iterator()
                while (iterator.hasNext()) {
                    val person = iterator.next()
                    if(person.code.equals(it.code)){
                        person.status = it.status
                        adapter.notifyDataSetChanged()
                        break;
                    }
                }
            }

        }

    }

    private fun initRecycleView() {
        binder = PersonBinder(mActivity,mInfos)
        adapter.items = mInfos
        adapter.register(PersonInfo::class.java,binder!!)
        recycleView.adapter = adapter

    }

    /**
     * Returns early on a finishing activity so a late reply doesn't touch its views. pageIndex is
     * still the page just requested, because getData increments it after this call, so a page-1
     * reply clears the old list. Each new item is converted with toAuditPerson before it is added.
     */
    internal fun setInfos(infos :ArrayList<PersonInfo>?){
        if(mActivity == null || mActivity.isFinishing()){
            return
        }
        if(pageIndex == 1){
            mInfos.clear()
        }
        if(infos != null && infos.size > 0){
            //先转化
            for(item in infos){
                item.toAuditPerson()
            }
            mInfos.addAll(infos)
        }
        if(mInfos.size ==0){
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
        recycleView.adapter?.notifyDataSetChanged()

        // Jumps back to the top only for a fresh first page that has rows.
        if(pageIndex == 1 && mInfos.size > 0){
            recycleView.scrollToPosition(0)
        }

    }


    private fun getData(isShowDialog:Boolean) {
        // Drops overlapping requests. A reset to page 1 supersedes a running request, whose
        // reply is then ignored. The flag is cleared by the latest request's onSuccess or onError.
        if(isLoading){
            return
        }
        isLoading = true
        val seq = ++requestSeq
        val map = HashMap<String,Any>()
        // Request body: 20 rows per page. A missing extra is sent as an empty string.
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        if(SPManager.getInstance().currUser.Dealer == null){
            map["DealerId"] = intent.getStringExtra("dealer_id")?:""
            map["SysDepartmentId"] = intent.getStringExtra("department_id")?:""
        } else {
            map["DealerId"] = intent.getStringExtra("dealer_id")?:""
            map["SysDepartmentId"] = intent.getStringExtra("department_id")?:""
        }

        HttpUtils.getInstance()
            .postMap(
                mActivity,
                "api/AppStaffInfo/GetStaffInfoList",
                map,
                object : MyStringCallBack<PersonResult>(mActivity,isShowDialog){
                    override fun onSuccess(result: PersonResult?) {
                        if(seq != requestSeq){
                            return
                        }
                        if(result != null){
                            // The total count is taken from every non-null reply, even an empty
                            // page.
                            binder?.setTotalCount(result.TotalItemCount)
                        }
                        if(result != null && result.Items != null && result.Items.size>0){
                            setInfos(result.Items)
                            pageIndex++
                        } else{
                            // An empty reply still goes through setInfos, so an empty page 1
                            // clears the list and shows tvEmpty.
                            setInfos(ArrayList())
                        }

                        isLoading = false

                    }

                    // pageIndex is left unchanged on failure. An error from a superseded request
                    // leaves isLoading to the newer request.
                    override fun onError() {
                        super.onError()
                        if(seq == requestSeq){
                            isLoading = false
                        }
                    }
                }
            )

    }

    private fun showDialog() {
        var dialog = ZPIDDialog(mActivity)
        dialog.show()


    }

}
