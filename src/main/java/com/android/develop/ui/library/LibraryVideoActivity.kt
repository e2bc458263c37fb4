/*
 * Shows one library video: it reads the file id from the intent, loads that file's record, fills
 * in its details and the like, collect and view counters, and plays the video through
 * VideoManager. initUI runs first. It prepares the icons and screen flags and wires the detail and
 * comment overlay. initData then requests the record. On success it stores the record in
 * libraryFile and calls bindViews, which fills the views and calls initVideoPlayer. Until the
 * record arrives, the comment and submit buttons do nothing and the counters show 0. Back presses,
 * configuration changes and lifecycle callbacks are passed on to VideoManager.
 */
package com.android.develop.ui.library

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.LibraryFile
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.WaterStandardGSYVideoPlayer
import com.android.develop.utils.LibraryUtils
import com.android.develop.utils.VideoManager
import com.android.zjctools.widget.ZSettingView
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 视频播放详情
 */
class LibraryVideoActivity : AppActivity() {
    /**
     * Empty when the intent has no "id" extra, and still passed to goLibraryFileDetail in that
     * case.
     */
    var libraryFileId = ""
    /**
     * Stays null until the detail request succeeds; the click handlers check it before acting.
     */
    var libraryFile: LibraryFile? = null
    /**
     * These drawables must be assigned in initUI before setLikeOrCollectView reads them, which is
     * why that call comes at the end of initUI.
     */
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable
    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable
    /**
     * Assigned only in initVideoPlayer, so a rotation before the record loads does nothing.
     */
    var mVideoPlayer: StandardGSYVideoPlayer? = null

    override fun layoutId(): Int {
        return R.layout.activity_library_video
    }

    override fun initUI() {
        //点赞设置
        likeNormal = resources.getDrawable(R.drawable.ic_library_un_like)
        // setCompoundDrawables draws a drawable at its current bounds, so each icon gets its
        // intrinsic size here; without bounds the icons would not appear.
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect = resources.getDrawable(R.drawable.ic_library_like)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
        collectNormal = resources.getDrawable(R.drawable.ic_library_un_collect)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect = resources.getDrawable(R.drawable.ic_library_collect)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)

        libraryFileId = intent.getStringExtra("id") ?: ""

        // These flags turn the screen on and keep it on while this window is visible, so playback
        // is not interrupted by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Opens the overlay with only the detail panel; the comment panel is hidden.
        findViewById<ImageView>(R.id.libraryDetailIv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.GONE
        }

        // Opens the same overlay with the comment panel shown as well, but only after the record
        // has loaded.
        findViewById<ImageView>(R.id.commentIv).setOnClickListener {
            libraryFile ?: return@setOnClickListener

            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.VISIBLE
        }

        // Tapping the overlay background hides it; the cancel and close buttons below do the same.
        findViewById<ConstraintLayout>(R.id.libraryDetailCv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }

        findViewById<TextView>(R.id.cancelCommentTv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.closeDetailIv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }

        findViewById<TextView>(R.id.submitCommentTv).setOnClickListener {
            libraryFile ?: return@setOnClickListener
            // The trimmed text is used only for the empty check; the text read again in the call
            // below is sent as typed.
            val comment = findViewById<EditText>(R.id.commentEv).text
                .toString().trim()

            if (comment == "") {
                showToast("请输入内容")
                return@setOnClickListener
            }

            // A null fileId falls back to "". The callback only hides the overlay and leaves the
            // typed text in the field.
            LibraryUtils.submitLibraryFileComment(
                mActivity,
                libraryFile?.fileId ?: "",
                findViewById<EditText>(R.id.commentEv).text.toString()
            ) {
                findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility =
                    View.GONE
            }
        }

        // true selects the like action and false the collect action.
        findViewById<TextView>(R.id.likeCountTv).setOnClickListener {
            setThumbsUpOrCollect(true)
        }

        findViewById<TextView>(R.id.collectCountTv).setOnClickListener {
            setThumbsUpOrCollect(false)
        }

