/*
 * Shows one offline training plan, fetched by the "plan_id" extra. The response fills the title,
 * time range, site, instructor avatar and names, and a list of material files. initData builds the
 * adapter around materialInfos before getDetail starts the request. setView later refills that
 * same list in place and notifies the adapter, so the list must keep its identity. A null result
 * leaves the screen untouched.
 */
package com.android.develop.ui.course

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.DownLineDetailResult
import com.android.develop.bean.DownLineFileInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class PlanDetailActivity : AppActivity() {
    /**
     * The adapter is given this exact instance in initData, and setView mutates it rather than
     * replacing it.
     */
    var materialInfos: ArrayList<DownLineFileInfo> = arrayListOf()
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var binder: DownLoadBinder? = null
    override fun layoutId(): Int {
        return R.layout.activity_plan_detail
    }

    override fun initUI() {
        // The top bar title is blanked; the plan name goes into tvTitle instead.
        centerTitleView.text = ""
    }

    override fun initData() {
        binder = DownLoadBinder(mActivity)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        adapter.register(DownLineFileInfo::class.java, binder as ItemViewBinder<DownLineFileInfo, *>)
        adapter.items = materialInfos
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter//材料列表
        // The request starts only after the adapter is attached, so the notify in setView always
        // has an adapter to update.
        getDetail()
    }

    private fun setView(result: DownLineDetailResult) {
        mActivity?.let {
            // A response that arrives after the activity began finishing is ignored.
            if (!it.isFinishing) {
                findViewById<TextView>(R.id.tvTitle).text = result.COURSE_NAME ?: ""
                findViewById<TextView>(R.id.tvTime).text =
                    result.s_StartTime + "- " + result.s_EndTime
                findViewById<TextView>(R.id.tvPlanContent).text =
                    result.SITE_NAME ?: "未找到相关场地"
                IMGLoader.loadAvatar(findViewById(R.id.ivAvatar), result.FACE_AVATAR)
                findViewById<TextView>(R.id.tvChName).text =
                    result.INSTRUCTOR_STAFF_NAME ?: ""
                findViewById<TextView>(R.id.tvEngName).text =
                    result.INSTRUCTOR_STAFF_ENNAME ?: ""
                // Cleared before filling, so a null FileList leaves the materials list empty.
                materialInfos.clear()
                if (result.FileList != null) {
                    materialInfos.addAll(result.FileList)
                }
                adapter.notifyDataSetChanged()//材料列表
            }
        }
    }

    private fun getDetail() {
        HttpUtils.getInstance().getOneParam(
            mActivity, "api/AppOffLine/GetTrainingPlanByID",
            "TrainingPlanID", intent.getStringExtra("plan_id"),
            object : MyStringCallBack<DownLineDetailResult>(mActivity) {
                override fun onSuccess(result: DownLineDetailResult?) {
                    result?.let {
                        setView(it)
                    }

                }
            })
    }
}
