/*
 * Lists the user's certificates from "api/AppPersonal/GetHonourList" in one unpaged request and
 * lets a pull refresh fetch them again. The single certInfos list is shared by reference: it is
 * given to CertBinder and set as the adapter's items. Each response therefore clears and refills
 * it in place and then calls notifyDataSetChanged. An empty-state text is shown whenever the
 * refilled list has no entries.
 */
package com.android.develop.ui.main.mine.certificate

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.CertInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import me.drakeet.multitype.MultiTypeAdapter

class MyCertActivity : AppActivity() {
    /**
     * Stays null until initData builds it, so it cannot be used before then.
     */
    var binder: CertBinder? = null
    var adapter = MultiTypeAdapter()

    var certInfos: ArrayList<CertInfo> = ArrayList()
    override fun layoutId(): Int {
         return R.layout.activity_my_cert
    }

    override fun initUI() {
        centerTitleView.text = "我的认证"
       findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
           getCerts()
           // finishRefresh is called right after the request is started, so the header closes
           // without waiting for the data.
           findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh(500)
       }
    }

    override fun initData() {
        binder = CertBinder(certInfos)
        // The adapter is given the same list object that getCerts mutates, so it sees later
        // refills without being reassigned.
        adapter.items = certInfos
        adapter.register(CertInfo::class.java, binder!!)
        findViewById<RecyclerView>(R.id.recycleViewCerts).adapter = adapter
        getCerts()
    }


    private fun getCerts() {
        HttpUtils.getInstance().getNoneParam(
            mActivity,
            "api/AppPersonal/GetHonourList",
            object : MyStringCallBack<ArrayList<CertInfo>>(mActivity) {
                override fun onSuccess(result: ArrayList<CertInfo>?) {
                    // Skips the update if the activity is gone or finishing, where touching its
                    // views is no longer useful.
                    if (this@MyCertActivity.mActivity ==null|| this@MyCertActivity.mActivity!!.isFinishing)return
                    // Clearing first makes a refresh replace the old rows. A null result leaves
                    // the list empty and shows the empty-state text.
                    certInfos.clear()
                    if (result != null) {
                        certInfos.addAll(result)
                    }
                    findViewById<RecyclerView>(R.id.recycleViewCerts).adapter?.notifyDataSetChanged()
                    if (certInfos.size ==0){
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                    }
                }
            })
    }
}
