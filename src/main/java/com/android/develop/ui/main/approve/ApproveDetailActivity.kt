/*
 * Shows one approval record passed in through the intent and lets the reviewer pass or reject it.
 * initUI reads the record, sets up the field list and the header, and wires the two action
 * buttons. initData rebuilds the field rows and shows the status area that fits AUDIT_STATUS. Both
 * actions call ApproveUtils, update the held record's status in place, rerun initData to redraw,
 * and post event_refresh_approve.
 */
package com.android.develop.ui.main.approve

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Approve
import com.android.develop.bean.ApproveText
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.dialog.RejectDialog
import com.android.develop.utils.ApproveUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class ApproveDetailActivity : AppActivity() {

    /**
     * Set in initUI and read with !! everywhere else, so it must be assigned before initData or
     * any button click runs.
     */
    var approve: Approve? = null

    override fun layoutId(): Int {
        return R.layout.activity_approve_detail
    }

    override fun initUI() {
        centerTitleView.text = "审批详情"
        // The intent must carry a non-null Approve under "model"; otherwise this cast throws.
        approve = intent.getSerializableExtra("model") as Approve

        initRecycle()
        findViewById<TextView>(R.id.tvPass).setOnClickListener {
            ApproveUtils.passApprove(mActivity, arrayListOf(approve!!.id)){
                approve!!.AUDIT_STATUS = "3"
                initData()
                LiveEventBus.get<Boolean>("event_refresh_approve").post(true)
            }
        }
        findViewById<TextView>(R.id.tvReject).setOnClickListener {
            showRejectDialog()
        }
        IMGLoader.loadAvatar(findViewById(R.id.ivAvatar), approve?.avatar)
        findViewById<TextView>(R.id.tvName).text = approve?.EMP_NAME ?: ""
        // An empty or null SEX hides the gender icon; "1" shows the man icon, and any other value
        // sets the other icon without changing visibility.
        if (TextUtils.isEmpty(approve?.SEX)) {
            findViewById<ImageView>(R.id.ivGender).visibility = View.GONE
        } else {
            if (approve?.SEX == "1") {
                findViewById<ImageView>(R.id.ivGender).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.ic_man)
            } else {
                findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.ic_femail)
            }
        }
    }

    /**
     * Same reject flow as the list binder: the dialog's reason goes under AuditRemark and the
     * record id under Id, and in the callback the record becomes status "2" with that reason
     * before initData redraws the screen.
     */
    private fun showRejectDialog() {
        val dialog = RejectDialog(mActivity)
        dialog.show()
        dialog.confirmTv.setOnClickListener {
            val reject = hashMapOf<String, String>()
            reject["AuditRemark"] = dialog.getReason()
            reject["Id"] = approve!!.id
            ApproveUtils.rejectApprove(mActivity, reject) {
                dialog.dismiss()
                approve!!.AUDIT_STATUS = "2"
                approve?.AUDIT_REMARK = dialog.getReason()
                LiveEventBus.get<Boolean>("event_refresh_approve").post(true)
                initData()
                dialog.dismiss()
            }
        }
    }

    private fun initRecycle() {
        // The adapter is bound to cItems once; initData later refills that same list and notifies
        // the adapter rather than replacing the list.
        cAdapter.setItems(cItems)
        cAdapter.register(ApproveText::class.java, ApproveTextBinder())
        findViewById<RecyclerView>(R.id.approveTextRecycle).adapter = cAdapter
    }

    /**
     * Rebuilds ten label and value rows from the record, then hides every status view and shows
     * only those for the current status: "1" shows the waiting label and the bottom action bar,
     * "2" the reject badge and reason, and "3" the pass badge; any other value leaves all four
     * hidden.
     */
    override fun initData() {
        cItems.clear()
        cItems.add(ApproveText("员工代码", approve!!.EMP_CODE))
        cItems.add(ApproveText("姓名", approve!!.EMP_NAME))
        cItems.add(ApproveText("岗位", approve!!.sysJobId_Desc))
        cItems.add(ApproveText("变动类型", approve!!.ENTER_TYPE_DESC))
        cItems.add(ApproveText("经销商代码", approve!!.DEALER_CODE))
        cItems.add(ApproveText("经销商名称", approve!!.DEALER_NAME))
        cItems.add(ApproveText("销售大区", approve!!.PRegionName))
        cItems.add(ApproveText("销售区域", approve!!.SRegionName))
        cItems.add(ApproveText("服务大区", approve!!.servicePRegionName))
        cItems.add(ApproveText("服务区域", approve!!.serviceSRegionName))
        cAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.rejectLv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lvBottom).visibility = View.GONE
        findViewById<TextView>(R.id.tvWaitStatus).visibility = View.GONE
        findViewById<ImageView>(R.id.ivApproveStatus).visibility = View.GONE
        if (approve!!.AUDIT_STATUS == "1") {
            findViewById<TextView>(R.id.tvWaitStatus).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lvBottom).visibility = View.VISIBLE
        } else if (approve!!.AUDIT_STATUS == "2") {
            findViewById<ImageView>(R.id.ivApproveStatus).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivApproveStatus).setImageResource(R.drawable.bg_approve_reject)
            findViewById<LinearLayout>(R.id.rejectLv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRejectReason).text = "${approve?.AUDIT_REMARK ?: ""}"
        } else if (approve!!.AUDIT_STATUS == "3") {
            findViewById<ImageView>(R.id.ivApproveStatus).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivApproveStatus).setImageResource(R.drawable.bg_approve_pass)
        }

    }
}
