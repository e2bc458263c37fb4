/*
 * Displays one library folder's contents as a list or three-column grid, with a horizontal trail
 * of the folders opened on the way to it. Every navigation goes through loadFolderDetail: the
 * intent id, a folder-name tap inside an item, a trail tap, pull-to-refresh, a sort change, a
 * refresh event and the back key. It fetches the folder with the current sort order. On success it
 * updates the header, the item list and the trail. The back key steps up the trail before leaving
 * the screen.
 */
package com.android.develop.ui.library

import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.LibraryFile
import com.android.develop.bean.LibraryFolder
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.LibraryUtils
import com.android.zjctools.utils.ZDimen
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.activity_library_folder.*

import me.drakeet.multitype.MultiTypeAdapter

class LibraryFolderActivity : AppActivity() {

    var binder: LibraryBinder? = null
    var folderNameBinder: LibraryFolderNameBinder? = null
    /**
     * Id of the folder last loaded successfully; it is set only in the success callback, so a
     * failed request leaves it on the previous folder.
     */
    var currentFolderId: String = ""
    var showType = 1     //1:list  2:grid
    /**
     * Sort order sent to the server as showType; it toggles between 1 and 2 and is persisted
     * through SPManager.
     */
    var sortType = 2

    var currentLibraryFolder = LibraryFolder()
    private val mFolderNameAdapter = MultiTypeAdapter()
    /**
     * Trail of visited folders, ordered from the first opened to the one shown; after each
     * successful load it is replaced by a truncated copy.
     */
    private var libraryFileFollows = mutableListOf<LibraryFolder>()

    override fun layoutId() = R.layout.activity_library_folder

    override fun initUI() {
        // The saved sort is read before setIconResource so that the sort icon matches it.
        sortType = SPManager.getInstance().librarySort
        setIconResource()
        libraryFileFollows.clear()
        currentFolderId = intent.getStringExtra("id") ?: ""
        initRecycle()
        loadFolderDetail(currentFolderId)
        initFolderListRecycle()
        mLibraryRefresh.setOnRefreshListener {
            it.finishRefresh(500)
            loadFolderDetail(currentFolderId)
        }

        showTypeIv.setOnClickListener {
            showType = if (showType == 1) 2 else 1
            setIconResource()
            // Only the presentation changes here, so no reload is needed; setRecycleManager swaps
            // the layout manager and tells the binder the new mode.
            setRecycleManager()
        }
        sortTimeIv.setOnClickListener {
            sortType = if (sortType == 1) 2 else 1
            setIconResource()
            SPManager.getInstance().putLibrarySort(sortType)
            // Listeners elsewhere can follow the new order, while this screen reloads itself on
            // the next line.
            LiveEventBus.get<Boolean>("event_switch_library_sort").post(true)
            loadFolderDetail(currentFolderId)
        }
        librarySearchIv.setOnClickListener {
            Router.go(mActivity, SearchLibraryActivity::class.java)
        }
        libraryCollectIv.setOnClickListener {
            currentLibraryFolder?.let { folder ->
                val libraryFile = LibraryFile(
                    folderId = folder.folderId,
                    fileType = 9,
                    isCollect = folder.isCollect
                )
                // When the handler completes, the flag is read back from libraryFile.isCollect,
                // with null treated as false; posting event_library_refresh also triggers this
                // activity's own observer in initData, which reloads the current folder.
                LibraryUtils.handleCollect(mActivity, libraryFile) {
                    currentLibraryFolder?.isCollect = libraryFile.isCollect ?: false
                    libraryCollectIv.setImageResource(
                        if (currentLibraryFolder!!.isCollect) R.drawable.ic_library_collect
                        else R.drawable.ic_library_un_collect
                    )
                    LiveEventBus.get<Boolean>("event_library_refresh").post(true)
                }
            }
        }
    }

    private fun initFolderListRecycle() {
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        folderListRecycle.layoutManager = manager
        // The binder gets the starting id so the first trail entry can be highlighted; later loads
        // update it through setFolderId.
        folderNameBinder = LibraryFolderNameBinder(currentFolderId)
        mFolderNameAdapter.items = libraryFileFollows
        mFolderNameAdapter.register(LibraryFolder::class.java, folderNameBinder!!)
        folderListRecycle.adapter = mFolderNameAdapter
        // Tapping the highlighted folder does nothing; any other entry is loaded, and the success
        // callback cuts the trail back to it.
        folderNameBinder?.setOnItemClickListener { action, t, position ->
            if (currentFolderId == t.folderId)
                return@setOnItemClickListener
            loadFolderDetail(t.folderId)
        }
    }

    private fun setIconResource() {
        showTypeIv.setImageResource(
            if (showType == 1) R.drawable.ic_sort_card else R.drawable.ic_sort_list
        )
        LibraryUtils.setSortIcon(sortType, sortTimeIv)
    }

