/*
 * Plays one online course lesson video and reports the learner's progress to the server. It also
 * interrupts playback at evenly spaced points for face verification. On startup it fetches the
 * course preview and binds it to the views; once camera and storage permissions are granted, it
 * starts the player and seeks to the lesson's last play time. From then on, the player's progress
 * callback computes a percentage, triggers face checks while dragging is disabled, and uploads
 * progress when the pass condition is reached. Pausing the activity also uploads progress, and
 * collect or like changes are reported back to the caller on back press.
 */
package com.android.develop.ui.course

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.OnLineCoursePreResult
import com.android.develop.bean.OnLineLessonInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.WaterStandardGSYVideoPlayer
import com.android.develop.ui.widget.dialog.FaceDialog
import com.android.develop.utils.BDLocationUtils
import com.android.develop.utils.FaceVerifyUtils
import com.android.develop.utils.OnlineCourseUtils
import com.android.develop.utils.ProgressCallBack
import com.android.develop.utils.VideoManager
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.widget.ZPileLayout
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_online_video.*

class OnlineVideoActivity : AppActivity(), ProgressCallBack {

    // Layout whose synthetic view references (videoPlayer, courseCollectTv, the pile layouts and
    // the text views) are used throughout this class.
    override fun layoutId(): Int {
        return R.layout.activity_online_video
    }

    // Assigned only in startVideoPlayer, so configuration changes before playback starts are not
    // forwarded to the player.
    var mVideoPlayer: StandardGSYVideoPlayer? = null
    var mOnLineLesson: OnLineLessonInfo? = null
    // Whole-number percentage of the video watched, recomputed on each progress callback and sent
    // as "Progress".
    var playProgress: Int = 0
    // Becomes true on the first progress callback with a nonzero total; until then onPause uploads
    // nothing.
    var playFlag: Boolean = false
    // Set after a successful condition-triggered upload so that upload happens once; pause uploads
    // pass false and are not blocked by it.
    var isConditionComplete = false
    // True when the lesson was already learned; such lessons allow seeking and skip both face
    // checks and condition uploads.
    var isCanDragSeekBar = false
    var fileType = 1
    // Set after a successful collect or like and returned to the caller as "isNeedRefresh" on back
    // press.
    var isNeedRefreshDetail = false
    var onLineCourseDetail: OnLineCoursePreResult? = null
    // Filled asynchronously by the location callback; both stay 0.0 if no fix has arrived before a
    // face check.
    var latitude = 0.0
    var longitude = 0.0

    // Built in initUI with explicit bounds, because setCompoundDrawables draws nothing for a
    // drawable whose bounds were never set.
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable
    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable

    // Number of face checks required, copied from the lesson's FaceNumber after the preview loads;
    // 0 turns checks off.
    var faceCount = 0
    // Second offsets at which face checks fire, filled once when the duration is first known.
    var faceTimes = arrayListOf<Int>()
    // Total video length in seconds; 0 means the face check schedule has not been built yet.
    var videoDuration = 0
    // Last whole second handled by handleFaceAudit, so many callbacks within the same second cause
    // at most one check.
    var lastTime = 0
    var faceDialog: FaceDialog? = null
    // Running totals sent with every progress upload as PassedNumber and FailNumber.
    var faceSuccessCount = 0
    var faceFailCount = 0
    // Blocks overlapping progress uploads; it is cleared on both success and error.
    var isLoading = false
    var currentTime: Long = 0
    // Raw currentProgress from the last callback, sent as LastPlayTime; startVideoPlayer seeks to
    // the lesson's LastPlayTime when the video is prepared.
    var lastPlayTime = 0


