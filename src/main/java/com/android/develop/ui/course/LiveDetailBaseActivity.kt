/*
 * Backs a live-course screen: it loads course detail for the intent's class id, fills a three-tab
 * pager (detail, interaction, exam), shows anchor info and a viewer count, and gives subclasses
 * helpers for the live room. These helpers send custom group IM messages for link-mic signalling,
 * poll audience and anchor lists, run a sign-in countdown, and show an error dialog and notice
 * toast. Control runs initUI, then initData, then the async getDetail callback, then setDetail,
 * which ends by calling startExecute, an open hook that is empty here. Room state is shared across
 * methods: sendCustomMessage and exitRoom act only while isEnterRoom is true, which this class
 * itself only clears, and mLiveRoom must be set before the polling runnables fire. onDestroy tears
 * down players, pending handler callbacks, the room, link mic and the toast.
 */
package com.android.develop.ui.course

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.IMGroupMsgInfo
import com.android.develop.bean.LiveCourseDetailInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.utils.LiveCourseUtils
import com.android.develop.utils.PeterTimeCountRefresh
import com.android.develop.utils.StringUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZToast
import com.androidkun.xtablayout.XTabLayout
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerVideoIdV2
import com.tencent.liteav.liveroom.GenerateTestUserSig
import com.tencent.liteav.liveroom.model.TRTCLiveRoom
import com.tencent.liteav.liveroom.model.TRTCLiveRoomCallback
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef
import com.tencent.liteav.liveroom.model.impl.av.liveplayer.TXLivePlayerRoom
import com.tencent.liteav.liveroom.model.impl.av.trtc.TXTRTCLiveRoom
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoView
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoViewMgr
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.rtmp.ui.TXCloudVideoView

import kotlinx.android.synthetic.main.activity_live_detail.*

import me.drakeet.multitype.MultiTypeAdapter

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Open so subclasses can override startExecute, exitRoom and hideNoticeToast and reuse the shared
 * room fields below.
 */
open class LiveDetailBaseActivity : AppActivity() {
    /**
     * Starts from the "status" intent extra (default 0) and is replaced by CLASS_STATUS whenever
     * the detail response carries a non-empty value.
     */
    var mClassStatus = 0
    var isUseCDNPlay = false
    val TAG = "LiveRoom"
    var mDialogError: AlertDialog? = null
    var mLiveRoom: TRTCLiveRoom? = null
    /**
     * setDetail appends to this list without clearing it, so a second call adds the same teacher
     * ids again.
     */
    var mTeacherIds = ArrayList<String>()
    /**
     * Order must match the fragment order built in initUI, because tab position 1 is treated as
     * the IM tab.
     */
    var titles = arrayListOf("详情", "互动", "测评")
    var mAdapter: AppFragmentPagerAdapter? = null
    var mFragmentList: ArrayList<Fragment>? = null
    var liveDetailFragment: LiveDetailFragment? = null
    var liveIMFragment: LiveIMFragment? = null
    var liveExamFragment: LiveExamFragment? = null
    var mMircAdapter = MultiTypeAdapter()
    var mMircInfos = ArrayList<TRTCLiveRoomDef.TRTCLiveUserInfo>()
    var mMircBinder: MircUserBinder? = null
    var mVideoViewMgr: TCVideoViewMgr? = null
    var mToastNotice: Toast? = null
    var mNoticeTimer: Timer? = null
    /**
     * Bound to the main looper, so the retry runnables and mShowAnchorLeave touch views on the UI
     * thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    var mGetAudienceRunnable: Runnable? = null
    var mGetAnchorRunnable: Runnable? = null
    var mRoomId = ""
    /**
     * Defaults to STATUS_LIVING and is overwritten from LIVE_STATUS in setDetail.
     */
    var mLiveStatus = 2
    var mCurrentStatus = 0
    var mAnchorId = ""
    var mAnchorNickname = ""
    var mAnchorAvatarURL = ""
    //自己
    var mSelfUserId = ""
    var mSelfInfo: TRTCLiveRoomDef.TRTCLiveUserInfo? = null
    /**
     * Starts at 0, but initRecyclerUserAvatar adds one for the viewer, so the first shown value is
     * 1.
     */
    var mCurrentAudienceCount: Long = 0
    var chatInfo: ChatInfo? = null
    /**
     * Gate for sendCustomMessage and exitRoom; while false, both return without touching the IM or
     * room SDK.
     */
    var isEnterRoom = false
    var mVideoViewPKAnchor: TXCloudVideoView? = null
    var mIsMircing = false
    var mIsBeingLinkMic = false
    /**
     * Read by mShowAnchorLeave to decide whether the anchor-left label is visible.
     */
    var mIsAnchorEnter = false
    var mDetail: LiveCourseDetailInfo? = null
    val STATUS_LIVING = 2
    val STATUS_END = 3
    var mTimer: PeterTimeCountRefresh? = null
    /**
     * Length of the sign-in countdown in milliseconds (30 s), ticked every 1000 ms by mTimer.
     */
    var mSignMills = 30 * 1000L

