/*
 * Draws one tab of the search screen's horizontal file-type list, styled from the item's isSelect
 * flag.
 */
package com.android.develop.ui.library

import android.view.View
import android.widget.TextView

import com.android.develop.R
import com.android.develop.bean.LibraryFile
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

class SearchLibraryTypeBinder : AppItemBinder<LibraryFile>() {
    override fun loadItemLayoutId(): Int {
        return R.layout.item_library_search_type
    }

    /**
     * A selected tab gets 14sp dark text and a visible underline. Others get 12sp lighter text,
     * with the underline INVISIBLE rather than GONE so each tab keeps its size. A null suffix
     * shows as empty text.
     */
    override fun onBindView(holder: AppItemBinder.AppHolder, item: LibraryFile) {
        if (item.isSelect) {
            holder.itemView.findViewById<TextView>(R.id.searchTypeTitleTv).textSize = 14f
            holder.itemView.findViewById<TextView>(R.id.searchTypeTitleTv).setTextColor(ZColor.byRes(R.color.gray3))
        } else {
            holder.itemView.findViewById<TextView>(R.id.searchTypeTitleTv).textSize = 12f
            holder.itemView.findViewById<TextView>(R.id.searchTypeTitleTv).setTextColor(ZColor.byRes(R.color.zGray6))
        }
        holder.itemView.findViewById<View>(R.id.searTypeLineV).visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.searchTypeTitleTv).text = item.suffix ?: ""
    }
}
