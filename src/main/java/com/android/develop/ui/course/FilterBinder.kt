/*
 * Binds one FilterLevel row in which every visual depends on isSelect. A selected row gets the
 * theme-colored title, a visible check image and a white background. An unselected row gets a gray
 * title, no image and a light gray background.
 */
package com.android.develop.ui.course

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.FilterLevel
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

class FilterBinder(context: Context) : AppItemBinder<FilterLevel>(context) {

    override fun loadItemLayoutId(): Int {
        return R.layout.item_filter
    }

    /**
     * Each branch sets all three views, so a recycled view never keeps the previous item's
     * selected look.
     */
    override fun onBindView(holder: AppHolder, item: FilterLevel) {
        holder.itemView.findViewById<TextView>(R.id.filterTitle).text = item.name
        holder.itemView.findViewById<TextView>(R.id.filterTitle).setTextColor(
            ZColor.byRes(
                if (item.isSelect)
                    R.color.app_theme_color
                else
                    R.color.gray3
            )
        )
        holder.itemView.findViewById<ImageView>(R.id.filterSelectIv).visibility =
            if (item.isSelect) View.VISIBLE else View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.filterRv).setBackgroundColor(
            ZColor.byRes(
                if (item.isSelect)
                    R.color.white
                else
                    R.color.grayf1
            )
        )
    }
}
