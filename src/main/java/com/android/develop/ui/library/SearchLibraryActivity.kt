/*
 * Searches library files by keyword and file type and shows the results as pages from a POST
 * endpoint. Several actions all lead to loadFile, usually after resetRequest: the keyboard's
 * search key, tapping a history chip, pull to refresh, load more, changing the type tab, and an
 * "event_library_refresh" bus event. These share the searchWords, selectType and page state. Past
 * keywords are kept in historyList, saved as a JSON string through SPManager, and drawn as chips
 * by setHistorySearch after each successful load.
 */
package com.android.develop.ui.library

import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.bean.LibraryFile
import com.android.develop.bean.PageResult
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.EdittextUtils
import com.android.develop.utils.SoftKeyUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZDialogUtils
import com.android.zjctools.widget.ZPileLayout
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import me.drakeet.multitype.MultiTypeAdapter

class SearchLibraryActivity : AppActivity() {

    lateinit var mAdapter: AppFragmentPagerAdapter

    override fun layoutId(): Int {
        return R.layout.activity_search_library
    }

    /**
     * The highlighted type tab. Its fileType is sent as SearchType, so it must be set in initUI
     * before any click or load reads it.
     */
    lateinit var selectType: LibraryFile
    var searchWords = ""
    /**
     * Keywords are ordered oldest first, capped at ten by the editor handler, and read from and
     * written back to preferences as a JSON array.
     */
    var historyList = ArrayList<String>()
    /**
     * Each entry is both a tab row and the SearchType source. The codes don't follow display
     * order: Excel sends 6 and the video tab sends 5.
     */
    var searchTypes = arrayListOf(
        LibraryFile(suffix = "全部", fileType = 1, isSelect = true),
        LibraryFile(suffix = "PDF", fileType = 2),
        LibraryFile(suffix = "PPT", fileType = 3),
        LibraryFile(suffix = "Word", fileType = 4),
        LibraryFile(suffix = "Excel", fileType = 6),
        LibraryFile(suffix = "视频", fileType = 5),
        LibraryFile(suffix = "图片", fileType = 7)
    )

