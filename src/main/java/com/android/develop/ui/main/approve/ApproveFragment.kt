/*
 * Shows a paged list of staff audit records, filtered by audit status, sales and service region
 * and area, change type and position type. Each filter choice stores its id in a field, then calls
 * resetRequest and getApproveData, which posts every filter field with page and limit. The two
 * picker lists keep a "全部" entry with an empty Value at index 0, and a list size of 1 means its
 * types have not loaded yet. Pull-to-refresh, the "event_refresh_approve" bus event and later
 * resumes all clear someSelect and reload the list.
 */
package com.android.develop.ui.main.approve

import android.os.Handler
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.Approve
import com.android.develop.bean.ApproveResult
import com.android.develop.bean.BaseInfo
import com.android.develop.bean.Region
import com.android.develop.http.CommonRequest
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.SomeApproveActivity
import com.android.develop.utils.showCommonPicker
import com.android.develop.utils.showRegion
import com.android.zjctools.base.AppItemBinder
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_approve.*

class ApproveFragment : AppFragment() {
    var binder: ApproveBinder? = null
    // Holds "1", "2", "3" or "" (all), each matching one status view in selectStatus. It starts
    // empty so that the first selectStatus("1") in init gets past the equality guard.
    var mStatus = ""//审核状态
    // Each region and area id stays empty until chosen, and an empty id is posted as no filter.
    var saleRegionId = ""//销售大区
    var saleAreaId = ""//销售小区
    var serviceRegionId = ""//服务大区
    var serviceAreaId = ""//服务小区
    var changePositionId = ""//变动类型
    var saleRegions = mutableListOf<Region>()
    var serviceRegions = mutableListOf<Region>()
    // Index 0 is the "全部" entry, whose empty Value clears the change-type filter.
    var changePositions = mutableListOf(BaseInfo("", "全部"))
    var approveInfos = mutableListOf<Approve>()
    var positionId = "" // 岗位类型ID
    // Items the user toggles in batch mode through action 2. It is cleared before every full
    // reload.
    var someSelect = mutableListOf<Approve>()
    var isSomeApprove = false
    var positionTypes = mutableListOf(BaseInfo("", "全部"))
    var isAll = false

    override fun layoutId(): Int {
        return R.layout.frag_approve
    }

    override fun init() {
        // The binder must exist before initRecycleView runs, because that method registers it with
        // binder!!.
        binder = ApproveBinder(false, mContext)
        // Without focus and key listener the box never opens a keyboard, and a tap opens the
        // search screen instead.
        evInput.isFocusable = false
        evInput.keyListener = null
        evInput.isClickable = true
        evInput.setOnClickListener { Router.goSearchApprove(mContext) }
        getZCenterTitle().text = "审核"
        mRefreshLayout.setOnRefreshListener {
            someSelect.clear()
            resetRequest()
            getApproveData()
            // The spinner stops after 500 ms whether or not the request has returned.
            mRefreshLayout.finishRefresh(500)
        }
        mRefreshLayout.setOnLoadMoreListener {
            getApproveData()
            it.finishLoadMore(500)
        }
        approveSomeTv.setOnClickListener {
            // 批量审核
            Router.go(requireContext(), SomeApproveActivity::class.java)
        }
        initRecycleView()
        saleRegionLv.setOnClickListener {
            selectRegion(1, saleRegions)
        }
        serviceRegionLv.setOnClickListener {
            selectRegion(2, serviceRegions)
        }
        changeTypeLv.setOnClickListener {
            selectChangePosition()
        }
        positionLv.setOnClickListener {
            selectPosition()
        }
        statusWaitRv.setOnClickListener {
            selectStatus("1")
        }
        statusRejectRv.setOnClickListener {
            selectStatus("2")
        }
        statusPassRv.setOnClickListener {
            selectStatus("3")
        }
        statusAllRv.setOnClickListener {
            selectStatus("")
        }
        // Fills both region lists in place. selectRegion asks again if a list is still empty when
        // tapped.
        CommonRequest.getRegions(mContext, saleRegions, serviceRegions)
        CommonRequest.getSwitchPositionData(mContext) { types ->
            // Loaded types replace those after the "全部" entry, which stays at index 0.
            changePositions.subList(1, changePositions.size).clear()
            changePositions.addAll(types)
        }
        // The event triggers the same full reload as pull-to-refresh.
        LiveEventBus.get("event_refresh_approve", Boolean::class.java)
            .observe(this) {
                someSelect.clear()
                resetRequest()
                getApproveData()
                mRefreshLayout.finishRefresh(500)
            }
        // Clears every status view, then selects "1", which highlights the pending tab and makes
        // the first load.
        resetStatusView()
        selectStatus("1")
        // Until this runs one second after init, onResume skips its reload. This keeps the first
        // resume from repeating the load that selectStatus("1") just made.
        Handler().postDelayed({
            isLoaded = true
        }, 1000)
        getPosition()
    }

