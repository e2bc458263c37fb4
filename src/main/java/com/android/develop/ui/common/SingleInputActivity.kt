/*
 * Lets the user edit one text value passed in through the intent extras and returns it to the
 * caller. initUI reads the "title", "type" and "CONTENT" extras, and the type chooses the
 * keyboard, hint and size given to EdittextUtils.setInputSize. The save action in the title bar
 * calls saveData, which checks the same type again before sending the text back with RESULT_OK and
 * finishing.
 */
package com.android.develop.ui.common

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.utils.EdittextUtils
import com.android.develop.utils.SystemUtils
import kotlinx.android.synthetic.main.activity_single_input.*

class SingleInputActivity : AppActivity() {
    private var title = ""
    private var inputType = ""
    private var content = ""

    override fun initUI() {
        // A missing extra becomes an empty string. A type other than the three handled below keeps
        // the layout's own input type and hint.
        title = intent.getStringExtra("title") ?: ""
        inputType = intent.getStringExtra("type") ?: ""
        content = intent.getStringExtra("CONTENT") ?: ""

        centerTitleView.text = title
        endTvView.visibility = View.VISIBLE
        endTvView.text = "保存"
        endTvView.setOnClickListener {
            saveData()
        }
        singleInput.setText(content)
        when (inputType) {
            "english" -> {
                // The key listener is set only when SystemUtils.isSanSung() is false. Assigning it
                // after inputType is what limits typing to the 52 letters in CHARACTER_DIGISTS.
                if (!SystemUtils.isSanSung()) {
                    singleInput.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                    singleInput.keyListener = DigitsKeyListener.getInstance(CHARACTER_DIGISTS)
                } else {
                    singleInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                }
                EdittextUtils.setInputSize(50, singleInput)
                singleInput.hint = "请输入英文名"
            }
            "mobile" -> {
                singleInput.inputType = InputType.TYPE_CLASS_NUMBER
                EdittextUtils.setInputSize(11, singleInput)
                singleInput.hint = "请输入手机号"
            }
            "email" -> {
                singleInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                EdittextUtils.setInputSize(50, singleInput)
                singleInput.hint = "请输入邮箱"
            }
        }
    }

    // This is set when the object is built, so it is ready before initUI runs.
    val CHARACTER_DIGISTS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    fun saveData() {
        // For the three known types, text that is empty after trimming (for example "   ") shows
        // that type's toast and returns, so the screen stays open. Any other type skips the check.
        when (inputType) {
            "english" -> {
                var content = singleInput.text.toString()
                if (content.trim() == "") {
                    showToast("请输入英文名")
                    return
                }
            }
            "mobile" -> {
                var content = singleInput.text.toString()
                if (content.trim() == "") {
                    showToast("请输入手机号")
                    return
                }
            }
            "email" -> {
                var content = singleInput.text.toString()
                if (content.trim() == "") {
                    showToast("请输入邮箱")
                    return
                }
            }
        }
        val intent = Intent()
        // The text is sent untrimmed, under the same key that initUI reads the starting value
        // from.
        intent.putExtra("CONTENT", singleInput.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_single_input
}
