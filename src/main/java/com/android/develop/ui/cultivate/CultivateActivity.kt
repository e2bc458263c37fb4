/*
 * Training record home screen that shows passed and total counts for four kinds of training and
 * opens a list screen for each kind. initData starts one GET request for the counts, then attaches
 * a NoDoubleClick listener to each of the four rows. The response callback writes a "passed/all"
 * string into each count view, built through SpanStringUtils with the zGray6 color and the "/all"
 * tail. Each row hands the list screen a distinct integer code, and that code is the only thing
 * separating the four destinations.
 */
package com.android.develop.ui.cultivate

import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CultivateCountInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.SpanStringUtils
import com.android.zjctools.utils.ZColor
import kotlinx.android.synthetic.main.activity_cultivate.*

class CultivateActivity : AppActivity() {
    override fun initUI() {
        // The title is fixed text, "培训记录", meaning training records.
        centerTitleView.text = "培训记录"
    }

    override fun initData() {
        // Counts come back later through the callback, so the rows below are already clickable
        // before the numbers are filled in.
        getCount()

        // Type codes are 1 for rvUpLine, 2 for rvLive, 3 for rvDownLine and 6 for rvSingleExam;
        // changing one changes which list the row opens.
        rvUpLine.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(view: View?) {
                Router.goCultivateListActivity(mActivity, 1)
            }
        })
        rvLive.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(view: View?) {
                Router.goCultivateListActivity(mActivity, 2)
            }
        })
        rvDownLine.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(view: View?) {
                Router.goCultivateListActivity(mActivity, 3)
            }
        })
        rvSingleExam.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(view: View?) {
                Router.goCultivateListActivity(mActivity, 6)
            }
        })
    }

    private fun getCount() {
        HttpUtils.getInstance().getNoneParam(mActivity, "api/AppTrainRecord/GetTrainRecordHomeInfo", object : MyStringCallBack<CultivateCountInfo>(mActivity) {
            override fun onSuccess(result: CultivateCountInfo?) {
                // A null result leaves all four count views as the layout set them.
                result?.let {
                    val span1 = "${it.onlineCoursePassedCount}/${it.onlineCourseAllCount}"
                    // Example: 3 passed of 10 gives "3/10", and "/10" is passed along with zGray6
                    // as the part to style; each of the four rows follows the same pattern.
                    tvOnlineCount.text = SpanStringUtils.getSpanString(ZColor.byRes(R.color.zGray6), span1, "/${it.onlineCourseAllCount}")
                    val span2 = "${it.liveCoursePassedCount}/${it.liveCourseAllCount}"
                    tvLiveCount.text = SpanStringUtils.getSpanString(ZColor.byRes(R.color.zGray6), span2, "/${it.liveCourseAllCount}")
                    val span3 = "${it.offlineCoursePassedCount}/${it.offlineCourseAllCount}"
                    tvDownlineCount.text = SpanStringUtils.getSpanString(ZColor.byRes(R.color.zGray6), span3, "/${it.offlineCourseAllCount}")

                    val span4 = "${it.singleExamPassedCount}/${it.singleExamAllCount}"
                    tvSingleExamCount.text = SpanStringUtils.getSpanString(ZColor.byRes(R.color.zGray6), span4, "/${it.singleExamAllCount}")
                }
            }
        })
    }

    override fun layoutId() = R.layout.activity_cultivate
}