    var isLoaded = false
    override fun onResume() {
        super.onResume()
        if (isLoaded) {
            someSelect.clear()
            resetRequest()
            getApproveData()
        }
    }

    private fun resetStatusView() {
        statusWaitRv.isActivated = false
        statusRejectRv.isActivated = false
        statusPassRv.isActivated = false
        statusAllRv.isActivated = false
    }

    private fun resetConditionView() {
        saleRegionLv.isActivated = false
        serviceRegionLv.isActivated = false
        changeTypeLv.isActivated = false
        positionLv.isActivated = false
    }

    private fun selectStatus(status: String) {
        // Tapping the tab that is already active does not reload.
        if (mStatus == status) {
            return
        }
        mStatus = status
        resetStatusView()
        when (mStatus) {
            "1" -> statusWaitRv.isActivated = true
            "2" -> statusRejectRv.isActivated = true
            "3" -> statusPassRv.isActivated = true
            "" -> statusAllRv.isActivated = true
        }
        resetRequest()
        getApproveData()
    }

    private fun selectRegion(type: Int, regions: MutableList<Region>) {
        // With no regions loaded, the picker does not open. Loading starts again, and the user
        // must tap once more.
        if (regions.size == 0) {
            CommonRequest.getRegions(mContext, saleRegions, serviceRegions)
            return
        }
        if (type == 1) {
            saleRegionLv.isActivated = true
        } else {
            serviceRegionLv.isActivated = true
        }
        pickerMaskLL.showRegion(
            if (type == 1) "销售大区" else "服务大区",
            regions
        ) { option1Item, option2Item ->
            resetConditionView()
            // A choice applies only when option2Item is non-null, and option1Item is then assumed
            // non-null. Label example: region id "" shows "全部"; region "A" with area id "" shows
            // A's name; otherwise the area's name is shown.
            if (regions != null && option2Item != null) {
                if (type == 1) {
                    saleRegionId = option1Item!!.id
                    saleAreaId = option2Item.id
                    saleRegionTv.text =
                        if (saleRegionId == "") "全部" else if (saleAreaId == "") option1Item.name
                        else option2Item.name
                    resetRequest()
                    getApproveData()
                } else if (type == 2) {
                    serviceRegionId = option1Item!!.id
                    serviceAreaId = option2Item.id
                    serviceRegionTv.text =
                        if (serviceRegionId == "") "全部" else if (serviceAreaId == "") option1Item.name
                        else option2Item.name
                    resetRequest()
                    getApproveData()
                }
            }
        }
    }

