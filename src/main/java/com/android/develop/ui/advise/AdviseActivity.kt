/*
 * Shows the list of message notice types fetched from the server, reloading it every time the
 * screen resumes. initData registers the binder for MessageTypeInfo and gives the adapter the
 * typeInfos list. getData refills that same list in place and notifies the adapter, so the request
 * must never swap in a new list object.
 */
package com.android.develop.ui.advise

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.MessageTypeInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import kotlinx.android.synthetic.main.activity_advise.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 我的消息通知界面
 */
class AdviseActivity : AppActivity() {

    var binder: AdviseBinder? = null
    var typeInfos: ArrayList<MessageTypeInfo> = ArrayList()
    var mAdapter = MultiTypeAdapter()

    override fun initUI() {
        centerTitleView.text = "通知"
    }

    override fun initData() {
        binder = AdviseBinder(typeInfos, mActivity)
        mAdapter.register(MessageTypeInfo::class.java,binder!!)
        // The adapter keeps a reference to typeInfos itself, which is why getData clears and
        // refills this list rather than assigning a new one.
        mAdapter.items = typeInfos
        recycleView.adapter = mAdapter
    }

    override fun layoutId(): Int {
        return R.layout.activity_advise
    }

    override fun onResume() {
        super.onResume()
        // Fetching here instead of once in initData refreshes the types each time the user comes
        // back to this screen.
        getData()
    }

    /**
     * 获取消息类型列表
     */
    private fun getData(){
        HttpUtils.getInstance()
            .getNoneParam(mActivity,"api/AppMessage/GetNoticeTypeList",object : MyStringCallBack<ArrayList<MessageTypeInfo>>(mActivity,false){
                override fun onSuccess(result: ArrayList<MessageTypeInfo>?) {
                    if (mActivity==null||mActivity.isFinishing){
                        return
                    }
                    // Clearing before the null check means a null result empties the list instead
                    // of leaving the previous types on screen.
                    typeInfos.clear()
                    if (result!=null){
                        typeInfos.addAll(result)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
    }

}
