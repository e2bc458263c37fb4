/*
 * Shows the user's questionnaires as a paged list fetched by POST, with each row drawn by
 * QuestionnaireBinder. Pull-to-refresh and the finish event from the answer flow both reset paging
 * and reload the list. Load-more fetches again using the current paging values.
 */
package com.android.develop.ui.queset

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.PageResult
import com.android.develop.bean.QuestionnaireInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_questionnaire.*

class QuestionnairActivity : AppActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_questionnaire
    }

    override fun initUI() {
        centerTitleView.text = "我的问卷"

        initRecycle()

        questionnaireRefresh.setOnRefreshListener {
            // The refresh indicator closes after 500 ms, whatever the request result.
            it.finishRefresh(500)

            // getData reads page and limit when it builds its map, so resetRequest must run first
            // for the refresh to start over.
            resetRequest()
            getData()
        }
        questionnaireRefresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            getData()
        }

        // Observed with this activity as lifecycle owner; after a questionnaire is finished
        // elsewhere, the list reloads from the reset position without a progress dialog.
        LiveEventBus.get<EstimateInfo>("event_finish_exam_list", EstimateInfo::class.java).observe(this) {
            resetRequest()
            getData()
        }
    }

    private fun initRecycle() {
        val binder = QuestionnaireBinder()
        cAdapter.register(QuestionnaireInfo::class.java, binder)
        cAdapter.items = cItems
        recycleQuestion.adapter = cAdapter
    }

    override fun initData() {
        getData(true)
    }

    private fun getData(isShowDialog: Boolean = false) {
        val  parmasMap = hashMapOf<String, Any?>()
        parmasMap["PageIndex"] = page
        parmasMap["PageSize"] = limit
        HttpUtils.getInstance().postMap(mActivity, "api/AppQuestionnaire/QueryMyAppQuestionnaire", parmasMap, object : MyStringCallBack<PageResult<QuestionnaireInfo>>(mActivity, isShowDialog) {
            override fun onSuccess(result: PageResult<QuestionnaireInfo>) {
                bindListData(result.items, result.totalItemCount)
            }
        })
    }

}