    fun initRecycle() {
        binder = LibraryBinder(showType, isCollectFragment = false)
        cAdapter.register(LibraryFile::class.java, binder!!)
        cAdapter.items = cItems
        libraryRecycleView.adapter = cAdapter
        binder?.setOnItemClickListener { type, t, position ->
            // 3: the folder name of an item was clicked
            if (type == 3) {
                // Elvis binds tighter than ==, so a null id and an empty id both end up at the
                // toast.
                if (t.folderId ?: "" == "") {
                    showToast("文件夹id不存在")
                    return@setOnItemClickListener
                }
                if (currentFolderId == t.folderId) return@setOnItemClickListener
                loadFolderDetail(t.folderId ?: "")
            }
        }
        setRecycleManager()
    }

    private fun setRecycleManager() {
        binder?.switchType(showType)
        // List mode uses 15dp side margins; grid mode uses 8dp margins with three columns.
        val params = libraryRecycleView.layoutParams as RelativeLayout.LayoutParams
        if (showType == 1) {
            libraryRecycleView.layoutManager = LinearLayoutManager(mActivity)
            params.leftMargin = ZDimen.dp2px(15)
            params.rightMargin = ZDimen.dp2px(15)
            cAdapter.notifyDataSetChanged()
        } else {
            params.leftMargin = ZDimen.dp2px(8)
            params.rightMargin = ZDimen.dp2px(8)
            libraryRecycleView.layoutManager = GridLayoutManager(mActivity, 3)
            cAdapter.notifyDataSetChanged()
        }
        // Reassigning layoutParams makes the view apply the changed margins.
        libraryRecycleView.layoutParams = params
    }

    override fun initData() {
        // Reloads the current folder whenever event_library_refresh is posted, including by the
        // collect handler above.
        LiveEventBus.get("event_library_refresh", Boolean::class.java).observe(this) {
            loadFolderDetail(currentFolderId)
        }
    }

    private fun loadFolderDetail(folderId: String) {
        resetRequest()
        showLoading()
        // Posts the folder id as ID and sortType as showType.
        HttpUtils.getInstance().postTwoParam(
            mActivity, "api/WebMiniMustFolderName/GetFolderDetailList", "ID", folderId,
            "showType", sortType.toString(), object : MyStringCallBack<LibraryFolder?>(mActivity, false) {
                // On failure only the dialog changes, so the screen and the trail stay on the
                // previous folder.
                override fun onError() {
                    super.onError()
                    dismissDialog()
                }

                override fun onSuccess(folder: LibraryFolder?) {
                    dismissDialog()
                    // A null result leaves all state untouched.
                    if (folder != null) {
                        currentFolderId = folderId
                        fileCountTv.text = "文档数量：${folder.fileNum}"
                        bindListData(folder.models, folder.fileNum)
                        libraryFileName.text = folder.folderName ?: ""
                        libraryCollectIv.setImageResource(
                            if (folder.isCollect) R.drawable.ic_library_collect
                            else R.drawable.ic_library_un_collect
                        )
                        currentLibraryFolder = folder
                        // Example: with trail [A, B, C], tapping A makes addLibraryFolderFollow
                        // replace A at index 0, indexOf returns 0, and the loop keeps only [A].
                        // Loading a new folder D appends it, so its index is the last and nothing
                        // is dropped.
                        addLibraryFolderFollow(folder)
                        val list = mutableListOf<LibraryFolder>()
                        val index = libraryFileFollows.indexOf(currentLibraryFolder)
                        for (i in libraryFileFollows.indices) {
                            if (i <= index) {
                                list.add(libraryFileFollows[i])
                            }
                        }
                        // The trail is now a new list object, so the adapter must be pointed at it
                        // again before notifying.
                        libraryFileFollows = list
                        mFolderNameAdapter.items = libraryFileFollows
                        folderNameBinder?.setFolderId(currentFolderId)
                        mFolderNameAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Every entry with the same folderId is replaced in place by the fresh object; the folder is
     * appended only when no entry matches.
     */
    fun addLibraryFolderFollow(libraryFolder: LibraryFolder) {
        var isExist = false
        if (libraryFileFollows.size > 0) {
            for (pos in libraryFileFollows.indices) {
                if (libraryFileFollows[pos].folderId == libraryFolder.folderId) {
                    isExist = true
                    libraryFileFollows[pos] = libraryFolder
                }
            }
        }
        if (!isExist) libraryFileFollows.add(libraryFolder)
    }

    override fun onBackPressed() {
        // Example: with trail [A, B, C], back removes C and loads B, and that load keeps [A, B].
        // With one entry or none, the activity closes normally.
        if (libraryFileFollows.size > 1) {
            libraryFileFollows.removeAt(libraryFileFollows.size - 1)
            val folderId = libraryFileFollows[libraryFileFollows.size - 1].folderId
            loadFolderDetail(folderId ?: "")
        } else {
            super.onBackPressed()
        }
    }
}
