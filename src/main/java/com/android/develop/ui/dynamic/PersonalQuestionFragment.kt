/*
 * Lists a staff member's Q&A posts in pages, with refresh and load-more handled by the list's
 * refresh layout. The staff id comes from the arguments set by newInstance and is sent with Type
 * 1, the page index and the page size. Refresh resets paging and reloads; load-more requests the
 * next page; both close their spinners after a fixed 500 ms. Results go through bindListData, and
 * cHasMore switches load-more on or off. Taps on like or collect update the post and redraw its
 * row, and a plain tap opens the detail page.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle

import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils

import kotlinx.android.synthetic.main.frag_personal_question.*

/**
 * 个人主页-问答
 *
 */
class PersonalQuestionFragment : AppFragment() {
    // Stays -1 for the fragment's lifetime in the shown code, so the ModularId parameter is
    // skipped in every request.
    private var mSelectedModularId = -1// 模块id

    companion object {
        @JvmStatic
        fun newInstance(id: String): PersonalQuestionFragment {
            // Storing the id in arguments lets the system rebuild the fragment with the same
            // profile.
            return PersonalQuestionFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

    override fun init() {
        questionRefresh.setOnRefreshListener {
            it?.finishRefresh(500)// 刷新完成,500毫秒
            // Paging state is reset before the reload so the refresh does not continue from the
            // last loaded page.
            resetRequest()
            loadData()
        }
        questionRefresh.setOnLoadMoreListener {
            it?.finishLoadMore(500)// 加载完成,500毫秒
            loadData()
        }
        // The list must be bound to the adapter before the first request, because the success
        // callback appends into cItems through bindListData.
        initRecycleDynamic()
        loadData()
    }

    /** 初始化图文混排的动态列表 */
    private fun initRecycleDynamic() {
        val dynamicBinder = DynamicQuestionBinder(mContext)
        cAdapter.register(Dynamic::class.java, dynamicBinder)
        cAdapter.items = cItems
        questionRecycle.adapter = cAdapter
        // 去除重新绑定的闪烁效果
        (questionRecycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        dynamicBinder.setOnItemClickListener { type, dynamic, position ->
            when (type) {
                DynamicQuestionBinder.like -> {
                    //点赞
                    DynamicUtils.likeCollect(mContext, 1, dynamic) { cAdapter.notifyItemChanged(position) }
                }
                DynamicQuestionBinder.collect -> {
                    //收藏
                    DynamicUtils.likeCollect(mContext, 2, dynamic) { cAdapter.notifyItemChanged(position) }
                }
                DynamicQuestionBinder.modular -> {
                    // 模块
                }
                DynamicQuestionBinder.normal -> {
                    // The detail page is opened with the post's postsId and the "question" type
                    // string.
                    Router.goDynamicDetail(mContext, dynamic.postsId, "question")
                }
            }
        }
    }

    /** 数据请求 */
    private fun loadData(isShowDialog: Boolean = false) {
        val params = hashMapOf<String, Any>()
        params["Type"] = 1
        if (mSelectedModularId != -1) {
            params["ModularId"] = mSelectedModularId
        }
        params["PageIndex"] = page// 页面
        params["PageSize"] = limit// 条数
        // An absent id is sent as an empty StaffId.
        params["StaffId"] = arguments?.getString("id") ?: ""
        HttpUtils.getInstance().postMap(mContext, "api/WebForum/GetForumPostsList", params, object :
            MyStringCallBack<PageResult<Dynamic>>(mContext, isShowDialog) {

            override fun onSuccess(result: PageResult<Dynamic>) {
                // totalItemCount is passed along so bindListData can set cHasMore, which the next
                // line uses to enable or stop load-more.
                bindListData(result.items, result.totalItemCount)
                questionRefresh.setEnableLoadMore(cHasMore)
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.frag_personal_question
    }

}
