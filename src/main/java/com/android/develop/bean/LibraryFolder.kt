package com.android.develop.bean

/**
 * Folder with its files in models. Unlike LibraryFile, it is not Parcelable.
 */
class LibraryFolder(
    var FolderId: String = "",
    var FileNum: Int = 0,
    var IsCollect: Boolean = false,
    var FolderName: String = "",
    var models: MutableList<LibraryFile> = mutableListOf(),
)
