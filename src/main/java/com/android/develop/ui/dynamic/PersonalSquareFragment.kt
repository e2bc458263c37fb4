/*
 * Shows one staff member's posts as a paged, pull-to-refresh list. init wires the refresh and
 * load-more gestures, sets up the adapter, then makes the first request. Every request goes
 * through loadData, whose success passes the flattened posts to bindListData and switches
 * load-more by cHasMore. A row click either updates a like or collect and redraws that row, or
 * opens the post detail.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.bean.PersonHome
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import kotlinx.android.synthetic.main.frag_personal_square.*
import java.util.HashMap

class PersonalSquareFragment : AppFragment() {

    companion object{
        @JvmStatic
        fun newInstance(id:String) = PersonalSquareFragment().apply {
            arguments = Bundle().apply {
                putString("id",id)
            }
        }
    }

    override fun layoutId() = R.layout.frag_personal_square

    override fun init() {
        // Refresh calls resetRequest before loadData and load-more does not. Both indicators are
        // finished on a fixed 500 delay, not when the response arrives.
        squareRefresh.setOnRefreshListener {
            it.finishRefresh(500)
            resetRequest()
            loadData()
        }
        squareRefresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }
        initRecycle()
        loadData()
    }

    private fun initRecycle(){
        val dynamicBinder = DynamicBinder(mContext)
        cAdapter.register(Dynamic::class.java,dynamicBinder)

        cAdapter.setItems(cItems)
        squareRecycle.adapter = cAdapter

        (squareRecycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // like passes 1 and collect passes 2 to likeCollect, and each redraws only the clicked row
        // when its callback runs.
        dynamicBinder.setOnItemClickListener { type, item, adapterPosition ->
            when(type){
                DynamicBinder.like->{
                    DynamicUtils.likeCollect(mContext, 1, item) { cAdapter.notifyItemChanged(adapterPosition) }
                }
                DynamicBinder.collect->{
                    DynamicUtils.likeCollect(mContext, 2, item) { cAdapter.notifyItemChanged(adapterPosition) }
                }
                DynamicBinder.normal->{
                    Router.goDynamicDetail(mContext,item.postsId,"square")
                }
            }
        }

    }

    private fun loadData(isShowDialog:Boolean = false){
        val map = HashMap<String,Any>()
        map["Type"] = 2
        map["PageIndex"] = page
        map["PageSize"] = limit
        // A missing argument sends an empty StaffId rather than failing.
        map["StaffId"] = arguments?.getString("id") ?: ""
        HttpUtils.getInstance().postMap(mContext,
                "api/WebForum/GetPersonalHomepageList",
                map,
                object : MyStringCallBack<PageResult<PersonHome>>(mContext, isShowDialog) {
                    override fun onSuccess(result: PageResult<PersonHome>) {
                        // Each PersonHome has its own Posts list, and these are joined in order.
                        // For example, two items with 3 and 2 posts bind 5 rows.
                        bindListData(result.items.flatMap { it.Posts }, result.totalItemCount)
                        squareRefresh.setEnableLoadMore(cHasMore)
                    }
                })
    }
}
