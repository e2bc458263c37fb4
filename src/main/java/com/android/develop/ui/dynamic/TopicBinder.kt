/*
 * Binds one Topic into an item_topic row, showing its TalkName prefixed with "#" and styling the
 * row by isSelect.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import com.android.develop.R
import com.android.develop.bean.Topic
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor
import kotlinx.android.synthetic.main.item_topic.view.*

class TopicBinder(context: Context) : AppItemBinder<Topic>() {

    init {
        mContext = context
    }

    override fun onBindView(holder: AppHolder, item: Topic) {
        holder.itemView.topPicTv.text = "#${item.TalkName}"
        // Background and text color both follow isSelect. Selected topics get the stoke_main shape
        // and the app theme color, and all others get the stoke_f3 shape and zGray9.
        holder.itemView.topPicTv.setBackgroundResource(
            if (item.isSelect) R.drawable.shape_con12_stoke_main
            else R.drawable.shape_con12_stoke_f3
        )
        holder.itemView.topPicTv.setTextColor(
            ZColor.byRes(
                if (item.isSelect) R.color.app_theme_color
                else R.color.zGray9
            )
        )
    }


    override fun loadItemLayoutId(): Int = R.layout.item_topic
}