    private fun selectChangePosition() {
        changeTypeLv.isActivated = true
        // The picker list is built right after this call. If the types arrive later, this opening
        // shows only "全部".
        if (changePositions.size == 1) {
            CommonRequest.getSwitchPositionData(mContext) { types ->
                changePositions.subList(1, changePositions.size).clear()
                changePositions.addAll(types)
            }
        }
        val list = mutableListOf<String>()
        for (item in changePositions) {
            list.add(item.Text)
        }
        pickerMaskLL.showCommonPicker("变动类型", list) {
            // -1 means the picker closed without a choice, so only the highlight is cleared.
            if (it == -1) {
                resetConditionView()
                return@showCommonPicker
            }
            // The index maps straight into changePositions because list was built in the same
            // order.
            changePositionId = changePositions[it].Value
            changeTypeTv.text = changePositions[it].Text
            resetConditionView()
            resetRequest()
            getApproveData()
        }
    }

    private fun selectPosition() {
        positionLv.isActivated = true
        // With only "全部" present, this starts a fetch and returns without opening the picker.
        if (positionTypes.size == 1) {
            getPosition()
            return
        }
        val list = mutableListOf<String>()
        for (item in positionTypes) {
            list.add(item.Text)
        }
        pickerMaskLL.showCommonPicker("岗位类型", list) {
            if (it == -1) {
                resetConditionView()
                return@showCommonPicker
            }
            positionId = positionTypes[it].Value
            positionTv.text = positionTypes[it].Text
            resetConditionView()
            resetRequest()
            getApproveData()
        }
    }

    private fun initRecycleView() {
        // Action 0 opens the detail screen and action 2 toggles batch selection. Other actions are
        // ignored.
        binder?.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<Approve> {
            override fun onClick(action: Int, item: Approve, pos: Int) {
                when (action) {
                    // 打开详情
                    0 -> {
                        Router.goApproveDetail(requireContext(), item)
                    }
                    // 切换批量选中状态
                    2 -> {
                        item.isSelect = !item.isSelect
                        // The contains checks stop duplicates and keep someSelect matching each
                        // item's isSelect flag.
                        if (item.isSelect && !someSelect.contains(item)) {
                            someSelect.add(item)
                        } else if (!item.isSelect && someSelect.contains(item)) {
                            someSelect.remove(item)
                        }
                        // Every row is redrawn, not only the toggled one.
                        cAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        cAdapter.setItems(cItems)
        cAdapter.register(Approve::class.java, binder!!)
        recycleView.adapter = cAdapter
    }

    // 审核列表
    private fun getApproveData() {
        // Unselected filters are posted as empty strings, so the server receives every key on each
        // request.
        val map = hashMapOf<String, Any>()
        map["PageIndex"] = page
        map["PageSize"] = limit
        map["AUDIT_STATUS"] = mStatus
        map["PRegionId"] = saleRegionId // 销售售大区
        map["SRegionId"] = saleAreaId // 销售小区
        map["ServicePRegionId"] = serviceRegionId // 服务大区
        map["ServiceSRegionId"] = serviceAreaId // 服务小区
        map["ENTER_TYPE"] = changePositionId // 变动类型
        map["SysDepartmentId"] = positionId // 岗位类型ID
        HttpUtils.getInstance().postMap(
            mContext, "api/AppStaffInfo/GetStaffInfoAuditList", map,
            object : MyStringCallBack<ApproveResult>(mContext, true) {
                override fun onSuccess(result: ApproveResult?) {
                    // A null result skips binding, but the binder mode and the load-more state are
                    // still applied.
                    result?.let {
                        bindListData(it.items, it.totalItemCount)
                    }
                    binder?.setSomeApprove(isSomeApprove)
                    // Load-more is enabled only while cHasMore reports more pages after
                    // bindListData.
                    mRefreshLayout.setEnableLoadMore(cHasMore)
                }
            }
        )
    }

    // 获取岗位类型
    private fun getPosition() {
        // Loaded types replace everything after the "全部" entry at index 0.
        CommonRequest.loadPositionTypeData(mContext) { types ->
            positionTypes.subList(1, positionTypes.size).clear()
            positionTypes.addAll(types)
        }
    }
}
