/*
 * Binds one folder-name entry of the trail, colouring the entry whose folderId equals the stored
 * current id with the theme colour and the rest gray.
 */
package com.android.develop.ui.library

import com.android.develop.R
import com.android.develop.bean.LibraryFolder
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

import kotlinx.android.synthetic.main.item_library_folder_name.view.*

class LibraryFolderNameBinder(currentFoldrId: String) : AppItemBinder<LibraryFolder>() {

    var mCurrentFoldrId = currentFoldrId

    override fun loadItemLayoutId() = R.layout.item_library_folder_name

    // Changing the id can recolour every row, so the whole adapter is refreshed.
    fun setFolderId(folderId: String) {
        mCurrentFoldrId = folderId
        adapter.notifyDataSetChanged()
    }

    override fun onBindView(holder: AppHolder, t: LibraryFolder) {
        holder.itemView.libraryFolderNameTv.setTextColor(
            ZColor.byRes(if (mCurrentFoldrId == t.folderId) R.color.app_theme_color else R.color.zGray6)
        )
        // A null or empty name shows a placeholder.
        holder.itemView.libraryFolderNameTv.text = if (t.folderName ?: "" == "") "未知" else t.folderName
    }
}
