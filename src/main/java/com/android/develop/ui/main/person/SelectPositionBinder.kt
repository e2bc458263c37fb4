/*
 * Draws one Position row in item_series. Parent rows show dealerTypeName and other rows show
 * jobName. A selected row is bold in the theme colour; an unselected row is gray.
 */
package com.android.develop.ui.main.person

import android.graphics.Typeface
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.Position
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

class SelectPositionBinder @JvmOverloads constructor(var isParent: Boolean = false) :
    AppItemBinder<Position>() {
    var mIsParent = isParent
    override fun onBindView(holder: AppItemBinder.AppHolder, item: Position) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = if (isParent) item.dealerTypeName else item.jobName
        // The style is set back to normal on every bind because rows are reused, and a bold face
        // left from a selected item would otherwise stay.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).setTypeface(null, Typeface.NORMAL)
        if (item.select) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ZColor.byRes(R.color.app_theme_color))
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTypeface(null, Typeface.BOLD)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(ZColor.byRes(R.color.gray3))
        }
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_series
    }
}
