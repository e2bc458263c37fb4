/*
 * Binds one row in a list of the user's replies: avatar, name, time and status, the reply text
 * with a prefix naming who it answers, a summary of the original post, and a delete button. A row
 * click reports code 0 and a delete click reports code 1 to mOnItemClickListener, together with
 * the item and its adapter position. Both clicks go through NoDoubleClick.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.MyDynamicReply
import com.android.develop.common.SPManager
import com.android.develop.image.IMGLoader
import com.android.zjctools.base.AppItemBinder

class JoinReplyBinder(context: Context, var dynamicType: Int) : AppItemBinder<MyDynamicReply>() {
    init {
        mContext = context
    }

    override fun onBindView(holder: AppHolder, item: MyDynamicReply) {
        val view = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
        IMGLoader.loadAvatar(view, item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.staffName
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = item.createTimeStr
        holder.itemView.findViewById<TextView>(R.id.replyStatusTv).text = item.StatusName
        val uid = SPManager.getInstance().uid
        // The self check runs first, so a reply to the current uid always reads as a reply to
        // oneself, even when parentStaffName is set. A null parentStaffId is compared as empty.
        if ((if (item.parentStaffId == null) "" else item.parentStaffId!!) == uid) {
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = "回复自己：" + item.detailsText
        } else if (item.parentStaffName != null) {
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = "回复" + item.parentStaffName + "：" + item.detailsText
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = "回复：" + item.detailsText
        }
        // The summary falls back in order: a non-empty title, then non-empty Details, then an
        // empty string.
        val title = if ((if (item.title == null) "" else item.title!!) != "") item.title else {
            if ((if (item.Details == null) "" else item.Details!!) != "") item.Details else ""
        }
        // A tag is shown only when both texts are empty. FileType "1" gives the video tag, "4"
        // gives the picture tag, and any other value gives nothing. For example, title null,
        // Details "" and FileType "4" show "原贴：[图片]".
        val dTitle = if (title == "") if ((if (item.FileType == null) "" else item.FileType!!) == "1") "[视频]" else if ((if (item.FileType == null) "" else item.FileType!!) == "4") "[图片]" else "" else title
        holder.itemView.findViewById<TextView>(R.id.tvDynamicContent).text = "原贴：$dTitle"
        holder.itemView.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // adapterPosition is read when the click happens, so it reflects the row's current
                // place in the list.
                mOnItemClickListener?.onClick(0, item, holder.adapterPosition)
            }
        })
        holder.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                mOnItemClickListener?.onClick(1, item, holder.adapterPosition)
            }
        })
        // The delete button is hidden when IsDel is true.
        holder.itemView.findViewById<TextView>(R.id.tvDelete).visibility =
                if (item.IsDel) View.GONE else View.VISIBLE
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_join_reply
    }
}
