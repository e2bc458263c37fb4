/*
 * Binds one Circle to a topic chip: the name prefixed with "#", plus a selected or unselected
 * outline and text color chosen by isSelect.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.Circle
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

/**
 * 话题列表绑定器
 *
 */
class CircleBinder(context: Context)
    : AppItemBinder<Circle>() {
    init {
        mContext = context
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_topic
    }

    /**
     * Background and color are set on every bind, so a recycled view never keeps the previous
     * item's selection style.
     */
    override fun onBindView(holder: AppHolder, item: Circle) {
        holder.itemView.findViewById<TextView>(R.id.topPicTv).setText("#" + item.CircleName)
        holder.itemView.findViewById<TextView>(R.id.topPicTv).setBackgroundResource(if (item.isSelect) R.drawable.shape_con12_stoke_main else R.drawable.shape_con12_stoke_f3)
        holder.itemView.findViewById<TextView>(R.id.topPicTv).setTextColor(ZColor.byRes(if(item.isSelect) R.color.app_theme_color else R.color.zGray9))
    }
}