    fun getClassStatus(): Int {
        return mClassStatus
    }

    override fun layoutId(): Int {
        return R.layout.activity_live_detail
    }

    override fun onBackPressed() {
        // When the player reports mode 2, Back first switches it to mode 1 through setFullScreen
        // and finishes only on a later press.
        if (mSuperPlayerView.currentPlayMode == 2) {
            setFullScreen()
        } else {
            finish()
        }
    }

    override fun initUI() {
        //系统软键盘出现不顶起输入框
        Z5497Workaround.assistActivity(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ivVideoExpand.setOnClickListener {
            setFullScreen()
        }
        // Initial status taken from the launch intent; setDetail may override it once the server
        // answers.
        mClassStatus = intent.getIntExtra("status", 0)
        isUseCDNPlay = intent.getBooleanExtra("use_cdn_play", false);
        mSelfUserId = SPManager.getInstance().uid
        // Describes the viewer for link-mic lists, using the stored uid and current user's avatar.
        mSelfInfo = TRTCLiveRoomDef.TRTCLiveUserInfo().apply {
            this.userId = mSelfUserId
            this.userAvatar = SPManager.getInstance().currUser.avatar
        }
        mFragmentList = ArrayList<Fragment>()
        // The arguments 1, 2 and 3 and the add order fix each fragment's tab position, which
        // onTabSelected and loadMsgRecord depend on.
        liveDetailFragment = LiveDetailFragment.newInstance(1)
        mFragmentList?.add(liveDetailFragment!!)
        liveIMFragment = LiveIMFragment.newInstance(2)
        mFragmentList?.add(liveIMFragment!!)
        val classId = intent.getStringExtra("class_id")
        // A missing class_id extra is passed to the exam fragment as an empty string instead of
        // null.
        liveExamFragment = LiveExamFragment.newInstance(3, classId ?: "")
        mFragmentList?.add(liveExamFragment!!)
        mAdapter = AppFragmentPagerAdapter(
                supportFragmentManager,
                mFragmentList,
                titles
        ).also {
            viewPager.adapter = it
            // A limit of 3 keeps all three fragments alive, so setMsg and setView can reach them
            // while another tab is showing.
            viewPager.offscreenPageLimit = 3
            xTabLayout.setupWithViewPager(viewPager)
        }
        // This listener sets viewPager.currentItem itself, so a tab tap still moves the pager.
        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab!!.position == 1) {
                    // Passes chatInfo as it stands, which is still null until loadMsgRecord runs;
                    // loadMsgRecord covers the case where tab 1 is already open.
                    liveIMFragment!!.setMsg(chatInfo)
                }
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
        initRecyclerUserAvatar()
    }

