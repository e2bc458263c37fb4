/*
 * Lets the user edit a text note. The incoming CONTENT extra fills the input, and the end button
 * returns the non-empty text under the same key with RESULT_OK and closes the screen. A counter
 * shows the current length against 500.
 */
package com.android.develop.ui.main.person

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.utils.SoftKeyUtils
import com.android.zjctools.utils.ZToast
import kotlinx.android.synthetic.main.activity_remark.*

class RemarkActivity : AppActivity() {
    override fun initUI() {
        centerTitleView.text = ""
        imageBack.setImageResource(R.drawable.ic_close)
        endTvView.visibility = View.VISIBLE
        val text = intent.getStringExtra("CONTENT")
        // A missing extra starts the editor empty.
        evInput.setText(text ?: "")
        endTvView.setOnClickListener {
            // Only a zero-length input is rejected; a toast asks for content and the screen stays
            // open.
            if (TextUtils.isEmpty(evInput.text.toString())) {
                ZToast.create().showNormal("请输入内容")
                return@setOnClickListener
            }
            SoftKeyUtils.hideSoftKey(mActivity, evInput)
            setResult(Activity.RESULT_OK, Intent().putExtra("CONTENT", evInput.text.toString()))
            finish()
        }
    }

    override fun initData() {
        evInput.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(edt: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val temp = s.toString()
                val length: Int = temp.length
                // Example: 12 characters typed shows 12/500.
                tvCount.text = "${length}/500"
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_remark
    }
}
