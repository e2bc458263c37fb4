/*
 * Gson-mapped library folder; models holds its LibraryFile entries and, having no annotation, is
 * read from the JSON key "models".
 */
package com.android.develop.bean

import com.google.gson.annotations.SerializedName

class LibraryFolder(
    @SerializedName("FolderId") var folderId: String = "",
    @SerializedName("FileNum") var fileNum: Int = 0,
    @SerializedName("IsCollect") var isCollect: Boolean = false,
    @SerializedName("FolderName") var folderName: String = "",
    var models: MutableList<LibraryFile> = mutableListOf(),
)