    /**
     * 观看人数
     */
    private fun initRecyclerUserAvatar() {
        // Counts the viewer before any server audience numbers arrive; getAudienceList later adds
        // the room's list size on top.
        mCurrentAudienceCount++
        tvCount.text = String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
        mRecyclerUserAvatar.visibility = View.VISIBLE
        // The binder and the adapter receive the same mMircInfos list instance.
        mMircBinder = MircUserBinder(mActivity, mMircInfos)
        mMircAdapter.setItems(mMircInfos)
        mMircAdapter.register(TRTCLiveRoomDef.TRTCLiveUserInfo::class.java, mMircBinder!!)
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerUserAvatar.layoutManager = mLinearLayoutManager
        mRecyclerUserAvatar.adapter = mMircAdapter
    }

    override fun initData() {
        // When the configured APPID is 0, a signature is requested for the current uid before the
        // detail request.
        if (GenerateTestUserSig.APPID == 0) {
            LiveCourseUtils.getSign(mActivity, SPManager.getInstance().uid)
        }
        getDetail()
    }

    private fun getDetail() {
        // The class id is sent both in the URL query and as the ClassId parameter; a null result
        // is ignored, so the screen keeps its initial state.
        HttpUtils.getInstance().postOneParam(
                mActivity,
                "api/AppOnLive/GetAppOnLiveCourseDetail?ClassId=" + intent.getStringExtra("class_id"),
                "ClassId",
                intent.getStringExtra("class_id"),
                object : MyStringCallBack<LiveCourseDetailInfo?>(mActivity) {
                    override fun onSuccess(result: LiveCourseDetailInfo?) {
                        if (result != null) {
                            setDetail(result)
                        }
                    }
                })
    }

    fun setDetail(result: LiveCourseDetailInfo) {
        // The callback is asynchronous, so it stops here if the activity is gone or finishing
        // before touching views.
        if (mActivity == null || mActivity?.isFinishing!!) {
            return
        }
        result.LIST_TEACHER_NAME?.forEach {
            mTeacherIds.add(it.TEACHER_ID)
        }
        mDetail = result
        mRoomId = result.ROOMID
        if (!TextUtils.isEmpty(result.CLASS_STATUS)) {
            // toInt throws NumberFormatException if CLASS_STATUS is non-empty but not numeric.
            mClassStatus = result.CLASS_STATUS.toInt()
        }
        // A null LIVE_STATUS falls back to STATUS_LIVING (2).
        mLiveStatus = result.LIVE_STATUS?.toInt() ?: STATUS_LIVING
        mAnchorNickname = result.TEACHER_NAMES ?: ""
        IMGLoader.load(mImageBackground, result.LIVE_IMAGE_URL)
        setFragmentViews()
        mSuperPlayerView.setWaterMarkString(StringUtils.getWaterString())
        // setRoomMessage runs before startExecute so subclasses find mRoomId, mVideoViewMgr and
        // the anchor name already set.
        setRoomMessage()
        startExecute()
    }

    /**
     * 内容，互动，测评
     */
    private fun setFragmentViews() {
        liveDetailFragment!!.setView()
    }

