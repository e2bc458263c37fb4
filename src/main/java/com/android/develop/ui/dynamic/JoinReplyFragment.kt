/*
 * Shows a paged list of the user's own replies for one forum section, chosen by an int type passed
 * in through newInstance. initView reads the type and wires pull-to-refresh and load-more,
 * initRecycle registers JoinReplyBinder on the shared adapter, and initData makes the first load
 * and subscribes to a refresh event. Every load goes through loadData, which posts the current
 * page to the server and hands the items and total count to bindListData. Refresh, the event and a
 * successful delete all call resetRequest before loadData, but load-more does not, so it continues
 * from the current page.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.MyDynamicReply
import com.android.develop.bean.MyDynamicReplyResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.zjctools.widget.dialog.ZPDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 我回复的
 */
class JoinReplyFragment : AppLazyFragment() {

    /**
     * 1 selects the square section; any other value is treated as the question section in both the
     * detail route and the request.
     */
    var dynamicType = 1 //  1 订阅广场 2话题问答


    var binder: JoinReplyBinder? = null


    companion object {
        @JvmStatic
        fun newInstance(dynamicType: Int) =
            JoinReplyFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", dynamicType)
                }
            }
    }

    override fun layoutId(): Int {
        return R.layout.frag_recycleview
    }

    override fun initView() {
        // arguments must have been set, as newInstance does; without them the !! throws.
        dynamicType = arguments!!.getInt("type", 1)
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener { refreshLayout ->
                resetRequest()
                loadData()
                refreshLayout.finishRefresh(500)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnLoadMoreListener { refreshLayout ->
                refreshLayout.finishLoadMore(500)
                loadData()
            }
        initRecycle()
    }

    private fun initRecycle() {
        binder = JoinReplyBinder(mContext, dynamicType)
        cAdapter.items = cItems
        cAdapter.register(MyDynamicReply::class.java, binder!!)
        // Action 0 opens the post's detail page for the matching section; action 1 asks for
        // confirmation before deleting the reply.
        binder!!.setOnItemClickListener { action, item, position ->
            when (action) {
                0 -> {
                    Router.goDynamicDetail(
                        mContext,
                        "" + item.postsId,
                        if (dynamicType == 1) "square" else "question"
                    )
                }
                1 -> {
                    showDeleteDialog(item)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = cAdapter
    }

    override fun initData() {
        loadData(true)
        LiveEventBus.get("EVENT_DYNAMIC_REFRESH", String::class.java)
            .observe(this) {
                resetRequest()
                loadData()
            }
    }

    private fun showDeleteDialog(item: MyDynamicReply) {
        mDialog = ZPDialog(mContext, ZPDialog.Type.SELECT)
        mDialog.setMessage("确定要删除该条回复吗？")
        mDialog.setConfirmClick {
            deleteComment(item.commentId.toString())
        }
        mDialog.show()
    }


    private fun loadData(isDialog: Boolean = false) {
        val params = HashMap<String, Any>()
        params["PageIndex"] = page
        params["PageSize"] = limit
        // The server's type codes run the other way: section 1 sends "2" and anything else sends
        // "1".
        params["Type"] = if (dynamicType == 1) "2" else "1"

        HttpUtils.getInstance().postMap(mContext, "api/WebForum/GetMyCommentPostsResult", params,
            object : MyStringCallBack<MyDynamicReplyResult>(mContext, isDialog) {

                override fun onSuccess(data: MyDynamicReplyResult?) {
                    data?.apply {
                        bindListData(Items, TotalItemCount)
                        // cHasMore is read only after bindListData has received the total count,
                        // and the view may already be gone when the response arrives, hence the
                        // safe calls.
                        view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            ?.setEnableLoadMore(cHasMore)
                    }
                }

            })
    }


    private fun deleteComment(id: String) {
        HttpUtils.getInstance().postOneParam(mContext, "api/WebForum/DeleteReplyPosts", "CommentId", id,
            object : MyStringCallBack<Any>(mContext, true) {

                override fun onSuccess(data: Any?) {
                    resetRequest()
                    loadData()
                }

            })
    }
}
