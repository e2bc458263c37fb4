/*
 * Wraps a full-screen PopupWindow that offers two publish choices and reports the chosen one
 * through the CommonCallBack as the string "square" or "question". The content view is inflated
 * once in init and reused for the whole life of the object. The PopupWindow itself is created
 * lazily by initWindow and set back to null by dismiss, so a show after a dismissal builds a fresh
 * window around the same view. show places the window differently depending on the platform
 * version.
 */
package com.android.develop.ui.widget.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.develop.R
import com.android.develop.callBack.CommonCallBack

class PublishWindow(
    activity: Activity,
    commonCallBack: CommonCallBack<String>) {

    var mView: View
    var mContext: Activity = activity
    var mCommonCallBack: CommonCallBack<String> = commonCallBack
    var mPWindow: PopupWindow? = null

    init {
        mView = LayoutInflater.from(mContext).inflate(R.layout.window_publish_select, null)
        initWindow(mView)
    }

    private fun initWindow(view: View) {
        // Only one PopupWindow exists at a time.
        if (mPWindow == null) {
            mPWindow = PopupWindow(mContext)
            mPWindow?.contentView = view
            mPWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            mPWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT

            mPWindow?.isFocusable = true
            mPWindow?.isTouchable = true
            mPWindow?.isOutsideTouchable = true
            // This ARGB colour keeps black RGB with partial alpha, so the screen behind the
            // options is dimmed.
            mPWindow?.setBackgroundDrawable(ColorDrawable(0x50000000))
            view.findViewById<TextView>(R.id.publishSquareTv)
                    .setOnClickListener {
                        // dismiss runs before the callback, so the window is already closed and
                        // reset by the time the caller reacts.
                        dismiss()
                        mCommonCallBack.callBack("square")
                    }
            view.findViewById<TextView>(R.id.publishQuestionTv)
                    .setOnClickListener {
                        dismiss()
                        mCommonCallBack.callBack("question")
                    }
            // A tap anywhere on the content outside the two option views closes the window with no
            // callback.
            view.setOnClickListener {
                dismiss()
            }
        }
    }

    fun show(targetView: View) {
        initWindow(mView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val params = mView.findViewById<LinearLayout>(R.id.publishSelectLv).layoutParams as LinearLayout.LayoutParams
            // Here the window is placed at the top-left of the decor view. Pushing the option list
            // down by the target's height keeps the target visible above it; for example, a 150 px
            // tall target gives a 150 px top margin.
            params.topMargin = targetView.height
            mView.findViewById<LinearLayout>(R.id.publishSelectLv).requestLayout()
            val location = IntArray(2)
            targetView.getLocationInWindow(location)
            mPWindow?.showAtLocation(mContext.window.decorView, Gravity.NO_GRAVITY, 0, 0)
        } else {
            // Older versions instead anchor the window directly below the target view.
            mPWindow?.showAsDropDown(targetView)
        }
    }

    fun dismiss() {
        if (mPWindow != null && (mPWindow?.isShowing == true)) {
            mPWindow?.dismiss()
            // After this, show() builds a new window.
            mPWindow = null
        }
    }
}