    private fun setRoomMessage() {
        tvTeachName.text = mAnchorNickname ?: ""
        IMGLoader.loadAvatar(ivAvatar, mAnchorAvatarURL)
        // Pools the three link-mic views in TCVideoViewMgr, which hands them out and takes them
        // back by user id.
        var mVideoViewList: ArrayList<TCVideoView> = ArrayList()
        mVideoViewList.add(video_view_link_mic_1)
        mVideoViewList.add(video_view_link_mic_2)
        mVideoViewList.add(video_view_link_mic_3)
        mVideoViewMgr = TCVideoViewMgr(mVideoViewList, null)
        // Sets the receive option for the group named by mRoomId; both success and error are
        // ignored.
        V2TIMManager.getGroupManager().setReceiveMessageOpt(mRoomId, 2, object : V2TIMCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    fun showSignView() {
        // An early return while the panel is visible keeps a repeated call from restarting the
        // countdown.
        if (rvSign.visibility == View.VISIBLE) {
            return
        }
        rvSign.visibility = View.VISIBLE
        // The timer object is created once and reused; its listeners are re-set on every call.
        if (mTimer == null) {
            mTimer = PeterTimeCountRefresh(mSignMills, 1000);
        }
        mTimer?.setOnTimerProgressListener { tag, currentMills ->
            tvSignMills.text = "签到 ${currentMills / 1000}s"
        }
        mTimer?.setOnTimerFinishListener {
            mTimer?.cancel()
            rvSign.visibility = View.GONE
        }
        mTimer?.start()

        // A tap hides the panel and stops the countdown before posting the sign-in.
        tvSignMills.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View?) {
                rvSign.visibility = View.GONE
                mTimer?.cancel()
                signIn()
            }
        })
    }

    fun signIn() {
        // If mDetail is still null, string concatenation puts "ClassId=null" in the URL.
        HttpUtils.getInstance().postOneParam(
                mActivity,
                "api/AppOnLive/OnLiveSignIn?ClassId=" + mDetail?.CLASS_ID,
                "ClassId",
                mDetail?.CLASS_ID,
                object : MyStringCallBack<Any?>(mActivity, false) {
                    override fun onSuccess(result: Any?) {
                        ZToast.create().showCenter("已签到")
                    }
                })
    }

    private fun setFullScreen() {
        // Toggles the player between modes 2 and 1; onBackPressed relies on this toggle to leave
        // mode 2.
        if (mSuperPlayerView.currentPlayMode == 2) {
            mSuperPlayerView.switchLivePlayMode(1)
        } else {
            mSuperPlayerView.switchLivePlayMode(2)
        }
    }

    /**
     * 请求连麦
     */
    fun requestConnect() {
        micrView.show()
    }

    /**
     * 回复是否被允许连麦
     */
    fun replyConnect(dataStr: String) {
        // Each signal is an IMGroupMsgInfo whose description names the signal type and whose data
        // holds the payload, serialized with Gson and sent to the room group.
        val info = IMGroupMsgInfo().apply {
            this.data = dataStr
            this.description = "callReplySign"
        }
        val message = Gson().toJson(info)
        sendCustomMessage(message)
    }

    fun stopLinkConnect() {
        val info = IMGroupMsgInfo().apply {
            // The hang-up signal carries the viewer's own uid as its data.
            this.data = SPManager.getInstance().uid
            this.description = "hangUpSign"
        }
        val message = Gson().toJson(info)
        sendCustomMessage(message)
    }

    fun replyStopLinkConnect() {
        val info = IMGroupMsgInfo().apply {
            // The hang-up reply carries only the description; data is left unset.
            this.description = "hangUpReplySign"
        }
        val message = Gson().toJson(info)
        sendCustomMessage(message)
    }

    /**
     * 开始播视频
     */
    fun startRecordVideoPlayer() {
        mImageBackground.visibility = View.GONE
        mSuperPlayerView.visibility = View.VISIBLE

        val model = SuperPlayerModel()
        // Plays the recorded lesson by cloud file id from mDetail, with the watermark handled and
        // stream index 1 chosen by default.
        model.appId = GenerateTestUserSig.APPID
        val v = SuperPlayerVideoIdV2()
        v.fileId = mDetail?.LIVE_CLOUD_FILEID
        model.videoIdV2 = v
        mSuperPlayerView.handleWaterMark(true)
        model.playDefaultIndex = 1
        mSuperPlayerView.playWithModel(model)
    }

    /**
     * 获取观众列表
     */
    fun getAudienceList() {
        // The first query runs after 1000 ms; a non-zero code reposts the same runnable 1000 ms
        // later, so retries continue until one succeeds or onDestroy removes it.
        mGetAudienceRunnable = Runnable {
            mLiveRoom!!.getAudienceList(object : TRTCLiveRoomCallback.UserListCallback {
                override fun onCallback(code: Int, msg: String?, list: MutableList<TRTCLiveRoomDef.TRTCLiveUserInfo?>?) {
                    if (code == 0) {
                        // Adds the list size to the existing count, e.g. 1 (viewer) plus 5 listed
                        // users shows 6; a null list with code 0 would throw here.
                        mCurrentAudienceCount += list?.size!!
                        tvCount.text = String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
                    } else {
                        mGetAudienceRunnable?.let { mHandler.postDelayed(it, 1000) }
                    }
                }
            })
        }
        mHandler.postDelayed(mGetAudienceRunnable!!, 1000)
    }

    /**
     * 获取连麦对象教师
     */
    fun getAnchorList() {
        // Uses the same 1000 ms delay-and-retry pattern as getAudienceList, against the anchor
        // list.
        mGetAnchorRunnable = Runnable {
            mLiveRoom!!.getAnchorList(object : TRTCLiveRoomCallback.UserListCallback {
                override fun onCallback(code: Int, msg: String?, list: MutableList<TRTCLiveRoomDef.TRTCLiveUserInfo?>?) {
                    if (code == 0) {
                        if (list != null) {
                            for (anchor: TRTCLiveRoomDef.TRTCLiveUserInfo? in list) {
                                // The main anchor (mAnchorId) is skipped, so only other anchors
                                // are added to the link-mic avatar row.
                                if (!anchor?.userId.equals(mAnchorId)) {
                                    mMircBinder?.addItem(anchor!!)
                                }
                            }
                            Log.e("LiveDebug","AnchorSize"+list.size)
                        }

                    } else {
                        mGetAnchorRunnable?.let { mHandler.postDelayed(it, 1000) }
                    }
                }
            })
        }
        mHandler.postDelayed(mGetAnchorRunnable!!, 1000)
    }

    /**
     * 发送讯息
     */
    fun sendCustomMessage(data: String) {
        // Messages are dropped, not queued, while the viewer is not in the room.
        if (!isEnterRoom) {
            return
        }
        // The JSON string is encoded with Kotlin's default UTF-8 toByteArray.
        val msg = V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
        // The null receiver and mRoomId as group id send the message to the room group; send
        // errors and progress are ignored.
        V2TIMManager.getMessageManager().sendMessage(msg, null, mRoomId, 0, true, null, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                Log.e(TAG, "sendSuccess")
            }

            override fun onError(code: Int, desc: String?) {

            }

            override fun onProgress(progress: Int) {

            }

        })
    }

    /**
     * 加载消息记录
     */
    fun loadMsgRecord() {
        // Builds a group ChatInfo keyed by mRoomId; it is pushed to the IM fragment now only if
        // tab 1 is selected, otherwise onTabSelected pushes it later.
        chatInfo = ChatInfo()
        chatInfo?.type = V2TIMConversation.V2TIM_GROUP
        chatInfo?.id = mRoomId
        chatInfo?.chatName = "chatName"
        if (viewPager.currentItem == 1) {
            liveIMFragment!!.setMsg(chatInfo!!)
        }
    }

    fun handleAudienceQuitMsg(userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo) {
        // The count never goes below zero; extra quit events are only logged.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数")
        }
        tvCount.text = mCurrentAudienceCount.toString()
    }

    fun handleAudienceJoinMsg(userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo) {
        mCurrentAudienceCount++
        tvCount.text = mCurrentAudienceCount.toString()
    }

    /**
     * 显示直播间错误
     */
    fun showErrorAndQuit(errorCode: Int, errorMsg: String?) {
        // The dialog is built once; later calls reuse it and only replace the message.
        if (mDialogError == null) {
            mDialogError = AlertDialog.Builder(this, R.style.TRTCLiveRoomDialogTheme)
                    .setTitle(R.string.trtcliveroom_error)
                    .setMessage(errorMsg)
                    .setNegativeButton(R.string.trtcliveroom_get_it, DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        mDialogError?.dismiss()
                        // Confirming leaves the room before finishing, so exitRoom runs while the
                        // activity still exists.
                        exitRoom()
                        finish()
                    })
                    .create()
        }
        // Dismissing first and then showing again makes an already visible dialog show the new
        // message.
        if (mDialogError!!.isShowing) {
            mDialogError!!.dismiss()
        }
        mDialogError!!.setMessage(errorMsg)
        mDialogError!!.show()
    }

    /**
     * 结束连麦
     */
    fun stopLinkMic() {
        // Each step uses a null-safe call or removes by the viewer's own id, so the steps run even
        // when no link mic was started.
        mIsMircing = false
        mLiveRoom?.stopCameraPreview()
        mLiveRoom?.stopPublish(null)
        mMircBinder?.removeItem(mSelfUserId)
        mVideoViewMgr?.recycleVideoView(mSelfUserId)
    }

    /**
     * 退出房间
     */
    open fun exitRoom() {
        // Clearing isEnterRoom makes later calls, such as the one in onDestroy, do nothing.
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom!!.exitRoom(null)
            isEnterRoom = false
        }
    }

    /**
     * 显示短暂提示
     */
    fun showNoticeToast(text: String) {
        // The toast is created once with the first text; later calls only change its text.
        if (mToastNotice == null) {
            mToastNotice = Toast.makeText(this.applicationContext, text, Toast.LENGTH_LONG)
        }
        if (mNoticeTimer == null) {
            mNoticeTimer = Timer()
        }
        mToastNotice?.setText(text)
        // Shows the toast at once and again every 3000 ms until hideNoticeToast cancels the timer.
        mNoticeTimer?.schedule(object : TimerTask() {
            override fun run() {
                mToastNotice?.show()
            }
        }, 0, 3000)
    }

    /**
     * 关闭短暂提示
     */
    open fun hideNoticeToast() {
        // Both are nulled so the next showNoticeToast builds a new toast and timer.
        if (mToastNotice != null) {
            mToastNotice?.cancel()
            mToastNotice = null
        }
        if (mNoticeTimer != null) {
            mNoticeTimer?.cancel()
            mNoticeTimer = null
        }
    }

    /**
     * Called at the end of setDetail once detail and room fields are set; empty here.
     */
    open fun startExecute() {
    }

    override fun onResume() {
        super.onResume()
        // The player resumes only when its playState is 1.
        if (mSuperPlayerView.playState == 1) {
            mSuperPlayerView.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        mSuperPlayerView.txCloudVideoView
        mSuperPlayerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback on both shared player singletons, not only this screen's views.
        TXTRTCLiveRoom.getInstance().stopAllPlay()
        TXLivePlayerRoom.getInstance().stopAllPlay()
        mSuperPlayerView.release()
        mSuperPlayerView.resetPlayer()
        micrView.removeRunnable()
        mLiveRoom?.showVideoDebugLog(false)
        // Removes the pending audience and anchor retries so they cannot run after destroy.
        mGetAudienceRunnable?.let { mHandler.removeCallbacks(it) }
        mGetAnchorRunnable?.let { mHandler.removeCallbacks(it) }
        mGetAnchorRunnable = null
        // Removes any pending anchor-leave update so it cannot touch views after destroy.
        mHandler.removeCallbacks(mShowAnchorLeave)
        exitRoom()
        mVideoViewMgr?.recycleVideoView()
        mVideoViewMgr = null
        // mVideoViewMgr is already null here, so the video-view recycle inside stopLinkMic does
        // nothing; camera and publish are still stopped.
        stopLinkMic()
        hideNoticeToast()
    }

    /**
     * Shows the anchor-left label only while mIsAnchorEnter is false; it is posted on mHandler and
     * removed in onDestroy.
     */
    val mShowAnchorLeave = Runnable { tvAnchorLeave.visibility = if (mIsAnchorEnter) View.GONE else View.VISIBLE }
}
