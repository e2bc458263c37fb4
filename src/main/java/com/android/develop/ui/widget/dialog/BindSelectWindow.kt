/*
 * Bottom-anchored popup with two option rows and a cancel row, inflated from window_bind_select
 * and as wide as the screen. Callers set each option's text, colour and click listener through the
 * setters, or reach the TextViews directly through the getters. Every one of these looks its view
 * up in mContentView, so all of them rely on initView having run in the constructor. The context
 * must be an Activity, because showing anchors the popup to that Activity's window decor view.
 */
package com.android.develop.ui.widget.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.develop.R
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZDimen

class BindSelectWindow : PopupWindow {
    var mContentView: View? = null
    var mContext: Context? = null

    constructor(context: Context) : super(context) {
        this.mContext = context
        initView()
    }

    private fun initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.window_bind_select, null, false)
        contentView = mContentView
        // Together with focus, this lets a touch outside the popup or the back key close it.
        isOutsideTouchable = true
        isFocusable = true
        // Width is the full screen width in pixels from ZDimen, so a 1080-pixel-wide screen gives
        // a 1080-pixel popup.
        width = ZDimen.getScreenSize(mContext!!).x
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)


        // Tapping bindSelectLayout closes the popup without calling any option listener.
        mContentView!!.findViewById<RelativeLayout>(R.id.bindSelectLayout).setOnClickListener {
            dismiss()
        }

        mContentView!!.findViewById<TextView>(R.id.selectCancelTv).setOnClickListener {
            dismiss()
        }
    }

   fun setFirstText(
       text: String,
       colorId: Int,
       clickListener: View.OnClickListener) {
       mContentView!!.findViewById<TextView>(R.id.selectFirstTv).text = text
       mContentView!!.findViewById<TextView>(R.id.selectFirstTv).setTextColor(ZColor.byRes(colorId))
       mContentView!!.findViewById<TextView>(R.id.selectFirstTv).setOnClickListener(clickListener)
       dismiss()
    }

    fun setSecondVisible(visible: Int) {
        // Takes a View visibility constant such as View.GONE, so the second row can be hidden when
        // only one option is needed.
        mContentView!!.findViewById<TextView>(R.id.selectSecondTv)?.let { it.visibility = visible }
    }

    fun setSecondText(
            text: String,
            colorId: Int,
            clickListener: View.OnClickListener) {
        mContentView!!.findViewById<TextView>(R.id.selectSecondTv).text = text
        mContentView!!.findViewById<TextView>(R.id.selectSecondTv).setTextColor(ZColor.byRes(colorId))
        mContentView!!.findViewById<TextView>(R.id.selectSecondTv).setOnClickListener(clickListener)
        dismiss()
    }

    val secondTv: TextView
        get() = mContentView!!.findViewById<TextView>(R.id.selectSecondTv)

    val firstTv: TextView
        get() = mContentView!!.findViewById<TextView>(R.id.selectFirstTv)

    val cancelTv: TextView
        get() = mContentView!!.findViewById<TextView>(R.id.selectCancelTv)

    /**
     * With no arguments the cancel row gets the zGray9 colour and the text 取消; pass other values
     * to relabel it.
     */
    fun setCancel(colorId: Int = R.color.zGray9, cancelContent: String = "取消") {
        mContentView!!.findViewById<TextView>(R.id.selectCancelTv).text = cancelContent
        mContentView!!.findViewById<TextView>(R.id.selectCancelTv).setTextColor(ZColor.byRes(colorId))
    }

    fun show() {
        // On API 24 and above the height is first set to the full screen height before placing at
        // Gravity.BOTTOM; older versions keep the current height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ZDimen.getScreenHeight()
            showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
        } else {
            showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }
}