    override fun initUI() {
        setTopTitle("搜索", R.color.gray3)
        // This is assigned before the tab list is built, because the tab click handler compares
        // against selectType, and reading a lateinit before assignment throws.
        selectType = searchTypes[0]
        selectType.isSelect = true
        val history: String = SPManager.getInstance().libraryHistorySearch
        if (!TextUtils.isEmpty(history)) {
            // Gson parses the stored JSON array into an untyped list. The cast holds because the
            // editor handler writes this value from historyList.
            historyList.addAll(Gson().fromJson(history, ArrayList::class.java) as ArrayList<String>)
        }
        Z5497Workaround.assistActivity(this)
        initListRecycle()
        this.initSearchTypeRecycle()
        this.setHistorySearch()
        // The history panel is hidden when nothing is saved. After a load, it is toggled by
        // whether any results came back instead.
        findViewById<ConstraintLayout>(R.id.historyCv).visibility =
            if (historyList.size == 0) View.GONE else View.VISIBLE
        findViewById<SmartRefreshLayout>(R.id.searchLibraryRefresh).setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh(500)
            // Refresh restarts the paging state, while load more skips resetRequest so paging
            // carries on from where it was.
            resetRequest()
            loadFile()
        }
        findViewById<SmartRefreshLayout>(R.id.searchLibraryRefresh).setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishLoadMore(500)
            loadFile()
        }
        EdittextUtils.bindClear(findViewById<EditText>(R.id.evInput), findViewById<ImageView>(R.id.searchClearIv), {})
        findViewById<EditText>(R.id.evInput).setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = v!!.text.toString()
                    if (text.trim() == "") {
                        showToast("请输入关键词")
                        return true
                    }

                    //搜索
                    searchWords = v.text.toString()
                    resetRequest()
                    loadFile()
                    SoftKeyUtils.hideSoftKey(mActivity, findViewById<EditText>(R.id.evInput))
                    // A keyword already in history is neither moved nor added again, so entries
                    // keep their first-use order.
                    if (historyList.size > 0 && historyList.contains(searchWords)) {
                        return true
                    }
                    //保存搜索记录
                    if (searchWords.trim() != "" && historyList.size < 10) {
                        //小于10条   直接添加
                        historyList.add(searchWords)
                    } else {
                        //已满10条   移除第一条   再添加
                        if (searchWords.trim() != "") {
                            historyList.removeAt(0)
                            historyList.add(searchWords)
                        }
                    }

                    // History is only persisted here. The chips on screen are rebuilt later, when
                    // a load succeeds and calls setHistorySearch.
                    val json = Gson().toJson(historyList)
                    SPManager.getInstance().putLibraryHistorySearch(json)
                    return true
                }
                return false
            }
        })
    }

    private fun initSearchTypeRecycle() {
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.librarySearchTypeRecycle).layoutManager = manager
        val binder = SearchLibraryTypeBinder()
        val adapter = MultiTypeAdapter().apply {
            items = searchTypes
            register(LibraryFile::class.java, binder)
        }
        findViewById<RecyclerView>(R.id.librarySearchTypeRecycle).adapter = adapter

        // Tapping the tab that is already selected returns early, so the same query is not sent
        // again.
        binder.setOnItemClickListener { action, data, position ->
            if (selectType.fileType == data.fileType) {
                return@setOnItemClickListener
            }
            for (file in searchTypes) {
                file.isSelect = false
            }
            data.isSelect = true
            selectType = data

            // A full refresh is needed because two rows change: the old tab loses its highlight
            // and the new one gains it.
            adapter.notifyDataSetChanged()
            resetRequest()
            loadFile()
        }
    }

    /**
     * Rebuilds every chip from historyList, clearing the pile first so repeated calls don't
     * duplicate chips. It also rebinds the delete button each time.
     */
    fun setHistorySearch() {
        findViewById<ImageView>(R.id.historyDeleteIv).setOnClickListener {
            // Confirming empties both the list and the stored string, then calls this method again
            // to clear the chips.
            mDialog = ZDialogUtils.showSelectDialog(mActivity, "", "是否确定清空历史搜索") {
                historyList.clear()
                SPManager.getInstance().putLibraryHistorySearch("")
                setHistorySearch()
            }
        }
        findViewById<ZPileLayout>(R.id.historyZv).removeAllViews()
        if (historyList.size == 0) {
            return
        }
        for (history in historyList) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.layout_library_history_search, null)
            view.findViewById<TextView>(R.id.libraryHistoryTv).text = history
            view.findViewById<TextView>(R.id.libraryHistoryTv).setOnClickListener {
                // A chip fills the input and searches directly without saving history, since the
                // word is already in the list.
                searchWords = history
                findViewById<EditText>(R.id.evInput).setText(history)
                resetRequest()
                loadFile()
            }
            findViewById<ZPileLayout>(R.id.historyZv).addView(view)
        }
    }

    var binder: LibraryBinder? = null

    fun initListRecycle() {
        binder = LibraryBinder(1)
        // The rows are registered on cAdapter and cItems. The success callback later checks cItems
        // to decide whether the history panel shows.
        cAdapter.register(LibraryFile::class.java, binder!!)
        cAdapter.items = cItems
        findViewById<RecyclerView>(R.id.searchLibraryRecycle).adapter = cAdapter
    }

    override fun initData() {
        // The current query is re-run from the start whenever this event is posted. Before any
        // keyword is entered, loadFile ignores it.
        LiveEventBus.get("event_library_refresh", Boolean::class.java)
            .observe(this) {
                resetRequest()
                loadFile()
            }
    }

    private fun loadFile() {
        // Nothing is requested until a keyword exists. Until then, refresh, load more, tab changes
        // and bus events have no effect.
        if (searchWords == "") {
            return
        }
        val parmas = HashMap<String, Any>()
        parmas["KeyWords"] = searchWords
        parmas["PageIndex"] = page
        // Pages hold 20 items. The page index comes from the shared paging state that resetRequest
        // and load more work on.
        parmas["PageSize"] = 20
        parmas["SearchType"] = selectType.fileType
        HttpUtils.getInstance().postMap(
            mActivity,
            "api/WebMiniMustFolderName/GetSearchList",
            parmas,
            object : MyStringCallBack<PageResult<LibraryFile>>(mActivity) {
                override fun onSuccess(data: PageResult<LibraryFile>) {
                    bindListData(data.items, data.totalItemCount)
                    findViewById<SmartRefreshLayout>(R.id.searchLibraryRefresh)
                        .setEnableLoadMore(cHasMore)
                    // The history panel reappears when the query found nothing and hides when
                    // results are listed.
                    findViewById<ConstraintLayout>(R.id.historyCv).visibility =
                        if (cItems.size == 0) View.VISIBLE else View.GONE
                    setHistorySearch()
                }
            })
    }
}
