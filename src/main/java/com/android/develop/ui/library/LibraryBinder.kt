/*
 * Binds a LibraryFile into an item layout that contains both a column view and a card view, and
 * shows only one of them. mShowType 1 shows the column layout and 2 shows the card layout; any
 * other value hides both. switchType only changes the field, so rows already on screen show the
 * new layout only after the adapter rebinds them.
 */
package com.android.develop.ui.library

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.develop.R
import com.android.develop.bean.LibraryFile
import com.android.develop.utils.LibraryUtils
import com.android.zjctools.base.AppItemBinder

class LibraryBinder : AppItemBinder<LibraryFile> {
    var mShowType: Int = 0
    var isCollectFragment: Boolean = false

    constructor(showType: Int, isCollectFragment: Boolean = false) {
        mShowType = showType
        this.isCollectFragment = isCollectFragment
    }


    override fun loadItemLayoutId(): Int {
        return R.layout.item_library
    }

    fun switchType(showType: Int) {
        mShowType = showType
    }

    override fun onBindView(
        holder: AppHolder,
        item: LibraryFile
    ) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.libraryColumnCv).visibility = if (mShowType == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ConstraintLayout>(R.id.libraryCardCv).visibility = if (mShowType == 2) View.VISIBLE else View.GONE
        LibraryUtils.setImageSource(item.fileType, holder.itemView.findViewById(R.id.libraryColumnIv))
        LibraryUtils.setImageSource(item.fileType, holder.itemView.findViewById(R.id.libraryCardIv))
        holder.itemView.findViewById<TextView>(R.id.libraryColumnTitleTv).text = item.fileName
        holder.itemView.findViewById<TextView>(R.id.libraryColumnCardTv).text = item.fileName
        // A null fileSize becomes an empty string, leaving the date followed by a trailing space.
        holder.itemView.findViewById<TextView>(R.id.libraryColumnTimeTv).text = "${item.date} ${item.fileSize ?: ""}"

        holder.itemView.findViewById<TextView>(R.id.libraryColumnTitleTv).run {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        holder.itemView.findViewById<TextView>(R.id.libraryColumnCardTv).run {
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        holder.itemView.findViewById<ImageView>(R.id.libraryColumnCollectIv).visibility = if (item.isCollect == true) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.libraryCardCollectIv).visibility = if (item.isCollect == true) View.VISIBLE else View.GONE
        // In the favourites list every item would be marked as collected, so the collect icons are
        // hidden there regardless of isCollect.
        if (isCollectFragment){
            holder.itemView.findViewById<ImageView>(R.id.libraryColumnCollectIv).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.libraryCardCollectIv).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // A fileType 9 item inside LibraryFolderActivity is passed to the item listener with
            // code 3 and the adapter position. Every other click opens a file preview.
            if (holder.itemView.context is LibraryFolderActivity && item.fileType == 9) {
                mOnItemClickListener?.onClick(3, item, holder.adapterPosition)
            } else {
                LibraryUtils.goPreviewFile(holder.itemView.context, item)
            }
        }
    }
}
