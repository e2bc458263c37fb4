/*
 * Shows a screen with an empty title whose single button opens the online screen through Router.
 */
package com.android.develop.ui.clockin

import android.view.View

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.router.Router

import kotlinx.android.synthetic.main.activity_sign_result.*

class SignResultActivity : AppActivity() {
    override fun initUI() {
        getCenterTitleView().text = ""
    }

    override fun initData() {
        // The click goes through NoDoubleClick, and the navigation is written in its
        // myOnSingleClick.
        tvGoDetail.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View?) {
                Router.goOnLine(mActivity)
            }

        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_sign_result
    }
}
