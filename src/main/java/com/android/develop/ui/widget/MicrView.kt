/*
 * Shows a panel for a link request. show() fades it in with accept and refuse buttons and starts a
 * ten-second wait countdown. Accepting switches to a mute and stop controller and starts a
 * per-second timer shown in tvTime. Refusing, stopping or the countdown running out calls hide().
 * Both timers are Runnables that repost themselves on one main-looper Handler and stop only when
 * they are removed. User choices are reported through the optional MicrControllerCallBack, which
 * setMicrCallBak sets.
 */
package com.android.develop.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.android.develop.R
import com.android.develop.utils.TimeUtils
import kotlinx.android.synthetic.main.widget_micr.view.*

/**
 * 连麦界面
 */
class MicrView : RelativeLayout {

    var mMicrControllerCallBack: MicrControllerCallBack? = null
    // Bound to the main looper, so both runnables run on the UI thread and can update views
    // directly.
    val mHandler: Handler = Handler(Looper.getMainLooper())
    // Elapsed link time in milliseconds, advanced by 1000 on each mRecordRunnable tick.
    var mLinkMills: Long = 0L
    var mIsMute: Boolean = false//是否静音
    var mIsAccepted: Boolean = false//老师是否接受连麦
    // Counts down by 1000 on each mWaitRunnable tick. From 10000 that gives ten ticks, about ten
    // seconds after the first post.
    var mWaitMills: Long = 10000L//等待老师接受连麦的超时时间

    constructor(ctx: Context) : super(ctx) {
        LayoutInflater.from(context).inflate(R.layout.widget_micr, this)
        initClick()
    }

    // Each constructor inflates the layout and registers the click handlers.
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_micr, this)
        initClick()
    }

    interface MicrControllerCallBack{
        /**
         * 是否接受连麦
         *
         * @param isAccept   true  接受
         */
        fun isAccept(isAccept: Boolean)

        /**
         * 处理静音
         *
         * @param isMute     true 静音
         * @param isDefault  true 默认是不静音
         */
        fun handleMute(isMute: Boolean, isDefault: Boolean)

        /**
         * 停止此次连麦
         */
        fun stopLink()
    }

    private fun initClick() {
        //接受连麦请求
        tvAccept.setOnClickListener {
            mIsAccepted = true
            // Cancels the wait countdown so the timeout does not hide an accepted link.
            mHandler.removeCallbacks(mWaitRunnable)
            mMicrControllerCallBack?.isAccept(true)
            //开始计时
            mHandler.removeCallbacks(mRecordRunnable)
            // showMicrControllerView below resets mLinkMills to 0 before this first tick runs, so
            // the timer text starts at 1000 ms.
            mHandler.postDelayed(mRecordRunnable, 1000)
            showMicrControllerView()
        }
        //拒绝连麦请求
        tvRefuse.setOnClickListener {
            mMicrControllerCallBack?.isAccept(false)
            hide()
        }

        //停止连麦
        tvStopLink.setOnClickListener {
            hide()
            mMicrControllerCallBack?.stopLink()
        }

        ivMicr.setOnClickListener {
            // Toggles the local mute flag. isDefault is false because this is a user action,
            // unlike the reset in setDefaultConfig.
            mIsMute = !mIsMute
            if (mIsMute) {
                ivMicr.setBackgroundResource(R.drawable.ic_micr_mute)
            } else {
                ivMicr.setBackgroundResource(R.drawable.ic_micr_normal)
            }
            mMicrControllerCallBack?.handleMute(mIsMute, false)
        }
    }

    fun hide() {
        // The timers are removed first, so no tick updates or hides the view again during the
        // fade-out.
        removeRunnable()
        setAnimator(View.GONE, 1f, 0f)
    }

    //移除计时和超时 Runnable
    fun removeRunnable() {
        mHandler.removeCallbacks(mRecordRunnable)
        mHandler.removeCallbacks(mWaitRunnable)
    }

    fun show() {
        // Resets state before showing, so each request starts unmuted, unaccepted and with a full
        // 10000 ms wait.
        setDefaultConfig()
        visibility = View.VISIBLE
        setAnimator(View.VISIBLE, 0f, 1f)
        showLinkRequestView()
        mHandler.removeCallbacks(mWaitRunnable)
        // The first countdown tick fires one second after showing.
        mHandler.postDelayed(mWaitRunnable, 1000)
    }

    /**
     * 开始某个用户连麦时，需要将视图和参数状态重头开始
     */
    private fun setDefaultConfig() {
        mLinkMills = 0L
        mIsMute = false
        mIsAccepted = false
        mWaitMills = 10000L
        ivMicr.setBackgroundResource(R.drawable.ic_micr_normal)
        // Reports the unmuted state to the callback with isDefault true, marking it as a reset
        // rather than a user toggle.
        mMicrControllerCallBack?.handleMute(mIsMute, true)
    }

    /**
     * 显示连麦界面
     */
    fun showLinkRequestView() {
        rvLink?.visibility = View.VISIBLE
        rvLinkController.visibility = View.GONE
    }

    /**
     * 显示麦克风控制界面
     */
    fun showMicrControllerView() {
        rvLink?.visibility = View.GONE
        rvLinkController.visibility = View.VISIBLE
        //重置计时
        mLinkMills = 0L
    }

    /**
     * 设置显隐动画
     *
     * @param visibility  显隐
     * @param start       起始透明度
     * @param end         结束透明度
     */
    private fun setAnimator(visibility: Int, start: Float, end: Float) {
        val animator = ObjectAnimator.ofFloat(this, "alpha", start, end)
        animator.duration = 800
        animator.start()
        // Visibility is applied only when the 800 ms fade ends, so hide() keeps the view laid out
        // until alpha reaches 0.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                setVisibility(visibility)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }


    /**
     * 连麦计时方法
     */
    val mRecordRunnable: Runnable = object : Runnable {
        override fun run() {
            mLinkMills += 1000
            val showText = TimeUtils.getRecordTime(mLinkMills)
            tvTime.text = showText

            // Reposts itself every second until hide or the accept handler removes it.
            mHandler.postDelayed(this, 1000)
        }
    }

    /**
     * 等待老师接受连麦超时方法
     */
    val mWaitRunnable: Runnable = object : Runnable {
        override fun run() {
            mWaitMills -= 1000
            // Example: starting at 10000, the tenth tick brings it to 0. The view is then hidden
            // unless the link was accepted, and the runnable stops reposting either way.
            if (mWaitMills<= 0) {
                if (!mIsAccepted) {
                    hide()
                }
            } else {
                mHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * 设置 MicrControllerCallBack
     */
    fun setMicrCallBak(callBack: MicrControllerCallBack) {
        mMicrControllerCallBack = callBack
    }
}