        // libraryFile is still null here, so both icons show as unselected and every counter reads
        // 0.
        setLikeOrCollectView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mVideoPlayer?.onConfigurationChanged(
            this, newConfig,
            VideoManager.mOrientationUtils, true, true
        )
    }

    private fun bindViews() {
        // Does nothing when no record is loaded. A null pathUrl becomes "" for the player.
        libraryFile?.let {
            findViewById<TextView>(R.id.libraryFileName).text = it.fileName ?: ""
            findViewById<ZSettingView>(R.id.fileSizeSv).setDesc(it.fileSize ?: "")
            findViewById<ZSettingView>(R.id.fileUploadTimeSv).setDesc(it.date ?: "")
            findViewById<ZSettingView>(R.id.filePositionSv).setDesc(it.filePosition ?: "")

            setLikeOrCollectView()
            initVideoPlayer(it.pathUrl ?: "")
        }
    }

    /**
     * Reads the icons and counts from libraryFile every time it runs, so it shows whatever the
     * fields hold when a callback calls it. For example, isThumbsUp == true with likeNum 5 shows
     * the selected icon and "5".
     */
    private fun setLikeOrCollectView() {
        findViewById<TextView>(R.id.likeCountTv).setCompoundDrawables(
            if (libraryFile?.isThumbsUp == true) likeSelect else likeNormal,
            null, null, null
        )
        findViewById<TextView>(R.id.likeCountTv).setText((libraryFile?.likeNum ?: 0).toString())
        findViewById<TextView>(R.id.collectCountTv).setCompoundDrawables(
            if (libraryFile?.isCollect == true) collectSelect else collectNormal,
            null, null, null
        )
        findViewById<TextView>(R.id.collectCountTv).setText((libraryFile?.collectNum ?: 0).toString())
        findViewById<TextView>(R.id.lookCountTv).setText((libraryFile?.browseNum ?: 0).toString())
    }

    /**
     * Has no effect before the record loads. For example, tapping the like counter calls
     * handleThumbsUp and then redraws both counters.
     */
    private fun setThumbsUpOrCollect(isThumbsUp: Boolean) {
        libraryFile?.let {
            if (isThumbsUp) {
                LibraryUtils.handleThumbsUp(mActivity, it) { thumbsUp ->
                    setLikeOrCollectView()
                }
            } else {
                LibraryUtils.handleCollect(mActivity, it) { collect ->
                    setLikeOrCollectView()
                    // Only a collect change posts true on "event_library_refresh", so observers of
                    // that key can reload; a like change posts nothing.
                    LiveEventBus.get<Boolean>("event_library_refresh").post(true)
                }
            }
        }
    }

    /**
     * 初始化播放器
     */
    fun initVideoPlayer(videoUrl: String) {
        //增加封面
        val imageView = ImageView(mActivity)
        // The cover is always loaded once here. An "http" prefix, which also matches "https",
        // loads it again; any other path goes through Glide.
        IMGLoader.loadCover(imageView, videoUrl, false, 0)
        if (videoUrl.startsWith("http")) {//网络加载
            IMGLoader.loadCover(imageView, videoUrl)
        } else {//本地加载
            Glide.with(mActivity).load(videoUrl).into(imageView)
        }

        // The same view id is looked up as StandardGSYVideoPlayer for rotation handling and as
        // WaterStandardGSYVideoPlayer for VideoManager.
        mVideoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.videoPlayer)
        //外部辅助的旋转，帮助全屏
        VideoManager.initVideoPlayer(
            mActivity, findViewById<WaterStandardGSYVideoPlayer>(R.id.videoPlayer), imageView, null
        )
        // The URL is set only after VideoManager has been set up with the player.
        VideoManager.setVideoUrl(videoUrl)
    }

    override fun initData() {
        LibraryUtils.goLibraryFileDetail(
            mActivity, libraryFileId,
            object : MyStringCallBack<LibraryFile>(mActivity) {
                override fun onSuccess(result: LibraryFile?) {
                    // A null result leaves libraryFile null, so the screen keeps its empty state.
                    result ?: return

                    libraryFile = result
                    bindViews()
                }
            }
        )
    }

    override fun onBackPressed() {
        // VideoManager gets the back press first. When it returns true, the press is used up and
        // the activity stays open.
        if (VideoManager.onBackPressed(mActivity)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        VideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player reference is cleared before VideoManager.onDestroy runs.
        VideoManager.mVideoPlayer = null
        VideoManager.onDestroy()
    }
}
