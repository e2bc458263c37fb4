/*
 * Shows a dealer's HR report summary and opens detail reports from it. init wires the clickable
 * rows, sets the number fonts and back-button visibility, then requests the overview data. A
 * successful response fills the views through setView and records the dealer code that
 * goFormDetail later passes to Router. Until that response arrives mDealerCode is empty, so a tap
 * made earlier opens a detail with no dealer code.
 */
package com.android.develop.ui.main.hrform

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragment
import com.android.develop.bean.ReportInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.ui.main.MainActivity
import kotlinx.android.synthetic.main.frag_hr_form.*

class HRFormFragment : AppFragment() {
    companion object {
        @JvmStatic
        fun newInstance(dealerId: String) = HRFormFragment().apply {
            arguments = Bundle().apply {
                putString("dealer_id", dealerId)
            }
        }
    }

    // Set only from the server response in setView, never from the fragment arguments.
    var mDealerCode = ""

    override fun init() {
        // Each list and row pair opens the same detail type, 1, 2 or 3.
        rvLackDetail.setOnClickListener {
            goFormDetail(1)
        }
        lvLackDetail.setOnClickListener {
            goFormDetail(1)
        }
        rvCertDetail.setOnClickListener {
            goFormDetail(2)
        }
        lvCertDetail.setOnClickListener {
            goFormDetail(2)
        }
        rvLeaveDetail.setOnClickListener {
            goFormDetail(3)
        }
        lvLeaveDetail.setOnClickListener {
            goFormDetail(3)
        }
        zCenterTitle.text = "报表"
        setAliTypeface()

        // Hidden when hosted by MainActivity; in any other host it is shown and closes that
        // activity.
        if (activity is MainActivity) {
            zIvBack.visibility = View.GONE
        } else {
            zIvBack.visibility = View.VISIBLE
        }
        zIvBack.setOnClickListener {
            (mContext as AppActivity).finish()
        }
        getReportData()
    }

    override fun layoutId() = R.layout.frag_hr_form

    private fun setAliTypeface() {
        // One typeface loaded from assets is shared by all six number views.
        val tf = Typeface.createFromAsset(activity?.assets,
                "fonts/Alibaba-PuHuiTi-Bold.otf")
        tvLackNumber.typeface = tf
        tvNoStandardNumber.typeface = tf
        tvAuthNumber.typeface = tf
        tvAuthLackNumber.typeface = tf
        tvMonthLeavePercent.typeface = tf
        tvYearLeavePercent.typeface = tf
    }

    private fun goFormDetail(type: Int) {
        Router.goFormDetail(mContext, type, mDealerCode)
    }

    private fun setView(result: ReportInfo) {
        // The network callback can return after the host activity has gone, so views are only
        // touched while it is attached and not finishing.
        if (activity != null && !activity!!.isFinishing) {
            tvHrFormName.text = result.DealerName ?: ""
            tvDealerNo.text = result.DealerCode ?: ""

            mDealerCode = result.DealerCode ?: ""
            tvCenter.text = result.DealerTypeName ?: ""
            tvGrade.text = result.DealerLevelName ?: ""
            tvArea.text = result.RegionName ?: ""
            tvCity.text = result.CityName ?: ""

            // The job and staff counts are turned into text with toString, while the two rates
            // arrive as text and show empty when null.
            tvNoStandardNumber.text = result.PlanJobLackNumber.toString()
            tvLackNumber.text = result.PlanStaffLackNumber.toString()

            tvAuthNumber.text = result.AuthJobLackNumber.toString()
            tvAuthLackNumber.text = result.AuthStaffLackNumber.toString()

            tvMonthLeavePercent.text = result.MonthLeaveRate ?: ""
            tvYearLeavePercent.text = result.YearLeaveRate ?: ""
        }
    }

    private fun getReportData() {
        var url = "api/AppReport/GetDealerDataOverView"
        // The dealer code is appended only when the saved tab ids contain "4", giving for D01
        // "api/AppReport/GetDealerDataOverView?DealerCode=D01"; otherwise the overview is
        // requested without one.
        if (SPManager.getInstance().mainTabIds.size > 0
                && SPManager.getInstance().mainTabIds.contains("4")) {
            url += "?DealerCode=" + arguments?.getString("dealer_id")
        }
        HttpUtils.getInstance().getNoneParam(mContext, url, object : MyStringCallBack<ReportInfo>(mContext) {
            override fun onSuccess(result: ReportInfo?) {
                // A null result is ignored, leaving the views as they were.
                result?.run {
                    setView(this)
                }
            }
        })
    }
}
