/*
 * Lists the clock-in tasks for a chosen year and month in two sections, pending and done, and
 * starts clock-in for a tapped task. getDatas posts the selected year and month, and setViews
 * rebuilds mItems so that each section is a header row followed by its task rows. Tapping a task
 * with action 2 runs this chain: initLocal checks GPS, getPermission requests permissions,
 * getLatLon gets a location, and Router.goClock receives the coordinates. year and month are
 * shared by showDate and getDatas, clickTask carries the tapped task to getLatLon, and
 * isGoClockIng is cleared in onStart.
 */
package com.android.develop.ui.clockin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.util.Log

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.ClickInResult
import com.android.develop.bean.ClickTask
import com.android.develop.bean.ClickTitleBean
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.ZDateYearMonthWindow
import com.android.develop.utils.BDLocationUtils
import com.android.develop.utils.DateTimeUtils
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.utils.ZToast

import kotlinx.android.synthetic.main.activity_clock_in.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ClockInActivity : AppActivity() {

    var mClockInBinder: ClockInBinder? = null
    var mClockTitleBinder: ClockInTitleBinder? = null
    var mAdapter = MultiTypeAdapter()
    /**
     * year and month start at the current date and form the query that getDatas sends. showDate
     * replaces them.
     */
    var year = DateTimeUtils.currentYear()
    var month = DateTimeUtils.currentMonth()
    var mItems = Items()

    override fun initUI() {
        getCenterTitleView().text = "打卡"
        mRefreshLayout.setOnRefreshListener {
            getDatas()
            // The refresh indicator closes after a fixed delay of 500, whether or not the request
            // has returned.
            mRefreshLayout.finishRefresh(500)
        }
    }

    override fun initData() {
        // Pads single-digit months, so month 5 in 2024 shows as "2024-05".
        var mon = if (month < 10) "0$month" else month.toString()
        tvTime.text = "$year-$mon"
        mClockInBinder = ClockInBinder(mActivity)
        mClockTitleBinder = ClockInTitleBinder(mActivity)
        // Each item class is mapped to its own binder, so the adapter draws tasks and headers
        // differently.
        mAdapter.register(ClickTask::class.java, mClockInBinder!!)
        mAdapter.register(ClickTitleBean::class.java, mClockTitleBinder!!)
        // Placeholder headers with zero counts are shown until the first response arrives.
        mItems.add(ClickTitleBean("未完成签到任务0", false))
        mItems.add(ClickTitleBean("已完成签到任务0", true))
        mAdapter.items = mItems
        recycleView.adapter = mAdapter

        // Only action 2 starts clock-in. Other actions are ignored.
        mClockInBinder?.setOnItemClickListener { action, item, position ->
            if (action == 2) {
                initLocal(item!!)
            }
        }
        rvSelectTime.setOnClickListener {
            showDate()
        }
        getDatas()
    }

    private val PRIVATE_CODE = 1315 //开启GPS权限

    /**
     * Holds the tapped task until the location callback in getLatLon reads its Id.
     */
    var clickTask: ClickTask? = null
    private fun initLocal(item: ClickTask) {
        clickTask = item
        //1、获取位置管理器
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        //2、检查GPS定位是否开启
        val providers = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // With GPS off, this opens the location settings and stops. onActivityResult reacts only
        // to request code 2, so coming back from settings does not resume clock-in and the task
        // must be tapped again.
        if (!providers) {
            //没有可用的位置提供器，弹出Toast提示开启位置信息
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            startActivityForResult(intent, PRIVATE_CODE)
            ZToast.create().showNormal("请先开启位置信息")
            return
        } else {
            //已开启
            getPermission()
        }
    }

    var isGoClockIng = false
    private fun getLatLon() {
        BDLocationUtils(object : BDLocationUtils.LocationResultListener {
            override fun setLocalResult(latitude: Double, longitude: Double) {
                // Once a location result has navigated, later results are ignored until onStart
                // clears the flag.
                if (isGoClockIng) return
                isGoClockIng = true
                Log.e("tkaro", "lat:$latitude longitude:$longitude")
                Router.goClock(mActivity, clickTask!!.Id, 2, latitude, longitude)

            }

        }).start()
    }

    override fun onStart() {
        super.onStart()
        // Coming back to this screen allows a new clock-in navigation.
        isGoClockIng = false
    }

    private fun getPermission() {
        val permissions = arrayListOf(
                ZPermissionBean(Manifest.permission.CAMERA, "拍照权限", "请允许我们访问相机权限")
                , ZPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写手机存储", "请允许我们访问手机存储权限")
                , ZPermissionBean(Manifest.permission.ACCESS_FINE_LOCATION, "定位", "请允许使用进行网络定位")
                , ZPermissionBean(Manifest.permission.ACCESS_COARSE_LOCATION, "GPS", "请允许使用GPS"))
        // A rejected permission does nothing. Only a complete grant goes on to request a location.
        ZPermission.getInstance(mActivity)
                .setPermissionList(permissions)
                .requestPermission(object : ZPermission.PCallback {
                    override fun onReject() {
                    }

                    override fun onComplete() {
                        getLatLon()
                    }
                })
    }

    /**
     * 设置页面数据
     */
    fun setViews(unClocks: ArrayList<ClickTask>?, historys: ArrayList<ClickTask>?) {
        // Rebuilds the list from scratch. For example, 3 pending and 2 done tasks give 7 rows: a
        // header, 3 tasks, a header, 2 tasks.
        mItems.clear()
        if (unClocks != null) {
            mItems.add(ClickTitleBean("未打卡任务${unClocks.size}", false))
            mItems.addAll(unClocks)
        } else {
            mItems.add(ClickTitleBean("未打卡任务0", false))
        }
        if (historys != null) {
            // Done tasks are flagged isFinish before they reach ClockInBinder.
            historys.forEach {
                it.isFinish = true
            }
        }
        if (historys != null) {
            mItems.add(ClickTitleBean("已打卡任务${historys.size}", true))
            mItems.addAll(historys)
        } else {
            // A null list still gets a header, with a count of zero.
            mItems.add(ClickTitleBean("已打卡任务0", true))
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun getDatas() {
        HttpUtils.getInstance().postTwoParam(mActivity, "api/AppFace/QuerySignInList", "Year", year.toString(), "Month", month.toString(), object : MyStringCallBack<ClickInResult>(mActivity) {
            override fun onSuccess(result: ClickInResult?) {
                // A null response clears both sections instead of keeping the old rows.
                if (result == null) {
                    setViews(arrayListOf(), arrayListOf())
                } else {
                    setViews(result.CurSignIn, result.HistoryList)
                }

            }


        })
    }

    private fun showDate() {
        var mon = if (month < 10) "0$month" else month.toString()
        // Opens at the first day of the selected month. The callback string is split on "-", so
        // "2023-7" sets year 2023 and month 7 and shows "2023-07".
        val window = ZDateYearMonthWindow(mActivity as Activity, "$year-$mon-01", "2020-06-01") { dates ->
            try {
                if (dates.contains("-")) {
                    val list = dates.split("-")
                    year = list[0].toInt()
                    month = list[1].toInt()
                    var mon = if (month < 10) "0$month" else month.toString()
                    tvTime.text = "$year-$mon"
                    getDatas()
                }

            } catch (e: Exception) {
                // If the picked value cannot be parsed, the screen falls back to the current month
                // and reloads.
                year = DateTimeUtils.currentYear()
                month = DateTimeUtils.currentMonth()
                var mon = if (month < 10) "0$month" else month.toString()
                tvTime.text = "$year-$mon"
                getDatas()

            }
        }
        window.show()
    }

    override fun layoutId(): Int {
        return R.layout.activity_clock_in
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 2 reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            getDatas()
        }
    }
}
