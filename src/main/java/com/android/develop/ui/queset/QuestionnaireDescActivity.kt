/*
 * Shows a questionnaire's title and question count from the "model" extra. On confirmation it
 * opens the answer screen for that questionnaire and closes itself.
 */
package com.android.develop.ui.queset

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.QuestionnaireInfo
import com.android.develop.router.Router
import kotlinx.android.synthetic.main.activity_questionnaire_desc.*

class QuestionnaireDescActivity : AppActivity() {

    lateinit var questionnaireInfo : QuestionnaireInfo

    override fun layoutId(): Int {
        return R.layout.activity_questionnaire_desc
    }

    override fun initUI() {
        centerTitleView.text = ""

        // Falls back to an empty QuestionnaireInfo when the extra is missing, so the lateinit
        // field is always set before the click handler reads it.
        questionnaireInfo = intent.getParcelableExtra("model") ?: QuestionnaireInfo()
        if (questionnaireInfo != null) {
            questionnaireTitleTv.text = questionnaireInfo.QuestionnaireName
            questionCountTv.text = "本题问卷共 ${questionnaireInfo.QuestionnaireCount} 题"
        }

        confirmFillQuestTv.setOnClickListener {
            Router.goEstimate(mActivity, 7, "", "", questionnaireInfo.Id, questionnaireInfo.QuestionnaireName)
            // Because this screen finishes here, going back from the answer screen skips it.
            finish()
        }
    }

    override fun initData() {

    }
}
