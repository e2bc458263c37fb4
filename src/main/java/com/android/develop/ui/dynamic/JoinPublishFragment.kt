/*
 * Lists the user's joined or published forum posts page by page, with like, collect, open and
 * delete actions coming from DynamicBinder clicks. It relies on state from AppLazyFragment: page,
 * limit, cItems, cAdapter, cHasMore, mDialog, resetRequest and bindListData. initView reads the
 * list type and wires refresh and load-more. initData loads the first page and reloads whenever
 * EVENT_DYNAMIC_REFRESH is posted. A successful like, collect or delete sets isOperate, and
 * onDestroy then posts that same event.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import com.android.zjctools.widget.dialog.ZPDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class JoinPublishFragment : AppLazyFragment() {
    /**
     * Set after a like, collect or delete completes; onDestroy reads it to decide whether to
     * broadcast a refresh.
     */
    var isOperate = false
    //1 我参与  2 我发布
    var dynamicType = 1
    var binder: DynamicBinder? = null
    override fun initView() {
        // Throws if the fragment was built without arguments; newInstance always supplies them,
        // and a missing key falls back to 1.
        dynamicType = arguments!!.getInt("type", 1)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
            this.setOnRefreshListener {
                resetRequest()
                loadData()
                it.finishRefresh(500)
            }
            this.setOnLoadMoreListener {
                it.finishLoadMore(500)
                // Load-more skips resetRequest, so it continues from the current paging state
                // instead of starting over.
                loadData(false)
            }
        }
        initRecycle()
    }

    private fun initRecycle() {
        binder = DynamicBinder(mContext, true)
        cAdapter.items = (cItems)
        cAdapter.register(Dynamic::class.java, binder!!)
        binder!!.setOnItemClickListener { type, item, pos ->
            if (type == DynamicBinder.Companion.like) {
                likeCollect(1, item, pos)
            } else if (type == DynamicBinder.Companion.collect) {
                likeCollect(2, item, pos)
            } else if (type == DynamicBinder.Companion.normal) {
                // Posts with type 2 open as "square", and all other types open as "question".
                Router.goDynamicDetail(mContext, item.postsId, if (item.type == 2) "square" else "question")
            } else if (type == DynamicBinder.Companion.delete) {
                showDeleteDialog(item)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = cAdapter
        // The cast expects the RecyclerView's default animator. With change animations off,
        // notifyItemChanged after a like or collect redraws the row without a change cross-fade.
        val itemAnimator: SimpleItemAnimator = requireView().findViewById<RecyclerView>(R.id.recycleView).itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
    }

    /**
     * @param type 1 点赞 2 收藏
     */
    private fun likeCollect(type: Int, item: Dynamic, pos: Int) {
        // Only the touched row is redrawn, and only from DynamicUtils' completion callback.
        DynamicUtils.likeCollect(mContext, type, item) {
            cAdapter.notifyItemChanged(pos)
            isOperate = true
        }
    }

    private fun showDeleteDialog(item: Dynamic) {
        mDialog = ZPDialog(mContext, ZPDialog.Type.SELECT)
        mDialog.setConfirmClick { deletePosts(item) }
        // The prompt calls type 1 a Q&A and any other type a post.
        mDialog.setMessage("确定要删除该条${if (item.type == 1) "问答" else "帖子"}吗？")
        mDialog.show()
    }

    override fun initData() {
        loadData(true)
        // The observer is bound to this fragment's lifecycle, so reloads stop once it is
        // destroyed.
        LiveEventBus.get("EVENT_DYNAMIC_REFRESH", String::class.java).observe(this) {
            resetRequest()
            loadData()
        }
    }

    private fun loadData(isDialog: Boolean = false) {
        val json = HashMap<String, Any>()
        json["PageIndex"] = page
        json["PageSize"] = limit
        // The server's codes are the reverse of dynamicType: joined (1) sends "2", and published
        // (2) sends "1".
        json["Type"] = if (dynamicType == 1) "2" else "1" //1是我发布的 ，2 是我参与的
        HttpUtils.getInstance().postMap(mContext, "api/WebForum/GetMyPostsList", json, object : MyStringCallBack<PageResult<Dynamic>>(mContext, isDialog) {
            override fun onSuccess(result: PageResult<Dynamic>?) {
                // A reply that arrives after the view is gone is dropped.
                if (view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout) == null) return
                result?.let {
                    bindListData(it.items, it.totalItemCount)
                    (view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))?.setEnableLoadMore(cHasMore)
                }
            }
        })
    }

    /**
     * 删除帖子
     */
    private fun deletePosts(info: Dynamic) {
        // This is a GET request, with the post id appended to the path.
        HttpUtils.getInstance().getNoneParam(mContext, "api/WebForum/DeleteForumPosts/" + info.postsId,
            object : MyStringCallBack<Any?>(mContext, true) {
                override fun onSuccess(result: Any?) {
                    isOperate = true
                    // After a delete the list reloads with the same steps the refresh listener
                    // uses.
                    resetRequest()
                    loadData()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isOperate) {
            // Joined lists (1) broadcast "square", and all others broadcast "question".
            LiveEventBus.get<String>("EVENT_DYNAMIC_REFRESH").post(if (dynamicType == 1) "square" else "question")
        }
    }

    override fun layoutId() = R.layout.frag_recycleview
    companion object {
        /**
         * Creates a post list fragment for the given dynamic type.
         */
        @JvmStatic
        fun newInstance(dynamicType: Int): JoinPublishFragment {
            val fragment = JoinPublishFragment()
            val args = Bundle().apply {
                putInt("type", dynamicType)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