    override fun initUI() {
        // Wakes the screen and keeps it on, so the display does not sleep during a long lesson.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The lesson may be null; later uses fall back to defaults, but without it the preview
        // callback never requests permissions, so playback never starts.
        mOnLineLesson = intent.getSerializableExtra("model") as OnLineLessonInfo?
        isCanDragSeekBar = mOnLineLesson?.IsLearned ?: false
        fileType = mOnLineLesson?.FileType ?: 1

        likeNormal = resources.getDrawable(R.drawable.ic_like_normal)
        //这一步必须要做,否则不会显示.
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect = resources.getDrawable(R.drawable.ic_like_select_red)
        //这一步必须要做,否则不会显示.
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)

        collectNormal = resources.getDrawable(R.drawable.ic_collect_normal)
        //这一步必须要做,否则不会显示.
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect = resources.getDrawable(R.drawable.ic_library_collect)
        //这一步必须要做,否则不会显示.
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)

        // Clicks are ignored until the preview arrives, because handleCollect and handleLike work
        // on the cached detail.
        courseCollectTv.setOnClickListener {
            // 收藏
            if (onLineCourseDetail != null) {
                handleCollect()
            }
        }
        courseLikeTv.setOnClickListener {
            // 点赞
            if (onLineCourseDetail != null) {
                handleLike()
            }
        }
    }

    // Location is requested first so coordinates can be ready by the first face check; the preview
    // request shows a loading dialog.
    override fun initData() {
        getLatLon()
        getPreDetail(true)
    }

    // Copies the preview into the views and caches it as onLineCourseDetail, which collect and
    // like later change in place; null data leaves everything as it was.
    private fun bindViews(data: OnLineCoursePreResult?) {
        if (data != null) {
            onLineCourseDetail = data
            tvLessonName.text = data.CourseName
            tvIntroduce.text = data.Introduce
            tvCourseTime.text = "课程时间：" + data.StrStartDate + "-" + data.StrEndDate + "\n考试时间：" + data.StrExamStartDate + "-" + data.StrExamEndDate
            // The piles are cleared before adding chips, so binding again does not duplicate them.
            zPilePlatform.removeAllViews()
            zPileJob.removeAllViews()
            zPileTag.removeAllViews()
            // Each list entry becomes one inflated chip; a null entry shows the "未知" placeholder
            // text.
            if (data.RecommendPlatformList != null && data.RecommendPlatformList!!.size > 0) {
                for (i in data.RecommendPlatformList!!.indices) {
                    val view = LayoutInflater.from(mActivity).inflate(R.layout.item_platform, null)
                    val content = view.findViewById<TextView>(R.id.tvPlatform)
                    content?.text = data.RecommendPlatformList!![i] ?: "未知"
                    zPilePlatform.addView(view)
                }
            }
            if (data.CourseJobList != null && data.CourseJobList!!.size > 0) {
                for (i in data.CourseJobList!!.indices) {
                    val view = LayoutInflater.from(mActivity).inflate(R.layout.item_platform, null)
                    val content = view.findViewById<TextView>(R.id.tvPlatform)
                    content?.text = data.CourseJobList!![i] ?: "未知"
                    zPileJob.addView(view)
                }
            }
            if (data.Tags != null && data.Tags!!.size > 0) {
                for (i in data.Tags!!.indices) {
                    val view = LayoutInflater.from(mActivity).inflate(R.layout.item_platform, null)
                    val content = view.findViewById<TextView>(R.id.tvPlatform)
                    content?.text = data.Tags!![i] ?: "未知"
                    zPileTag.addView(view)
                }
            }
            val collectDrawable = if (data.IsCollect) collectSelect else collectNormal
            courseCollectTv.setCompoundDrawables(collectDrawable, null, null, null)
            courseCollectTv.text = data.CollectCount.toString()
            // The like button is shown only when IsThumbsUp is true, and its icon shows
            // ThumbUpCompleted.
            courseLikeTv.visibility = if (data.IsThumbsUp) View.VISIBLE else View.GONE
            val likeDrawable = if (data.ThumbUpCompleted) likeSelect else likeNormal
            courseLikeTv.setCompoundDrawables(likeDrawable, null, null, null)
            courseLikeTv.text = data.ThumbUpCount.toString()
            courseScanCountTv.text = data.PreviewCount.toString()
        }
    }

    // Fetches the preview by the "id" extra. On success it binds the views and, only when a lesson
    // model was passed in, sets the face count and requests permissions, which starts playback.
    private fun getPreDetail(isShowDialog: Boolean) {
        HttpUtils.getInstance().getOneParam(mActivity,
                "api/AppOnlineCourse/GetOnlineCoursePreview",
                "ID",
                intent.getStringExtra("id"),
                object : MyStringCallBack<OnLineCoursePreResult>(mActivity, isShowDialog) {
                    override fun onSuccess(data: OnLineCoursePreResult?) {
                        if (data != null) {
                            bindViews(data)
                            mOnLineLesson?.let {
                                faceCount = it.FaceNumber
                                initPermission()
                            }
                        }
                    }
                })
    }


    private fun getLatLon() {
        // Overwrites latitude and longitude each time the location helper reports a position.
        val bdLocationUtils = BDLocationUtils { lat, lon ->
            latitude = lat
            longitude = lon
        }
        bdLocationUtils.start()
    }

    // Called by the player with the current and total position. For example, current 30000 and
    // total 600000 give playProgress 30000*100/600000 = 5, and handleFaceAudit receives 600 and
    // 30.
    override fun progressCallback(currentProgress: Int, totalProgress: Int, seekBar: SeekBar?) {
        val data = mOnLineLesson
        if (data != null) {
            // Dragging is reapplied on every tick and stays disabled unless the lesson was already
            // learned.
            seekBar?.isEnabled = isCanDragSeekBar
            // A zero total would divide by zero; returning here also leaves playFlag false.
            if (totalProgress == 0) return
            playFlag = true
            lastPlayTime = currentProgress
            playProgress = currentProgress * 100 / totalProgress
            // Integer division can leave the percentage at 99 near the end, so the last second
            // counts as 100. For example, 599500 of 600000 gives 99, which becomes 100.
            if (totalProgress - currentProgress < 1000) {
                playProgress = 100
            }
            // 人脸审核（如果可拖曳，则可认定已经学习完成）
            if (!isCanDragSeekBar) {
                handleFaceAudit((totalProgress / 1000), currentProgress / 1000)
            }

            // 更新进度
            if (!isCanDragSeekBar && !data.IsLearned) {
                // Condition is the pass percentage; reaching it uploads with isLearnedCondition
                // true, and isConditionComplete then stops repeats.
                if (playProgress >= data.Condition) {
                    updateProgress(true)
                }
            }
        }
    }

    /*** 任务点播放，前提条件是已拥有权限 */
    private fun initPermission() {
        // Both permissions must be granted before the video starts; onReject does nothing, so a
        // refusal leaves the player unstarted.
        val requestList: ArrayList<ZPermissionBean> = arrayListOf(
                ZPermissionBean(Manifest.permission.CAMERA, "拍照权限", "请允许我们访问相机权限"),
                ZPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写手机存储", "请允许我们访问手机存储权限")
        )
        ZPermission.getInstance(mActivity)
                .setPermissionList(requestList)
                .requestPermission(object : ZPermission.PCallback {
                    override fun onComplete() {
                        startVideoPlayer()
                    }

                    override fun onReject() {

                    }
                })
    }


    // Hands the player view and a cover image to VideoManager and then sets the URL; when the
    // video is prepared, it seeks to the lesson's LastPlayTime, or 0 if that is absent.
    fun startVideoPlayer() {
        val imageView = ImageView(mActivity)
        mVideoPlayer = videoPlayer
        IMGLoader.loadCover(imageView, onLineCourseDetail?.Cover ?: "", false, 0)
        VideoManager.initVideoPlayer(mActivity, videoPlayer, imageView, object : VideoManager.PlayCallBack {
            override fun onPrepared(url: String?) {
                super.onPrepared(url)
                videoPlayer.seekTo(mOnLineLesson?.LastPlayTime ?: 0L)
            }
        })
        VideoManager.setVideoUrl(mOnLineLesson?.FileUrl ?: "")
    }

    // Toggles the collect state on the server. Only on success does it update the cached detail,
    // count and icon locally and post an event so other screens refresh; for example, 4 and not
    // collected becomes 5.
    private fun handleCollect() {
        val isCheckFlag = !(onLineCourseDetail?.IsCollect ?: false)
        OnlineCourseUtils.handleCollect(mActivity,
                isCheckFlag,
                intent.getStringExtra("id") ?: "") {
            LiveEventBus.get<Boolean>("EVENT_collect_course_refresh").post(true)
            isNeedRefreshDetail = true
            onLineCourseDetail?.IsCollect = isCheckFlag
            // The !! depends on onLineCourseDetail being non-null, which the click listener checks
            // before calling.
            onLineCourseDetail?.CollectCount = if (isCheckFlag) onLineCourseDetail?.CollectCount!! + 1 else onLineCourseDetail?.CollectCount!! - 1
            courseCollectTv.text = onLineCourseDetail?.CollectCount?.toString() ?: ""
            val collectDrawable = if (isCheckFlag) collectSelect else collectNormal
            courseCollectTv.setCompoundDrawables(collectDrawable, null, null, null)
        }
    }

    // Same pattern as handleCollect, flipping ThumbUpCompleted and moving ThumbUpCount by one.
    private fun handleLike() {
        val isCheckFlag = !(onLineCourseDetail?.ThumbUpCompleted ?: false)
        OnlineCourseUtils.handleLike(mActivity, isCheckFlag, intent.getStringExtra("id") ?: "") {
            LiveEventBus.get<Boolean>("EVENT_collect_course_refresh").post(true)
            isNeedRefreshDetail = true
            onLineCourseDetail?.ThumbUpCompleted = isCheckFlag
            onLineCourseDetail?.ThumbUpCount = if (isCheckFlag) onLineCourseDetail?.ThumbUpCount!! + 1 else onLineCourseDetail?.ThumbUpCount!! - 1
            courseLikeTv.text = onLineCourseDetail?.ThumbUpCount?.toString() ?: ""
            val likeDrawable = if (isCheckFlag) likeSelect else likeNormal
            courseLikeTv.setCompoundDrawables(likeDrawable, null, null, null)
        }
    }

    /*** * 人脸审核 */
    private fun handleFaceAudit(duration: Int, videoCurrent: Int) {
        if (faceCount == 0) return
        // 快进，处理：避免出现次数不一致问题
        if (lastTime == videoCurrent) return
        lastTime = videoCurrent
        // 第一次初始化视频总长度，以及初始化人脸识别出现时机
        if (videoDuration == 0) {
            videoDuration = duration
            Log.e("OnlineVideo", "总时长=$duration")
            // Integer division: a duration shorter than faceCount+1 seconds gives 0, so every
            // scheduled time is 0.
            val value = videoDuration / (faceCount + 1)
            for (i in 1..faceCount) {
                val time = i * value
                faceTimes.add(time)
                Log.e("OnlineVideo", "index=$i")
                Log.e("OnlineVideo", "time=$time")
            }
        } else {
            if (faceTimes.size < 1) return
            if (faceTimes.contains(videoCurrent)) {
                // In fullscreen, the player first returns to the normal window, and the dialog is
                // shown 300 ms later.
                if (videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(mActivity)
                    Handler().postDelayed({
                        showFaceDialog()
                    }, 300)
                } else {
                    showFaceDialog()
                }
            }
        }
    }

    // Does nothing if a dialog is already showing. Calling onPause pauses the video and, once
    // playback has begun, uploads progress before this check is counted. A failed verification
    // counts a failure and closes the screen. A success counts a pass and calls onResume, which
    // resumes the video because the dialog was dismissed first.
    private fun showFaceDialog() {
        if (faceDialog != null && faceDialog?.isShowing == true) return
        faceDialog = FaceDialog(mActivity)
        onPause()
        faceDialog?.showSetFaceView {
            FaceVerifyUtils.verifyFace(mActivity,
                    it,
                    1,
                    mOnLineLesson?.ID ?: "",
                    latitude,
                    longitude) {
                faceDialog?.dismiss()
                if (!it) {
                    faceFailCount++
                    showToast("人脸核验失败")
                    finish()
                } else {
                    faceSuccessCount++
                    onResume()
                }
            }
        }
        // An empty back-press listener is installed and outside touches are turned off for the
        // dialog.
        faceDialog?.setBackPressListener {

        }
        faceDialog?.setTouchOutside(false)
    }

    /** 更新课时学习进度  */
    private fun updateProgress(isLearnedCondition: Boolean) {
        // && binds tighter than ||, so this reads isLoading || (isConditionComplete &&
        // isLearnedCondition).
        if (isLoading || isConditionComplete && isLearnedCondition) return
        isLoading = true
        currentTime = System.currentTimeMillis()
        val params = HashMap<String, Any>()
        params["ID"] = mOnLineLesson?.ID ?: ""
        params["Progress"] = playProgress.toString()
        params["LastPlayTime"] = lastPlayTime
        params["PassedNumber"] = faceSuccessCount
        params["FailNumber"] = faceFailCount

        Log.e("OnlineVideo", "progress" + Gson().toJson(params))
        HttpUtils.getInstance().postMap(mActivity,
                "api/AppOnlineCourse/LearnLessonProgress",
                params,
                object : MyStringCallBack<Any?>(mActivity, false) {
                    override fun onSuccess(data: Any?) {
                        // Uploads start only from progress callbacks or after playFlag is set,
                        // both of which need a non-null lesson, so the !! holds.
                        LiveEventBus.get<String>("event_learn_online_video").post(mOnLineLesson!!.ID)
                        LiveEventBus.get<Boolean>("event_online_list_by_lesson").post(true)
                        if (isLearnedCondition) {
                            isConditionComplete = true
                        }
                        isLoading = false
                    }

                    override fun onError() {
                        super.onError()
                        isLoading = false
                    }
                })
    }

    // While the face dialog is showing, the resume goes to the dialog and the video stays paused.
    override fun onResume() {
        super.onResume()
        if (faceDialog != null && faceDialog!!.isShowing) {
            faceDialog!!.onResume()
            return
        }
        VideoManager.onResume()
    }

    // Leaving the screen saves progress once playback has produced a callback.
    override fun onPause() {
        super.onPause()
        if (faceDialog != null && faceDialog!!.isShowing()) {
            faceDialog!!.onPause()
        }
        if (playFlag) {
            updateProgress(false)
        }
        VideoManager.onPause()
    }

    // Dismisses any open dialog and clears VideoManager's player reference before releasing it.
    override fun onDestroy() {
        super.onDestroy()
        if (faceDialog != null && faceDialog!!.isShowing) {
            faceDialog!!.dismiss()
        }
        VideoManager.mVideoPlayer = null
        VideoManager.onDestroy()
    }

    // If VideoManager consumes the press, nothing else happens; otherwise the refresh flag is
    // returned with RESULT_OK.
    override fun onBackPressed() {
        if (VideoManager.onBackPressed(mActivity)) {
            return
        }
        val intent = Intent()
        intent.putExtra("isNeedRefresh", isNeedRefreshDetail)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // mVideoPlayer is null before playback starts, so rotations at that point reach only the
        // superclass.
        mVideoPlayer?.onConfigurationChanged(this, newConfig, VideoManager.mOrientationUtils, true, true)
    }

}
