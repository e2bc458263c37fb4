/*
 * Shows a pageable list of pending staff-info audit applications, lets the user narrow it by sales
 * region, service region, change type and position type, and approves the selected applications in
 * one batch. Each picker writes an id field that getApproveData sends to the server; any filter
 * change, refresh, event or successful pass clears the selection and reloads. The someSelect list
 * is kept in step with each item's isSelect flag, the "已选N个" title and the approve button. On
 * finish, a refresh event is posted only if a batch pass succeeded here.
 */
package com.android.develop.ui.main

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Approve
import com.android.develop.bean.ApproveResult
import com.android.develop.bean.BaseInfo
import com.android.develop.bean.Region
import com.android.develop.http.CommonRequest
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.approve.ApproveBinder
import com.android.develop.utils.ApproveUtils
import com.android.develop.utils.showCommonPicker
import com.android.develop.utils.showRegion
import com.android.zjctools.widget.dialog.ZPDialog
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_some_approve.*

class SomeApproveActivity : AppActivity() {
    // Created in initUI before initRecycleView registers it; getApproveData calls
    // setSomeApprove(true) on it after every successful load.
    var binder: ApproveBinder? = null
    // Flipped on every tap of allSelectTv: true marks every loaded item selected, false unmarks
    // them all.
    var isAll = false
    // Set only by a successful batch pass; finish reads it to decide whether to post the refresh
    // event.
    var isHasPass = false
    var mStatus: String = "1"
    // An empty id stands for the "全部" choice and is sent to the server as an empty string.
    var saleRegionId: String = ""
    var saleAreaId: String = ""
    var serviceRegionId: String = ""
    var serviceAreaId: String = ""
    var changePositionId = ""
    // Filled by CommonRequest.getRegions; while it is empty, selectRegion fetches again instead of
    // opening the picker.
    var saleRegions: MutableList<Region> = ArrayList()
    var serviceRegions: MutableList<Region> = ArrayList()
    // Index 0 is a fixed "全部" entry with an empty Value. Fetched types replace only what follows
    // it, so a size of 1 means nothing has loaded yet.
    var changePositions: MutableList<BaseInfo> = mutableListOf(BaseInfo("", "全部"))
    var positionId = ""
    // The ids of these Approve items are what the batch pass sends.
    var someSelect: MutableList<Approve> = ArrayList()
    var positionTypes: MutableList<BaseInfo> = mutableListOf(BaseInfo("", "全部"))

