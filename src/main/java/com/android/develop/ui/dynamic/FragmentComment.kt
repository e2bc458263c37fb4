/*
 * Shows a paged list of comments for one post, fetched from the forum comment-details endpoint.
 * newInstance stores the post id and type in the arguments, and initData reads them before loading
 * page 1. Pull-to-refresh goes back to page 1, and load-more asks for the current pageIndex.
 * getComments sends the request, and its success callback hands the items to setInfos. setInfos
 * edits mCommentInfos, the same list object the adapter holds, then shows or hides the empty-state
 * text and redraws the list.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.CommentInfo
import com.android.develop.bean.CommentResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import me.drakeet.multitype.MultiTypeAdapter

class FragmentComment : AppLazyFragment() {
    /**
     * Blocks overlapping requests. It is set in getComments and cleared by the callbacks of the
     * latest request.
     */
    var isLoading = false
    // Identifies the latest request; replies from older requests are ignored.
    private var requestSeq = 0
    /**
     * When this is 1, the request also sends State=1; any other value leaves State out.
     */
    var mType = 0
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var pageIndex = 1 // 初始页码
    /**
     * initRecycleComment gives this exact list to the adapter, so setInfos changes it in place and
     * notifies the adapter; assigning a new list here would leave the adapter showing the old one.
     */
    var mCommentInfos = arrayListOf<CommentInfo>()
    var mId = ""

    override fun initView() {
        initRecycleComment()
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
            this.setOnLoadMoreListener {
                getComments(false)
                // The load-more spinner is closed after 500 ms whether or not the request has
                // returned.
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(500)
            }
            this.setOnRefreshListener {
                // Clearing the flag lets a refresh start even while an older request is pending;
                // the new sequence number then makes that older reply be ignored.
                isLoading = false
                pageIndex = 1
                getComments(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(500)
            }
        }
    }

    private fun initRecycleComment() {
        val binder = CommentBinder(mContext)
        adapter.register(CommentInfo::class.java, binder)
        adapter.items = mCommentInfos
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
    }

    override fun initData() {
        mId = arguments?.getString("id") ?: ""
        mType = arguments?.getInt("type") ?: 0
        getComments(true)
    }

    private fun setInfos(infos: List<CommentInfo>?) {
        // A reply that arrives after the activity is gone or finishing is dropped before any view
        // is touched.
        if (activity == null || requireActivity().isFinishing) return
        // Page 1 replaces the list and later pages append. onSuccess calls this before
        // pageIndex++, so the first reply sees pageIndex 1 and clears; pageIndex then becomes 2
        // and the next load-more appends.
        if (pageIndex == 1) {
            mCommentInfos.clear()
        }
        if (infos != null && infos.size > 0) {
            mCommentInfos.addAll(infos)
        }
        if (mCommentInfos.size == 0) {
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
        }
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter?.notifyDataSetChanged()
    }

    private fun getComments(isShowDialog: Boolean) {
        if (isLoading) {
            return
        }
        isLoading = true
        val seq = ++requestSeq
        val map = HashMap<String, Any>()
        map["PageIndex"] = pageIndex
        map["PageSize"] = 20
        map["PostsId"] = mId
        if (mType == 1) {
            map["State"] = 1
        }
        HttpUtils.getInstance().postMap(mContext,
                "api/WebForum/GetForumPostsCommentDetails", map,
                object : MyStringCallBack<CommentResult?>(mContext, isShowDialog) {
                    override fun onSuccess(result: CommentResult?) {
                        // A stale reply returns early and leaves isLoading alone, because the
                        // newer request owns it.
                        if (seq != requestSeq) return
                        if (result != null && result.Items != null) {
                            // pageIndex only advances on a non-empty page, so an empty page makes
                            // the next load-more ask for the same page again. On page 1 an empty
                            // result still clears the list and shows the empty text.
                            if (result.Items!!.size > 0) {
                                setInfos(result.Items)
                                pageIndex++
                            } else {
                                setInfos(ArrayList())
                            }
                        } else {
                            setInfos(ArrayList())
                        }
                        isLoading = false
                    }

                    override fun onError() {
                        // The base handling runs even for a stale request; only the flag reset is
                        // limited to the latest one.
                        super.onError()
                        if (seq != requestSeq) return
                        isLoading = false
                    }
                })
    }

    override fun layoutId(): Int {
        return R.layout.fragment_comment
    }

    companion object {
        /**
         * Creates a comment list fragment for the given post.
         */
        @JvmStatic
        fun newInstance(postId: String, type: Int): FragmentComment {
            val fragment = FragmentComment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("id", postId)
            fragment.arguments = args
            return fragment
        }
    }
}
