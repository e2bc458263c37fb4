/*
 * Shows one on-demand video in the layout's SuperPlayerView and ties that player to the activity
 * lifecycle. initData first changes the shared player config, then builds a SuperPlayerModel and
 * starts playback. onResume resumes the player only when playState is 1, and re-applies
 * full-screen system UI flags when playMode is 2. onPause and onDestroy pause, release and reset
 * the same view, skipping some of those steps when playMode is 3.
 */
package com.android.develop.ui.course

import android.os.Build
import android.util.Log
import android.view.View

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.player.server.VideoDataMgr
import kotlinx.android.synthetic.main.activity_test_live.*

// 腾讯云点播 appId
private const val PLAYER_APP_ID = 0

class TestLiveActivity : AppActivity() {
    override fun initUI() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_test_live
    }


    override fun initData() {
        // Global settings are applied before playWithModel, so they are already changed when
        // playback starts.
        initSuperVodGlobalSetting()
        //设置点播URL播放
        val model = SuperPlayerModel()
        model.appId = PLAYER_APP_ID
        model.url = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4"
        model.playDefaultIndex = 1

        mSuperPlayerView.playWithModel(model)
    }

    /**
     * 初始化并设置视频播放器的全局默认参数
     */
    private fun initSuperVodGlobalSetting() {
        //悬浮窗设置
        val config = SuperPlayerGlobalConfig.getInstance()
        // getInstance returns a shared config object, so this flag is not limited to this screen.
        config.enableFloatWindow = true //开启悬浮窗

        //悬浮窗位置
        val rect = SuperPlayerGlobalConfig.TXRect()
        rect.x = 0
        rect.y = 0
        rect.width = 810
        rect.height = 540
    }

    /**
     * 当activity 回到前台时恢复播放器（SuperPlayerView ）
     */
    override fun onResume() {
        super.onResume()
        // Resuming happens only for playState 1; in any other state the player is left as it is.
        if (mSuperPlayerView.playState == 1) {
            Log.i("TestLive", "onResume state :" + mSuperPlayerView.playState)
            //继续播放
            mSuperPlayerView.onResume()
            // After resuming, a player found in mode 3 is asked to switch to mode 1.
            if (mSuperPlayerView.playMode == 3) {
                mSuperPlayerView.requestPlayMode(1)
            }
        }
        //从后台返回
        if (mSuperPlayerView.playMode == 2) {
            // If there is no decor view, onResume stops here without changing any flags.
            val decorView = window.decorView ?: return
            // API levels 12 to 18 get hide-navigation plus full-screen. API 19 and up also get
            // IMMERSIVE_STICKY, which only exists from API 19. API 11 and below get no flags.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }

    /**
     * 当activity 切换到后台时释放播放器（SuperPlayerView ）资源
     */
    override fun onPause() {
        super.onPause()
        Log.i("TestLive", "onPause state :" + mSuperPlayerView.playState)
        // In mode 3 the player is not paused, so it keeps playing while the activity is in the
        // background.
        if (mSuperPlayerView.playMode != 3) {
            mSuperPlayerView.onPause()
        }
    }

    /**
     * 当activity 关闭时释放播放器（SuperPlayerView ）资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // release runs in every case. resetPlayer runs after it, but not when the mode is 3.
        mSuperPlayerView.release()
        if (mSuperPlayerView.playMode != 3) {
            mSuperPlayerView.resetPlayer()
        }

        // Removes the listener from the shared VideoDataMgr instance when this screen is
        // destroyed.
        VideoDataMgr.getInstance().setGetVideoInfoListListener(null)
    }
}
