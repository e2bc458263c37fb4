/*
 * Binds one comment row in two modes: a load-more row that shows allCommentCount with a
 * theme-coloured arrow, or a comment whose author prefix is shaded.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.QuestionComment
import com.android.develop.utils.SpanStringUtils
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

class QuestionCommentBinder(context: Context,//评论数量
    var allCommentCount:Int):AppItemBinder<QuestionComment>(){

    /**
     * Loaded once in init. Its bounds are set to its minimum size because setCompoundDrawables
     * draws nothing without bounds.
     */
    var moreArrow:Drawable

    init {
        mContext = context
        moreArrow = mContext.resources.getDrawable(R.drawable.ic_arrow_app_theme)
        moreArrow.setBounds(0, 0, moreArrow.minimumWidth, moreArrow.minimumHeight)
    }

    override fun onBindView(holder: AppHolder, item: QuestionComment) {
        // Gray is reset on every bind, so a recycled view that last showed the load-more row loses
        // its theme colour.
        holder.itemView.findViewById<TextView>(R.id.commentTv).setTextColor(ZColor.byRes(R.color.zGray9))
        if(item.isLoadMore){
            holder.itemView.findViewById<TextView>(R.id.commentTv).setTextColor(ZColor.byRes(R.color.app_theme_color))
            holder.itemView.findViewById<TextView>(R.id.commentTv).setCompoundDrawables(null, null, moreArrow, null)
            holder.itemView.findViewById<TextView>(R.id.commentTv).text = "查看全部${allCommentCount}条回答"
        }else{
            // Clears any arrow left over from a recycled load-more row.
            holder.itemView.findViewById<TextView>(R.id.commentTv).setCompoundDrawables(null, null, null, null)
            // Only the prefix is recoloured. For Name "ab" the range is 0 to 3, which covers the
            // name and the full-width colon.
            val spanString = SpanStringUtils.getSpanString(ZColor.byRes(R.color.zGray6),item.Name +"："+item.DetailsText,0,(item.Name +"：").length)
            holder.itemView.findViewById<TextView>(R.id.commentTv).text = spanString
        }
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_question_comment
    }
}
