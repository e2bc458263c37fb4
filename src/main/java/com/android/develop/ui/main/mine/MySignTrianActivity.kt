package com.android.develop.ui.main.mine

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.SignTrainInfo
import com.android.develop.bean.SignTrainResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.activity_my_sign_trian.*
import me.drakeet.multitype.MultiTypeAdapter

class MySignTrianActivity : AppActivity() {
    var binder: SignTrainBinder? = null

    var isLoading= false
    var adapter= MultiTypeAdapter()
    var mInfos=ArrayList<SignTrainInfo> ()
    var pageIndex=1
    private var requestSeq = 0

    override fun initUI() {
        centerTitleView.text="我的签到记录"

        mRefreshLayout.setOnLoadMoreListener {
            getData(false);
            mRefreshLayout.finishLoadMore(500);
        }

        mRefreshLayout.setOnRefreshListener {
            // Cleared before the guard so a refresh is never blocked, and page 1 makes setInfos
            // replace the list instead of appending. Bumping requestSeq makes any older response
            // be ignored.
            requestSeq++
            isLoading = false
            pageIndex = 1
            getData(true);
            mRefreshLayout.finishRefresh(500);
        }

        initRecycleView()
    }

    private fun initRecycleView() {
        adapter.run {
            setItems(mInfos)
            // The adapter and binder share mInfos, so in-place clear/addAll plus
            // notifyDataSetChanged is enough.
            binder = SignTrainBinder(mInfos)
            register(SignTrainInfo::class.java, binder!!)
        }
        recycleViewTrains.run {
            adapter=this@MySignTrianActivity.adapter
        }
    }

    override fun layoutId(): Int {
       return R.layout.activity_my_sign_trian
    }

    override fun initData() {
        getData(true);
    }

    internal fun setInfos(infos: List<SignTrainInfo>?) {
        // The response can arrive after the screen is closing; the views are left alone then.
        if (mActivity == null || mActivity!!.isFinishing) return
        // Page 1 replaces the list; later pages append.
        if (pageIndex == 1)  mInfos.clear()

        if (infos != null && infos.size > 0) mInfos.addAll(infos)

        if (mInfos.size == 0) tvEmpty.visibility = View.VISIBLE
        else tvEmpty.visibility = View.GONE

        recycleViewTrains.adapter?.notifyDataSetChanged()
        if (pageIndex == 1 && mInfos.size > 0) {
            recycleViewTrains.scrollToPosition(0)
        }
    }


    /**
     * 获取我的签到记录
     */
    private fun getData(isShowDialog: Boolean) {
        // Drops a call while a request is in flight, so a load-more fired mid-request is ignored;
        // a pull-to-refresh clears the flag first and supersedes it. Both callbacks below clear the
        // flag unless a refresh superseded the request.
        if (isLoading) return

        isLoading = true
        val seq = requestSeq
        val map= HashMap<String, Any>()
        map["PageIndex"]=pageIndex
        map["PageSize"]=20
        HttpUtils.getInstance().postMap(mActivity,"api/AppPersonal/GetCourseSignInList",map,object :
            MyStringCallBack<SignTrainResult>(mActivity, isShowDialog) {
            override fun onSuccess(result: SignTrainResult?) {
                if (seq != requestSeq) return
                if (result != null && result.Items != null && result.Items.size > 0) {
                    setInfos(result.Items)
                    // Advanced only after a non-empty page, so an empty page is requested again on
                    // the next load-more.
                    pageIndex++
                } else {
                    setInfos(ArrayList())
                }
                isLoading = false
            }

            override fun onError() {
                super.onError()
                if (seq != requestSeq) return
                isLoading = false
            }
        })
    }



}
