/*
 * Fetches LibraryFile items from the server page by page and shows them either as a vertical list
 * or as a three-column grid. newInstance stores type and sortType in the arguments, and initView
 * reads them back. initView also wires pull-to-refresh and load-more and builds the adapter, then
 * initData sends the first request and listens for a refresh event. switchShowType and
 * switchSortType always store the new value, but they rebuild the layout or reload only once the
 * view exists. Each response goes to bindListData, and load-more is then enabled from cHasMore.
 */
package com.android.develop.ui.library

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.LibraryFile
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.zjctools.utils.ZDimen
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.frag_library.*

class LibraryFragment : AppLazyFragment() {

    // Sent as ListType with every request; a value of 2 also passes true to LibraryBinder.
    var mDataType = 1
    var mShowType = 1// 1:列表。2表格。
    // Sent as showType with every request, not as the list or grid mode held in mShowType.
    var mSortType = 1

    var binder:LibraryBinder? = null

    companion object {
        @JvmStatic
        fun newInstance(type: Int, sortType: Int): LibraryFragment {
            return LibraryFragment().apply {
                //新建一个Bundle对象
                val bundle = Bundle()
                //往这个bundle中添加我们要传递的数据
                bundle.putInt("type", type)
                bundle.putInt("sortType", sortType)
                //将这个bundle赋值给上面这个fragment。
                arguments = bundle
            }
        }
    }

    override fun initView() {
        mDataType = arguments?.getInt("type", 1) ?: 1
        // A missing sortType falls back to 2, not to the field's initial 1.
        mSortType = arguments?.getInt("sortType", 2) ?: 2
        mLibraryRefresh.setOnRefreshListener {
            // Both handlers close the header or footer after 500 ms whatever the request's
            // outcome.
            it.finishRefresh(500)
            resetRequest()
            loadFile()
        }
        mLibraryRefresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadFile()
        }
        initRecycle()
    }

    fun initRecycle() {
        // The binder takes mShowType as it stands now, so later mode changes must reach it through
        // switchType.
        binder = LibraryBinder(mShowType,mDataType==2)
        cAdapter.register(LibraryFile::class.java,binder!!)
        cAdapter.items = cItems
        libraryRecycleView.adapter = cAdapter
        setRecycleManager()
    }

    override fun initData() {
        loadFile()
        LiveEventBus.get("event_library_refresh", Boolean::class.java).observe(this){
            resetRequest()
            loadFile()
        }
    }


    override fun layoutId(): Int {
        return R.layout.frag_library
    }

    fun switchShowType(showType:Int){
        if (showType == mShowType) return
        mShowType = showType
        // Before the view exists only mShowType is kept; initRecycle reads it when the view is
        // built.
        if (view?.findViewById<View>(R.id.libraryRecycleView)==null) return
        binder?.switchType(mShowType)
        setRecycleManager()
    }


    private fun setRecycleManager() {
        // The cast throws unless the RecyclerView's parent is a RelativeLayout.
        val params = libraryRecycleView.layoutParams as RelativeLayout.LayoutParams
        // For example, showType 1 gives a list with 15dp side margins, and any other value gives a
        // three-column grid with 8dp margins.
        if (mShowType==1){
            libraryRecycleView.layoutManager = LinearLayoutManager(mContext)
            params.leftMargin = ZDimen.dp2px(15)
            params.rightMargin = ZDimen.dp2px(15)
            cAdapter.notifyDataSetChanged()
        }else{
            params.leftMargin = ZDimen.dp2px(8)
            params.rightMargin = ZDimen.dp2px(8)
            libraryRecycleView.layoutManager = GridLayoutManager(mContext,3)
            cAdapter.notifyDataSetChanged()
        }
        libraryRecycleView.layoutParams = params
    }

    fun switchSortType(sortType:Int){
        if (sortType == mSortType) return
        mSortType = sortType
        arguments?.putInt("sortType", sortType)
        // Before the view exists only mSortType and the sortType argument, which initView reads,
        // are stored; the first loadFile from initData sends it.
        if (view?.findViewById<View>(R.id.libraryRecycleView)==null) return
        resetRequest()
        loadFile()
    }

    private fun loadFile(){
        val maps = HashMap<String, Any>()
        maps["ListType"] =  mDataType
        maps["PageIndex"] = page
        maps["PageSize"] = 20
        maps["showType"] = mSortType
        HttpUtils.getInstance().postMap(mContext, "api/WebMiniMustFolderName/GetAllFileList", maps,
            object : MyStringCallBack<PageResult<LibraryFile>>(mContext) {
                override fun onSuccess(result: PageResult<LibraryFile>) {
                    bindListData(result.items,result.totalItemCount)
                    // The view is looked up again because the response may arrive after it is
                    // gone, and then the call is skipped.
                    view?.findViewById<SmartRefreshLayout>(R.id.mLibraryRefresh)?.setEnableLoadMore(cHasMore)
                }
            })
    }
}
