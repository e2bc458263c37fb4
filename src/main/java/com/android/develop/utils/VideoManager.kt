/*
 * Keeps one video player and its OrientationUtils in process-wide fields and drives them through
 * the screen's lifecycle. initVideoPlayer must run first: it stores the player, configures it with
 * GSYVideoOptionBuilder and wires the fullscreen button, and setVideoUrl then releases any playing
 * video and starts the new source. The prepared callback turns rotation on and sets isPlay, which
 * onDestroy checks before releasing the player. onPause, onResume, onBackPressed and onDestroy
 * follow the host Activity's matching callbacks, and onDestroy clears both fields so the safe-call
 * paths skip the player afterwards.
 */
package com.android.develop.utils

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.android.develop.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object VideoManager {
    /**
     * Set by initVideoPlayer and cleared by onDestroy.
     */
    var mVideoPlayer: StandardGSYVideoPlayer? = null

    /**
     * Starts disabled, is enabled once playback is prepared and follows the lock button after
     * that.
     */
    var mOrientationUtils: OrientationUtils? = null

    /**
     * Set to true by onPause and back to false by onResume.
     */
    var isPause: Boolean = false
    /**
     * Becomes true in onPrepared; onDestroy releases the player only when it is true.
     */
    var isPlay: Boolean = false


    /**
     * The method has an empty default body, so implementers need not override it.
     */
    interface PlayCallBack {
        fun onPrepared(url: String?) {}
    }

    /**
     * 初始化
     */
    fun initVideoPlayer(
        context: Activity,
        videoPlayer: StandardGSYVideoPlayer, videoCover: ImageView,playCallBack: PlayCallBack?
    ) {
        videoPlayer.setIsTouchWiget(false)
        //外部辅助的旋转，帮助全屏
        mOrientationUtils = OrientationUtils(context, videoPlayer)
        //初始化不打开外部的旋转
        mOrientationUtils!!.isEnable = false
        mVideoPlayer = videoPlayer

        //设置全屏按键功能,这是使用的是选择屏幕
        GSYVideoOptionBuilder()
            .setThumbImageView(videoCover)  //第一帧
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setEnlargeImageRes(R.drawable.ic_video_large)
            .setShrinkImageRes(R.drawable.ic_video_shrink)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                // Calls super first so the library keeps its own handling, then notifies the
                // caller, then allows rotation.
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)

                    playCallBack?.onPrepared(url)
                    //开始播放了才能旋转和全屏
                    mOrientationUtils?.isEnable = true
                    isPlay = true
                }

                // When leaving fullscreen, backToProtVideo returns the screen orientation to
                // portrait.
                override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    //退出全屏后屏幕旋转
                    mOrientationUtils?.backToProtVideo()
                }
            })
            .setLockClickListener { view, lock ->
                mOrientationUtils?.isEnable = !lock
            }
            .build(videoPlayer)

        // Hides the back button and the title.
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.titleTextView.visibility = View.GONE

        //设置全屏按钮功能
        videoPlayer.fullscreenButton.setOnClickListener { v ->
            mOrientationUtils!!.resolveByClick()
            // resolveByClick handles the rotation before the player enters window fullscreen.
            videoPlayer.startWindowFullscreen(context, true, true)
        }
    }


    /**
     * 设置视频播放资源
     */
    fun setVideoUrl(videoUrl: String, tag: String = "") {

        // Stops any other playing instance before the new source is set.
        GSYVideoManager.releaseAllVideos()

        mVideoPlayer?.run {
            // The tag joins the URL with the caller's tag, so the same URL used in different
            // places gets different tags.
            playTag = videoUrl + tag
            setIsTouchWiget(false)
        }

        mVideoPlayer?.setUpLazy(videoUrl, true, null, null, "")
        mVideoPlayer?.isReleaseWhenLossAudio = true
        // Clicking the start button programmatically begins playback as if the user had tapped it.
        mVideoPlayer?.startButton?.performClick()

    }



    /**
     * onPause
     */
    fun onPause() {
        // currentPlayer addresses whichever player instance is active, so a fullscreen player is
        // paused too.
        mVideoPlayer?.currentPlayer?.onVideoPause()
        isPause = true
    }

    /**
     * onResume
     */
    fun onResume() {
        mVideoPlayer?.currentPlayer?.onVideoResume(false)
        isPause = false
    }


    fun onDestroy() {

        // Releases only when playback has been prepared.
        if (isPlay) {
            mVideoPlayer?.currentPlayer?.release()
        }

        if (mOrientationUtils != null) {
            //处理横屏以及锁定
            mOrientationUtils?.releaseListener()
        }
        // Clearing both fields drops the references to the destroyed Activity's views.
        mOrientationUtils = null
        mVideoPlayer = null
    }

    /**
     * 返回键处理
     */

    fun onBackPressed(mActivity: Activity): Boolean {

        if (mOrientationUtils != null) {
            //退出全屏后屏幕旋转
            mOrientationUtils!!.backToProtVideo()
        }

        // The orientation is reset first in every case; returning true tells the caller that the
        // back press closed window fullscreen and needs no further handling.
        if (GSYVideoManager.backFromWindowFull(mActivity)) {
            return true
        }

        return false
    }


    private fun initOrientation() {

    }
}
