/*
 * Shows a result screen whose toolbar title and body text come from the "title" and "CONTENT"
 * intent extras, each empty when absent; initData does nothing.
 */
package com.android.develop.ui.course

import android.widget.TextView
import com.android.develop.R
import com.android.develop.base.AppActivity

class EsimateResultActivity : AppActivity() {

    override fun initUI() {
        val title = intent.getStringExtra("title") ?: ""
        val content = intent.getStringExtra("CONTENT") ?: ""
        findViewById<TextView>(R.id.tvContent).text = content
        centerTitleView.text = title
    }

    override fun layoutId(): Int {
        return R.layout.activity_esimate_result
    }

    override fun initData() {
    }
}
