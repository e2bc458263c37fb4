/*
 * Binds one reply row: avatar, name, time, dealer name, an owner badge when the replier is the
 * post's owner, and the reply text, prefixed with the replied-to name when there is one. Tapping
 * the comment text view asks the hosting DynamicDetailActivity to open its keyboard for this
 * comment; under any other context the tap does nothing.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.ReplyInfo
import com.android.develop.common.SPManager
import com.android.develop.image.IMGLoader
import com.android.develop.utils.SpanStringUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

class ReplyBinder(context: Context?, list: List<ReplyInfo>, private val mDynamicOwerId: String?) :
    AppItemBinder<ReplyInfo>() {

    companion object {

        var like = 1
    }

    /**
     * Used only to find the last row, whose divider is hidden, so it should match the adapter's
     * items.
     */
    var mList: List<ReplyInfo>

    var likeNormal: Drawable

    init {
        mContext = context
        likeNormal = mContext.resources.getDrawable(R.drawable.ic_like_normal)
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)

        mContext = context
        mList = list
    }

    override fun loadItemLayoutId(): Int {

        return R.layout.item_reply
    }

    override fun onBindView(holder: AppHolder, item: ReplyInfo) {
        IMGLoader.loadAvatar(holder.itemView.findViewById(R.id.ivAvatar), item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.staffName

        holder.itemView.findViewById<TextView>(R.id.tvTime).text = item.createTimeStr
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).text = ""
        holder.itemView.findViewById<View>(R.id.viewLine).visibility =
            if (holder.adapterPosition == mList.size - 1) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvDealerName).text =
            if (item.dealerName != null) " · " + item.dealerName else ""

        // A null owner id is compared as "", so the badge shows only when staffId equals the post
        // owner's id.
        holder.itemView.findViewById<TextView>(R.id.tvOwer).visibility =
            if ((mDynamicOwerId ?: "") == item.staffId) View.VISIBLE else View.GONE

        //回复
        if (TextUtils.isEmpty(item.detailsText)) {
            holder.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
            //回复他人
            if (!TextUtils.isEmpty(item.parentStaffName)) {
                var parentName = item.parentStaffName
                // When the current user wrote the reply, the replied-to name is swapped for the
                // word for self.
                if (SPManager.getInstance().uid == item.staffId) {
                    parentName = "自己"
                }
                // The prefix is two characters plus a space, so the span starts at index 3. For a
                // three-character name the bounds are 3 and 7: indices 3 to 5 hold the name and
                // index 6 the colon.
                val reply =
                    SpanStringUtils.getSpanString(
                        ZColor.byRes(R.color.black),
                        "回复 " + parentName + "：" + item.detailsText, 3, parentName.length + 4
                    )
                holder.itemView.findViewById<TextView>(R.id.tvContent).text = reply
            } else { //回复文章
                holder.itemView.findViewById<TextView>(R.id.tvContent).text =
                    "回复 ：" + item.detailsText
            }
        }

        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).setOnClickListener(object :
            NoDoubleClick() {
            override fun myOnSingleClick(v: View) {

                // showKeyboard gets 1, the comment id as text and the replier's name; with any
                // other context the click is ignored.
                if (mContext is DynamicDetailActivity) {
                    (mContext as DynamicDetailActivity).showKeyboard(
                        1,
                        item.commentId.toString() + "",
                        item.staffName
                    )
                }
            }

        })
    }

}
