/*
 * Sends shared lookup requests through the HttpUtils singleton and handles each reply in a
 * MyStringCallBack's onSuccess, so nothing is returned directly. Results are saved as JSON through
 * SPManager, passed to a CommonCallBack, or written into lists the caller supplies. A null result
 * is ignored in every case.
 */
package com.android.develop.http

import android.content.Context
import com.android.develop.bean.Area
import com.android.develop.bean.BaseDataResult
import com.android.develop.bean.BaseInfo
import com.android.develop.bean.Region
import com.android.develop.bean.RegionResult
import com.android.develop.callBack.CommonCallBack
import com.android.develop.common.SPManager
import com.google.gson.Gson

object CommonRequest {

    fun getBaseData(context: Context) {
        HttpUtils.getInstance().postNoneParam(context, "api/AppMeta/GetAppDropDownList", object : MyStringCallBack<BaseDataResult?>(context, false) {
            override fun onSuccess(result: BaseDataResult?) {
                if (null != result) {
                    // Only a non-null result is serialized and saved, so a null reply saves
                    // nothing.
                    SPManager.getInstance().saveBaseData(Gson().toJson(result))
                }
            }
        })
    }

    //在职人员调岗类型
    fun getSwitchPositionData(context: Context, commonCallBack: CommonCallBack<List<BaseInfo>>) {
        HttpUtils.getInstance().postNoneParam(context, "api/Meta/GetEmployeeEnterType", object : MyStringCallBack<List<BaseInfo?>?>(context, false) {
            override fun onSuccess(result: List<BaseInfo?>?) {
                if (null != result) {
                    // filterNotNull turns [a, null, b] into [a, b] to fit the non-null callback
                    // type; a null list never reaches the callback.
                    commonCallBack.callBack(result.filterNotNull())
                }
            }
        })
    }

    //入职类型
    fun loadPositionTypeData(context: Context, commonCallBack: CommonCallBack<List<BaseInfo>>) {
        HttpUtils.getInstance().postNoneParam(context, "api/Meta/GetJobTypeList", object : MyStringCallBack<List<BaseInfo?>?>(context, false) {
            override fun onSuccess(result: List<BaseInfo?>?) {
                if (null != result) {
                    commonCallBack.callBack(result.filterNotNull())
                }
            }
        })
    }

    //加载区域列表
    fun getRegions(context: Context, saleRegions: MutableList<Region>, serviceRegions: MutableList<Region>) {
        HttpUtils.getInstance().getNoneParam(context, "api/WebRegion/GetRegionAllList", object : MyStringCallBack<RegionResult>(context, false) {
            override fun onSuccess(result: RegionResult?) {
                if (null != result) {
                    // The lists are cleared only on a non-null result, so a null reply leaves the
                    // old contents. Each list then starts with a synthetic "全部" region.
                    saleRegions.clear()
                    saleRegions.add(Region("全部", "", arrayListOf(Area("全部"))))
                    result.pRegion?.forEach {
                        // This mutates the returned regions, putting a "全部" area at index 0 of
                        // each sub-area list.
                        it.sRegionAll.add(0, Area("全部"))
                    }
                    // orEmpty means a null pRegion leaves only the "全部" entry.
                    saleRegions.addAll(result.pRegion.orEmpty())

                    serviceRegions.clear()
                    serviceRegions.add(Region("全部", "", arrayListOf(Area("全部"))))
                    result.servicePRegion?.forEach {
                        it.sRegionAll.add(0, Area("全部"))
                    }
                    serviceRegions.addAll(result.servicePRegion.orEmpty())
                }
            }
        })
    }

    /**
     * id follows a defaulted parameter, so callers that omit downKey must pass id by name. The
     * reply is ignored.
     */
    fun notifyDownload(context: Context, downKey: String = "CourseID", id: String) {
        HttpUtils.getInstance().postOneParam(context, "api/WebOffLine/AddDownloadCount", downKey, id, object : MyStringCallBack<Any?>(context, false) {
            override fun onSuccess(result: Any?) {
            }
        })
    }
}
