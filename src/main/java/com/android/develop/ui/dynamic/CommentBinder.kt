/*
 * Binds one comment row: author avatar, name and time, optional dealer name and text, like and
 * reply counts, and a nested reply list drawn by ReplyBinder. Like and comment taps go to the
 * hosting DynamicDetailActivity. The owner id set through setDynamicOwerId decides whether the
 * owner tag shows.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CommentInfo
import com.android.develop.bean.ReplyInfo
import com.android.develop.image.IMGLoader
import com.android.zjctools.base.AppItemBinder

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 评论列表绑定器
 *
 */
class CommentBinder(context: Context) : AppItemBinder<CommentInfo>() {
    /**
     * Built once in init, where their bounds are also set, because setCompoundDrawables draws each
     * drawable at its own bounds and shows nothing when they are empty.
     */
    var likeNormal: Drawable
    var likeSelect: Drawable
    private var mDynamicOwerId: String? = null
    override fun loadItemLayoutId(): Int {
        return R.layout.item_comment
    }

    /**
     * Takes effect only for rows bound after the call, including the ReplyBinder created for each
     * of those rows.
     */
    fun setDynamicOwerId(mDynamicOwerId: String?) {
        this.mDynamicOwerId = mDynamicOwerId
    }


    override fun onBindView(holder: AppHolder, item: CommentInfo) {
        val line = holder.getView<View>(com.android.ford.R.id.viewLine)
        IMGLoader.loadAvatar(holder.itemView.findViewById(R.id.ivAvatar), item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.staffName
        holder.itemView.findViewById<TextView>(R.id.tvTime).setText(item.createTimeStr)
        holder.itemView.findViewById<TextView>(R.id.tvDealerName).setText(if (item.dealerName != null) " · " + item.dealerName else "")
        holder.itemView.findViewById<TextView>(R.id.tvContent).setVisibility(if (TextUtils.isEmpty(item.detailsText)) View.GONE else View.VISIBLE)
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.detailsText ?: ""
        // A null owner id is compared as an empty string; the tag shows only when it equals the
        // comment's staffId.
        holder.itemView.findViewById<TextView>(R.id.tvOwer).setVisibility(if ((mDynamicOwerId ?: "") == item.staffId) View.VISIBLE else View.GONE)
        holder.itemView.findViewById<TextView>(R.id.likeTv).setCompoundDrawables(if (item.hasThumbsUp) likeSelect else likeNormal, null, null, null)
        holder.itemView.findViewById<TextView>(R.id.likeTv).setText(item.thumbsUpCount.toString())
        holder.itemView.findViewById<TextView>(R.id.commentTv).setText(item.commentCount.toString())
        holder.itemView.findViewById<RecyclerView>(R.id.recycleViewReply).setVisibility(View.VISIBLE)
        //1.定义一个Binder类型
        val replyContentBinder = ReplyBinder(mContext, item.commentReplyList, mDynamicOwerId)
        //2.创建一个Adapter
        val adapter = MultiTypeAdapter()
        //4.注册对应类型的Binder实例
        adapter.register(ReplyInfo::class.java, replyContentBinder)
        // The divider shows only when the comment has no replies, whether the list is null or
        // empty.
        line.setVisibility(if (item.commentReplyList.isNullOrEmpty()) View.VISIBLE else View.GONE)
        //5.将数据传递给Adapter
        adapter.setItems(item.commentReplyList)
        holder.itemView.findViewById<RecyclerView>(R.id.recycleViewReply).adapter = adapter
        holder.itemView.findViewById<TextView>(R.id.commentTv).setOnClickListener(object : NoDoubleClick() {
            // The tap is ignored unless the binder was created with a DynamicDetailActivity
            // context.
            override fun myOnSingleClick(v: View) {
                if (mContext is DynamicDetailActivity) {
                    (mContext as DynamicDetailActivity).showKeyboard(1, item.commentId.toString(), item.staffName)
                }
            }
        })

        holder.itemView.findViewById<TextView>(R.id.likeTv).setOnClickListener(object : NoDoubleClick() {
            // adapterPosition is read at tap time, so it gives the row's current place in the list
            // rather than its place when bound.
            override fun myOnSingleClick(v: View) {
                if (mContext is DynamicDetailActivity) {
                    (mContext as DynamicDetailActivity).commentLike(item, holder.adapterPosition)
                }
            }
        })
    }

    companion object {
        var like = 1
    }

    init {
        // mContext is assigned first because both drawables are loaded from its resources.
        mContext = context
        likeNormal = mContext.resources.getDrawable(R.drawable.ic_like_normal)
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect = mContext.resources.getDrawable(R.drawable.ic_like_select)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
    }
}