    override fun initUI() {
        binder = ApproveBinder(true, mActivity)
        // The field cannot be typed into; a tap opens the search page instead.
        evInput.apply {
            isFocusable = false
            keyListener = null
            isClickable = true
            setOnClickListener {
                Router.goSearchApprove(mActivity)
            }
        }
        mRefreshLayout.setOnRefreshListener {
            someSelect.clear()
            resetRequest()
            getApproveData()
            mRefreshLayout.finishRefresh(500)
        }

        mRefreshLayout.setOnLoadMoreListener { //上拉加载
            getApproveData()
            it.finishLoadMore(500)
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
        positionLv.setOnClickListener{
            selectPosition()
        }
        CommonRequest.getRegions(mActivity, saleRegions, serviceRegions)
        CommonRequest.getSwitchPositionData(mActivity){ types ->
            changePositions.subList(1, changePositions.size).clear()
            changePositions.addAll(types)
        }
        // Reacts to any post of this key, including the one finish sends. It clears the selection
        // and disables the button before reloading.
        LiveEventBus.get("event_refresh_approve", Boolean::class.java).observe(this) {
            someSelect.clear()
            handleSomeBtnEnable()
            resetRequest()
            getApproveData()
        }
        tvApprove.setOnClickListener {
            showSomePassDialog()
        }
        allSelectTv.setOnClickListener {//全选或取消
            isAll = !isAll
            someSelect.clear()
            // Example: with 3 loaded items, all 3 are marked and added, and the title reads
            // "已选3个".
            if (isAll && cItems.size > 0) {//全选
                cItems?.forEach {
                    val approve = it as Approve
                    approve.isSelect = true
                    someSelect.add(approve)
                }
            } else {//全取消
                cItems?.forEach {
                    val approve = it as Approve
                    approve.isSelect = false
                }
            }
            centerTitleView.text = "已选${someSelect.size}个"
            handleSomeBtnEnable()
            cAdapter.notifyDataSetChanged()

            handleSomeBtnEnable()
        }
        finishTv.setOnClickListener {
            finish()
        }
    }

    /**
     * 申请单批量通过
     */
    private fun showSomePassDialog() {
        val dialog = ZPDialog(mActivity, ZPDialog.Type.SELECT)
        dialog.setTitle("批量审批确认")
        dialog.setMessage("确认批量通过已选中${someSelect.size}名员工？")
        dialog.confirmTV.text = "确认通过"
        // The dialog is dismissed first, then the selected ids are collected and sent.
        dialog.setConfirmClick {
            dialog.dismiss()
            val list = ArrayList<String>()
            someSelect.forEach {
                list.add(it.id)
            }
            // Runs only when the pass succeeds. The approved items are then reloaded, so the
            // selection is emptied.
            ApproveUtils.passApprove(mActivity, list) {
                isHasPass = true
                someSelect.clear()
                resetRequest()
                getApproveData()
            }
        }
        dialog.show()
    }

    private fun initRecycleView() {

        // type 0 opens the detail page, type 2 toggles batch selection
        binder?.setOnItemClickListener { type, item, position ->
            when (type) {
                0 -> {
                    Router.goApproveDetail(mActivity, item)
                }

                2 -> {
                    item.apply {
                        isSelect = !isSelect
                        // The list changes only when the flag and membership disagree, so no item
                        // is added twice or removed when it is absent.
                        if (isSelect && !someSelect.contains(this)) {
                            someSelect.add(this)
                        } else if (!isSelect && someSelect.contains(this)) {
                            someSelect.remove(this)
                        }
                        handleSomeBtnEnable()
                        centerTitleView.text = "已选${someSelect.size}个"
                        cAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        cAdapter.setItems(cItems)
        // The !! holds because initUI assigns binder before calling this method.
        cAdapter.register(Approve::class.java, binder!!)
        recycleView.adapter = cAdapter
    }

    override fun initData() {
        getApproveData()
        // Loads position types early, so the position picker already has entries on the first tap.
        getPosition()
    }

    override fun layoutId(): Int {
        return R.layout.activity_some_approve
    }


    fun handleSomeBtnEnable() {
        // The button is enabled only when at least one application is selected.
        tvApprove.isEnabled = someSelect.size > 0
    }

    /**
     * 选择大区
     */
    private fun selectRegion(type: Int, regions: MutableList<Region>) {
        // If the regions have not loaded yet, both lists are requested again and nothing opens;
        // the user has to tap again.
        if (regions.size == 0) {
            CommonRequest.getRegions(mActivity, saleRegions, serviceRegions)
            return
        }
        if (type == 1) {
            saleRegionLv.isActivated = true
        } else {
            serviceRegionLv.isActivated = true
        }
        pickerMaskLL.showRegion(if (type == 1) "销售大区" else "服务大区", regions) { region, area ->

            resetConditionView()
            // A null area ends the callback with every filter unchanged.
            if (regions == null || area == null) {
                return@showRegion
            }
            when (type) {
                1 -> {
                    saleRegionId = region!!.id
                    saleAreaId = area.id
                    // Example: an empty region id shows "全部"; a region with an empty area id shows
                    // the region name; otherwise the area name is shown.
                    saleRegionTv.text = if (saleRegionId == "")
                        "全部"
                    else if (saleAreaId == "")
                        region.name
                    else
                        area.name
                    resetRequest()
                    getApproveData()
                }
                2 -> {
                    serviceRegionId = region!!.id
                    serviceAreaId = area.id
                    serviceRegionTv.text = if (serviceRegionId == "")
                        "全部"
                    else if (serviceAreaId == "")
                        region.name
                    else
                        area.name
                    resetRequest()
                    getApproveData()
                }
            }
        }
    }

    private fun resetConditionView() {
        saleRegionLv.isActivated = false
        serviceRegionLv.isActivated = false
        changeTypeLv.isActivated = false
        positionLv.isActivated = false
    }


    /**
     * 选择调动类型
     */
    private fun selectChangePosition() {
        changeTypeLv.isActivated = true
        // A size of 1 means only "全部" is present. The fetch is asynchronous, so this picker still
        // opens with the current list.
        if (changePositions.size == 1) {
            CommonRequest.getSwitchPositionData(mActivity) { types ->
                changePositions.subList(1, changePositions.size).clear()
                changePositions.addAll(types)
            }
        }
        val list: MutableList<String> = ArrayList()
        for (info in changePositions) {
            list.add(info.Text)
        }
        pickerMaskLL.showCommonPicker("变动类型", list) { index ->
            if (index == -1) {
                resetConditionView()
                return@showCommonPicker
            }
            changePositionId = changePositions[index].Value
            changeTypeTv.text = changePositions[index].Text
            resetConditionView()
            resetRequest()
            getApproveData()
        }
    }

    /**
     * 选择岗位类型
     */
    private fun selectPosition() {
        positionLv.isActivated = true
        // Unlike the change-type picker, this one returns after starting the fetch, so the user
        // taps again once the types arrive.
        if (positionTypes.size == 1) {
            getPosition()
            return
        }
        val list: MutableList<String> = ArrayList()
        for (info in positionTypes) {
            list.add(info.Text)
        }
        pickerMaskLL.showCommonPicker("岗位类型", list) { index ->
            if (index == -1) {
                resetConditionView()
                return@showCommonPicker
            }
            positionId = positionTypes[index].Value
            positionTv.text = positionTypes[index].Text
            resetConditionView()
            resetRequest()
            getApproveData()
        }
    }


    /**
     * 获取审批列表
     */
    private fun getApproveData() {
        // Selections made on earlier pages are dropped when the first page is requested.
        if (page == 1) {
            someSelect.clear()
        }
        val map: MutableMap<String, Any> = HashMap()
        map["PageIndex"] = page
        map["PageSize"] = limit
        // The status is fixed at "1" whatever the filters are; mStatus is not read here.
        map["AUDIT_STATUS"] = "1"
        //销售大区
        map["PRegionId"] = saleRegionId
        map["SRegionId"] = saleAreaId

        //服务大区
        map["ServicePRegionId"] = serviceRegionId
        map["ServiceSRegionId"] = serviceAreaId

        //变动类型
        map["ENTER_TYPE"] = changePositionId
        map["SysDepartmentId"] = positionId

        // On success the items and total count go to bindListData, then the title and button are
        // updated and load-more is enabled only while cHasMore is true.
        HttpUtils.getInstance().postMap(mActivity, "api/AppStaffInfo/GetStaffInfoAuditList", map,
            object : MyStringCallBack<ApproveResult?>(mActivity, true) {
                override fun onSuccess(data: ApproveResult?) {
                    data?.let {
                        bindListData(it.items, it.totalItemCount)
                    }
                    binder?.setSomeApprove(true)
                    centerTitleView.text = "已选${someSelect.size}个"
                    handleSomeBtnEnable()
                    mRefreshLayout.setEnableLoadMore(cHasMore)
                }
            })
    }

    private fun getPosition() {
        CommonRequest.loadPositionTypeData(mActivity) { types ->
            positionTypes.subList(1, positionTypes.size).clear()
            positionTypes.addAll(types)
        }
    }

    override fun finish() {
        super.finish()
        // Posted after super.finish, and only when at least one batch pass succeeded during this
        // screen's life.
        if (isHasPass) {
            LiveEventBus.get<Boolean>("event_refresh_approve").post(true)
        }
    }

}
