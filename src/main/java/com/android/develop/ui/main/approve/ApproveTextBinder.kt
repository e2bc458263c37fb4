/*
 * Binds an ApproveText item into the item_approve_text row layout, copying its title and content
 * into two text views.
 */
package com.android.develop.ui.main.approve

import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.ApproveText
import com.android.zjctools.base.AppItemBinder

class ApproveTextBinder : AppItemBinder<ApproveText>() {

    override fun onBindView(holder: AppHolder, item: ApproveText) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // A null content is shown as an empty string.
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = item.content ?: ""

    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_approve_text
    }

}
