/*
 * Binds one Approve record into a row of the approval list: it shows the employee, dealer and job
 * fields, and turns AUDIT_STATUS into a label, a colour and a badge. Pass and reject buttons
 * appear only on pending rows. A batch-selection flag, switched through setSomeApprove, swaps
 * those buttons for a checkbox whose clicks go to the item click listener. Pass and reject both go
 * through ApproveUtils; their callbacks change the item's status in place and post
 * event_refresh_approve, and this binder redraws its own list only when hosted by
 * SearchApproveActivity.
 */
package com.android.develop.ui.main.approve

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.Approve
import com.android.develop.ui.widget.dialog.RejectDialog
import com.android.develop.utils.ApproveUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor
import com.jeremyliao.liveeventbus.LiveEventBus

class ApproveBinder(someApprove: Boolean, context: Context) : AppItemBinder<Approve>() {

    /**
     * When true the list is in batch-selection mode: each row shows its checkbox and hides the
     * pass and reject buttons.
     */
    var mIsSomeApprove = someApprove
    var mContext: Context = context
    /**
     * Redraws every row, because each row's checkbox and button visibility depend on this flag and
     * not only on its item.
     */
    fun setSomeApprove(isSomeApprove: Boolean) {
        mIsSomeApprove = isSomeApprove
        adapter.notifyDataSetChanged()
    }

    override fun onBindView(holder: AppHolder, item: Approve) {
        // All three optional views start hidden because a holder's views are reused for other
        // items; the status branches below turn back on only what the current item needs.
        holder.itemView.findViewById<TextView>(R.id.rejectReasonTv).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvPass).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvReject).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvName).text = "${item.EMP_NAME ?: ""}"
        holder.itemView.findViewById<TextView>(R.id.tvEmpCode).text = "${item.EMP_CODE ?: ""}"
        holder.itemView.findViewById<TextView>(R.id.tvDealerCode).text = "经销商代码：${item.DEALER_CODE}"
        holder.itemView.findViewById<TextView>(R.id.tvDealerName).text = "经销商名称：${item.DEALER_NAME}"
        holder.itemView.findViewById<TextView>(R.id.tvPosition).text = "岗位：${item.sysJobId_Desc}"
        // Status "1" reads as under review in orange, "2" as rejected in red, and anything else,
        // including "3" or null, as approved in green; the same split picks the text colour and
        // the background below.
        holder.itemView.findViewById<TextView>(R.id.tvStatus).text = "${if (item.AUDIT_STATUS == "1") "审核中" else if (item.AUDIT_STATUS == "2") "审核驳回" else "审核通过"}"
        holder.itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(if (item.AUDIT_STATUS == "1") ZColor.byRes(R.color.orange_f8) else if (item.AUDIT_STATUS == "2") ZColor.byRes(R.color.red_f3) else ZColor.byRes(R.color.green_04))
        holder.itemView.findViewById<TextView>(R.id.tvChangePosition).text = "变动类型：${item.ENTER_TYPE_DESC}"
        holder.itemView.findViewById<TextView>(R.id.tvStatus).setBackgroundResource(
            if (item.AUDIT_STATUS == "1") R.drawable.shape_con4_orange_f6
            else if (item.AUDIT_STATUS == "2") R.drawable.shape_con4_red_f2
            else R.drawable.shape_con4_green_e8
        )

        if (item.AUDIT_STATUS == "2") {
            holder.itemView.findViewById<TextView>(R.id.rejectReasonTv).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.rejectReasonTv).text = "驳回原因：${item.AUDIT_REMARK}"
        } else if (item.AUDIT_STATUS == "1") {
            holder.itemView.findViewById<TextView>(R.id.tvPass).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvReject).visibility = View.VISIBLE
        }

        if (mIsSomeApprove) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rvSelect).visibility = View.VISIBLE
            // This binder never changes item.isSelect itself; it only draws it and reports the
            // click below.
            holder.itemView.findViewById<ImageView>(R.id.ivSelect)
                .setImageResource(if (item.isSelect) R.drawable.check_box_selected else R.drawable.check_box_normal)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rvSelect).visibility = View.GONE

        }


        holder.itemView.findViewById<RelativeLayout>(R.id.rvSelect).setOnClickListener {
            // Reports action code 2 with the item and its current adapter position; nothing
            // happens if no listener is set.
            mOnItemClickListener?.onClick(2, item, holder.adapterPosition)
        }

        holder.itemView.findViewById<TextView>(R.id.tvReject).setOnClickListener {
            //2审核驳回
            showRejectDialog(item)
        }
        // Runs after the status branch, so that in batch mode even pending rows lose their pass
        // and reject buttons.
        if (mIsSomeApprove) {
            holder.itemView.findViewById<TextView>(R.id.tvPass).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvReject).visibility = View.GONE
        }

        holder.itemView.findViewById<TextView>(R.id.tvPass).setOnClickListener {
            //3审核通过
            ApproveUtils.passApprove(mContext, arrayListOf(item.id)){
                // Marks the item approved in place; the list redraws here only for
                // SearchApproveActivity, and other hosts get just the refresh event.
                item.AUDIT_STATUS = "3"
                if (mContext is SearchApproveActivity) adapter.notifyDataSetChanged()

                LiveEventBus.get<Boolean>("event_refresh_approve").post(true)

            }

        }
    }

    /**
     * Opens a RejectDialog and, on confirm, sends the typed reason under AuditRemark and the item
     * id under Id; the callback sets the item to status "2" with that reason, so a redraw shows
     * the reject text instead of the buttons.
     */
    private fun showRejectDialog(item: Approve) {
        val dialog = RejectDialog(mContext)
        dialog.show()
        dialog.confirmTv.setOnClickListener {
            val reject = hashMapOf<String, String>()
            reject["AuditRemark"] = dialog.getReason()
            reject["Id"] = item.id
            ApproveUtils.rejectApprove(mContext, reject) {
                dialog.dismiss()
                item.AUDIT_STATUS = "2"
                item.AUDIT_REMARK = dialog.getReason()
                if (mContext is SearchApproveActivity) adapter.notifyDataSetChanged()
                LiveEventBus.get<Boolean>("event_refresh_approve").post(true)
            }
        }
    }

    override fun loadItemLayoutId(): Int = R.layout.item_approve

}
