/*
 * Shows a paged list of forum posts, filtered by the condition field, with tabs that switch
 * between the recommend and latest filters. Pull-to-refresh, tab switches and the
 * "EVENT_DYNAMIC_REFRESH" event call resetRequest before loadData, while load-more calls loadData
 * alone, so it continues from the base fragment's page. Each response goes to bindListData, which
 * decides whether load-more stays enabled. Like and collect taps go through DynamicUtils and
 * redraw only the tapped row.
 */
package com.android.develop.ui.dynamic

import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import com.android.zjctools.utils.ZColor
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_square.*

class SquareFragment : AppLazyFragment() {

   /**
   * 1 推荐(推荐是综合排序（综合热门与最新选取排序）)
   * 2 最新
   * 3 我参与的
   * 4 关注的
   */
    var condition: Int = 2

    override fun initView() {
        squareRefresh.setOnRefreshListener {
            // The indicator closes after 500 ms without waiting for the request, so it does not
            // show whether the load succeeded.
            it.finishRefresh(500)
            resetRequest()
            loadData()
        }
        squareRefresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }
        //我参与的
        squareMyPartTake.setOnClickListener(object :NoDoubleClick(){
            override fun myOnSingleClick(v: View) {
                Router.goMyPartTake(mContext,"square")
            }
        })
        //综合
        squareRecommendTv.setOnClickListener {
            if (condition == 1)return@setOnClickListener
            condition = 1
            resetRequest()
            loadData()
        }
        squareRecommendTv.setOnClickListener {
            switchCondition(1)
        }
        //最新
        squareLastTv.setOnClickListener {
            switchCondition(2)
        }
        initRecycle()
    }

    // Returns early when the tab is already active, so repeated taps send no request. Otherwise it
    // restyles both tabs so only the active one gets the theme background and white text, then
    // reloads with the loading dialog. For example, switchCondition(1) while condition is 2 turns
    // the recommend tab white and the latest tab gray.
    private fun switchCondition(con:Int){
         if (condition == con)return
            condition = con
            squareRecommendTv.setTextColor(if (condition == 1) ZColor.byRes(R.color.white) else ZColor.byRes(R.color.zGray6))
            squareLastTv.setTextColor(if (condition == 2) ZColor.byRes(R.color.white) else ZColor.byRes(R.color.zGray6))

            squareRecommendTv.setBackgroundResource(if (condition == 1) R.drawable.shape_con14_app_theme_ else R.drawable.shape_con14_grayc_stoke)
            squareLastTv.setBackgroundResource(if (condition == 2) R.drawable.shape_con14_app_theme_ else R.drawable.shape_con14_grayc_stoke)
            resetRequest()
            loadData(true)
    }


    override fun initData() {
        loadData(true)
        //发一条圈子动态刷新
        LiveEventBus.get("EVENT_DYNAMIC_REFRESH", String::class.java).observe(this) {
            // The elvis operator binds before ==, so a null payload becomes "" and is ignored.
            // Only the exact value "square" triggers a reload.
            if (it?:"" == "square"){
                resetRequest()
                loadData()
            }
        }

    }

    override fun layoutId(): Int {
        return R.layout.frag_square
    }


    private fun initRecycle() {
        val binder = DynamicSquareBinder(mContext)
        cAdapter.register(Dynamic::class.java, binder)
        cAdapter.items = cItems
        squareRecycle.adapter = cAdapter
        (squareRecycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binder.setOnItemClickListener { action, item, pos ->
            if (action == DynamicSquareBinder.like){//点赞
                likeCollect(1, item, pos);
            }else if (action == DynamicSquareBinder.collect){//收藏
                likeCollect(2, item, pos)
            }else if (action == DynamicSquareBinder.normal){//正常点击
                Router.goDynamicDetail(mContext,item.postsId,"square")
            }
        }
    }

    /**
     * 点赞/收藏
     */
    private fun likeCollect(type: Int, dynamic: Dynamic, pos: Int) {
        DynamicUtils.likeCollect(mContext, type, dynamic, commonCallBack = object : CommonCallBack<Boolean> {
            override fun callBack(any: Boolean?) {
                // The row at pos is redrawn whatever value the callback delivers, including null.
                cAdapter.notifyItemChanged(pos)
            }
        })
    }

    /**
     * 1 推荐(推荐是综合排序（综合热门与最新选取排序）)
     * 2 最新
     * 3 我参与的
     * 4 关注的
     */
    private fun loadData(isShowDialog: Boolean =false) {
        // Type is always 2 here, and FilterType carries the current tab, which this fragment only
        // sets to 1 or 2. PageIndex and PageSize come from the base fragment's paging state.
        val map = HashMap<String, @JvmSuppressWildcards Any?>()
        map["Type"] = 2
        map["FilterType"] = condition
        map["PageIndex"] = page
        map["PageSize"] = limit
        HttpUtils.getInstance().postMap(
            mContext,
            "api/WebForum/GetForumPostsList",
            map,
            object : MyStringCallBack<PageResult<Dynamic>>(mContext,isShowDialog) {
                override fun onSuccess(result: PageResult<Dynamic>) {
                    // cHasMore is read only after bindListData has taken this page and the total
                    // item count.
                    bindListData(result.items, result.totalItemCount)
                    //设置控制加载更多
                    squareRefresh.setEnableLoadMore(cHasMore)
                }

            })
    }
}
