/*
 * Shows one person's forum posts as a paged list that supports pull-to-refresh and load-more, with
 * the person's id read from the fragment arguments. init wires the two refresh listeners, sets up
 * the adapter and then requests the first page. Each request posts to GetForumPostsList with Type
 * 1, the current page, the page size and StaffId. The response is passed to bindListData, and
 * cHasMore then decides whether load-more stays on. Like and collect taps update the post through
 * DynamicUtils and redraw only that row; a plain tap opens the post detail.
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
 * 个人主页-圈子
 *
 */
class PersonalCircleFragment : AppFragment() {
    // -1 means no module filter. Nothing in this class changes it and the modular click branch is
    // empty, so ModularId is never sent.
    private var mSelectedModularId = -1// 模块id

    companion object {
        @JvmStatic
        fun newInstance(id: String): PersonalCircleFragment {
            // The id is kept in the arguments Bundle rather than a field, so it survives fragment
            // recreation. loadData sends it as StaffId.
            return PersonalCircleFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

    override fun init() {
        questionRefresh.setOnRefreshListener {
            // The spinner closes after 500 ms whether or not the request has finished or
            // succeeded.
            it?.finishRefresh(500)// 刷新完成,500毫秒
            // resetRequest runs before loadData, so the refresh request is built from the paging
            // state that resetRequest leaves.
            resetRequest()
            loadData()
        }
        questionRefresh.setOnLoadMoreListener {
            it?.finishLoadMore(500)// 加载完成,500毫秒
            loadData()
        }
        // The adapter is registered and attached before the first loadData, so bindListData has a
        // list to fill when the response arrives.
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
        // page and limit are inherited paging fields, so successive load-more calls send whatever
        // page value they hold at that moment.
        params["PageIndex"] = page// 页面
        params["PageSize"] = limit// 条数
        // A missing id argument sends an empty StaffId instead of omitting the key.
        params["StaffId"] = arguments?.getString("id") ?: ""
        HttpUtils.getInstance().postMap(mContext, "api/WebForum/GetForumPostsList", params, object :
            MyStringCallBack<PageResult<Dynamic>>(mContext, isShowDialog) {

            override fun onSuccess(result: PageResult<Dynamic>) {
                bindListData(result.items, result.totalItemCount)
                // Load-more is switched on or off after every successful page, from the total
                // count that bindListData received.
                questionRefresh.setEnableLoadMore(cHasMore)
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.frag_personal_question
    }

}
