/*
 * Runs an audience-side screen for a TRTC live room with four tabbed fragments below it, and lets
 * the viewer request a link-mic with the anchor. initUI reads the room and anchor from intent
 * extras and the viewer from ProfileManager, then builds the pager. initData registers a
 * TRTCLiveRoomDelegate on the shared TRTCLiveRoom, sets up the views and enters the room. Delegate
 * callbacks update the anchor video, the PK layout, the audience count and a chat list that is
 * shared with LiveInteractFragment. Work on that list and other delayed work goes through one
 * main-looper Handler, and onDestroy removes those posts before leaving the room.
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
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.bean.LiveMaterial
import com.android.develop.image.IMGLoader
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZDimen
import com.android.zjctools.utils.ZStr
import com.android.zjctools.utils.ZToast
import com.androidkun.xtablayout.XTabLayout
import com.tencent.liteav.demo.beauty.BeautyParams
import com.tencent.liteav.liveroom.model.ProfileManager
import com.tencent.liteav.liveroom.model.TRTCLiveRoom
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef.TRTCLiveRoomInfo
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef.TRTCLiveUserInfo
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate
import com.tencent.liteav.liveroom.ui.common.adapter.TCUserAvatarListAdapter
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity
import com.tencent.liteav.liveroom.ui.common.utils.TCUtils
import com.tencent.liteav.liveroom.ui.widget.danmaku.TCDanmuMgr
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoView
import com.tencent.liteav.liveroom.ui.widget.video.TCVideoViewMgr
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo

import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_live_detail1.*

class LiveDetailActivity1 : AppActivity() {
    private val TAG = LiveDetailActivity::class.java.simpleName

    // There are four titles, one for each fragment that initUI adds in the same order, and both
    // lists go together to the pager adapter. Adding or reordering a fragment needs a matching
    // change here.
    var titles = arrayListOf("详情", "互动", "测评", "互动1")

    private var mFragmentList: ArrayList<Fragment>? = null
    var liveInteractFragment: LiveInteractFragment? = null
    var liveIMFragment: LiveIMFragment? = null
    // This is the same list instance that LiveInteractFragment gets through initMsg. Only
    // notifyMsg changes it, inside a post on the main looper, and it trims the list once it grows
    // past 1000 entries.
    private val mArrayListChatEntity = ArrayList<TCChatEntity>()
    // Chat updates, the delayed audience fetch, the message-record load and the anchor-leave check
    // are all posted here. onDestroy removes the stored runnables so none of them touch views
    // afterwards.
    private val mHandler = Handler(Looper.getMainLooper())

    var mAdapter: AppFragmentPagerAdapter? = null
    private var mRoomId = ""
    private var mSelfUserId = ""
    private var mSelfNickname = ""
    private var mSelfAvatar = ""
    private var mCoverUrl = ""
    private var mAnchorAvatarURL: String? = null
    private var mAnchorId: String? = null
    private var mAnchorNickname: String? = null
    // Set to true the first time onAnchorEnter fires for the intent's anchor id, and onAnchorExit
    // does not reset it. It decides whether loadMsgRecord runs from onAnchorEnter and what
    // mShowAnchorLeave shows.
    private var mIsAnchorEnter = false
    // showNoticeToast creates the toast and timer lazily, and hideNoticeToast cancels both and
    // sets them back to null.
    private var mToastNotice: Toast? = null
    private var mNoticeTimer: Timer? = null

    private var mShowLog // 是否显示视频调试信息
            = false
    private var mLiveRoom: TRTCLiveRoom? = null
    private var mVideoViewMgr: TCVideoViewMgr? = null
    private var mDanmuMgr: TCDanmuMgr? = null
    // Holds the PK anchor's player view only while it is being moved between the PK user view and
    // mPKContainer.
    private var mVideoViewPKAnchor // PK主播Video
            : TXCloudVideoView? = null
    // Count shown in tvCount. initView starts it at 1 for the local viewer, each accepted join
    // adds 1, getAudienceList adds newly listed users, and each quit subtracts 1 but never goes
    // below 0.
    private var mCurrentAudienceCount: Long = 0
    // Last room status received, compared with the new one in onRoomInfoChange to detect when PK
    // starts or ends.
    private var mCurrentStatus = 0
    private var mUserAvatarListAdapter: TCUserAvatarListAdapter? = null
    // Becomes true only after startPublish succeeds in joinPusher, so the link-mic button toggles
    // to stopping only once publishing is live.
    private var mIsBeingLinkMic = false
    // Time of the last link-mic click that was accepted, used with LINK_MIC_INTERVAL to throttle
    // requests.
    private var mLastLinkMicTime: Long = 0

    // Guards enterRoom and exitRoom so that each takes effect only once per room session.
    private var isEnterRoom = false
    // Kept in a field so that a failed fetch can repost the same runnable and onDestroy can remove
    // it.
    private var mGetAudienceRunnable: Runnable? = null
    private var mMsgRecordRunnable: Runnable? = null
    // Built once by showErrorAndQuit and reused for later errors.
    private var mDialogError: AlertDialog? = null

    /**
     * Whether to use CDN playback
     */
    private var isUseCDNPlay = false

    override fun layoutId(): Int {
        return R.layout.activity_live_detail1
    }

    // Missing room_id and cover_pic extras become empty strings, while the anchor extras stay
    // null. The anchor id is later compared with user ids in the delegate to tell the anchor apart
    // from link-mic users.
    override fun initUI() {
        Z5497Workaround.assistActivity(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isUseCDNPlay = intent.getBooleanExtra("use_cdn_play", false)
        mRoomId = intent.getStringExtra("room_id") ?: ""
        mAnchorId = intent.getStringExtra("pusher_id")
        mAnchorNickname = intent.getStringExtra("pusher_name")
        mCoverUrl = intent.getStringExtra("cover_pic") ?: ""
        mAnchorAvatarURL = intent.getStringExtra("pusher_avatar")
        mSelfNickname = ProfileManager.getInstance().userModel.userName
        mSelfUserId = ProfileManager.getInstance().userModel.userId
        mSelfAvatar = ProfileManager.getInstance().userModel.userAvatar

        mFragmentList = ArrayList()

        mFragmentList?.add(LiveDetailFragment.newInstance(1))


        liveInteractFragment = LiveInteractFragment.newInstance(2)
        // Passing the shared list before the fragment joins the pager means the fragment reads the
        // same entries that notifyMsg appends.
        liveInteractFragment?.initMsg(mArrayListChatEntity)
        mFragmentList?.add(liveInteractFragment!!)

        mFragmentList?.add(LiveExamFragment.newInstance(3, ""))

        liveIMFragment = LiveIMFragment.newInstance(4)
        mFragmentList?.add(liveIMFragment!!)

        mAdapter =
            AppFragmentPagerAdapter(supportFragmentManager, mFragmentList!!, titles)

        viewPager.adapter = mAdapter
        // With four pages, a limit of 4 keeps every fragment alive. notifyMsg and loadMsgRecord
        // call into liveInteractFragment and liveIMFragment even when their tabs are not visible.
        viewPager.offscreenPageLimit = 4
        xTabLayout.setupWithViewPager(viewPager)
        // Forwards tab selection to the pager. The tab is unwrapped with !!, so a null tab would
        // throw.
        xTabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                viewPager.setCurrentItem(tab!!.position)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabReselected(tab: XTabLayout.Tab?) {}
        })

        tvSetRemind.setOnClickListener {
            ZToast.create()
                .showNormal("ssss")
        }

    }

    // The delegate is created and set before initView and enterRoom, so room events raised while
    // entering already reach it. The 3-second anchor-leave check is posted last.
    override fun initData() {
        tvTeachName.text = mAnchorNickname ?: ""
        IMGLoader.loadAvatar(ivAvatar, mAnchorAvatarURL);

        val videoViewList: MutableList<TCVideoView> = ArrayList()
        videoViewList.add(findViewById(R.id.video_view_link_mic_1)!!)
        videoViewList.add(findViewById(R.id.video_view_link_mic_2)!!)
        videoViewList.add(findViewById(R.id.video_view_link_mic_3)!!)
        // Holds three small views for link-mic users. applyVideoView hands one out for a user id
        // and recycleVideoView returns it.
        mVideoViewMgr = TCVideoViewMgr(videoViewList, null)

        mTRTCLiveRoomDelegate = object : TRTCLiveRoomDelegate {
            override fun onError(errorCode: Int, errorMsg: String) {}
            override fun onWarning(warningCode: Int, warningMsg: String) {}
            override fun onDebugLog(debugMsg: String) {}
            // Example: a status change from 0 to 3 shrinks the anchor view into the guideline
            // corner and moves the PK player view into mPKContainer. A later change from 3 to 1
            // makes the anchor full screen again, moves the view back into the PK user view and
            // clears it.
            override fun onRoomInfoChange(roomInfo: TRTCLiveRoomInfo) {
                val oldStatus = mCurrentStatus
                mCurrentStatus = roomInfo.roomStatus
                // With CDN playback the status is still recorded so later comparisons work, but
                // the layout is left alone.
                if (isUseCDNPlay) {
                    return
                }
                // 状态3为PK中
                setAnchorViewFull(mCurrentStatus != 3)
                Log.d(TAG, "onRoomInfoChange: $mCurrentStatus")
                //处理显示逻辑
                if (oldStatus == 3 && mCurrentStatus != 3) {
                    //结束PK,将PK画面从mPKContainer移回PKUserView
                    mVideoViewPKAnchor = mVideoViewMgr!!.pkUserView.playerVideo
                    // The view is moved back only if the container actually holds it. This skips
                    // the case where PK ended before the view was ever moved in.
                    if (mPKContainer.childCount != 0) {
                        mPKContainer.removeView(mVideoViewPKAnchor)
                        mVideoViewMgr!!.pkUserView.addView(mVideoViewPKAnchor)
                        mVideoViewMgr!!.clearPKView()
                        mVideoViewPKAnchor = null
                    }
                } else if (mCurrentStatus == 3 && oldStatus != 3) {
                    mVideoViewPKAnchor = mVideoViewMgr!!.pkUserView.playerVideo
                    mVideoViewMgr!!.pkUserView.removeView(mVideoViewPKAnchor)
                    mPKContainer.addView(mVideoViewPKAnchor)
                }
            }

            override fun onAnchorEnter(userId: String) {
                // Only the anchor named in the intent fills the main view. Any other user, for
                // example a link-mic viewer, gets one of the three small views with its kick-out
                // button hidden.
                if (userId == mAnchorId) {
                    // The message record is loaded on the first anchor arrival only. enterRoom
                    // also calls loadMsgRecord on success, and each call replaces the stored
                    // runnable.
                    if (!mIsAnchorEnter) {
                        loadMsgRecord()
                    }
                    mIsAnchorEnter = true
                    tvAnchorLeave.visibility = View.GONE
                    mVideoViewAnchor.visibility = View.VISIBLE
                    mImageBackground.visibility = View.GONE
                    // If playback fails, the anchor is treated as gone so the background and leave
                    // notice come back.
                    mLiveRoom!!.startPlay(
                        userId, mVideoViewAnchor
                    ) { code, msg ->
                        if (code != 0) {
                            onAnchorExit(userId)
                        }
                    }
                } else {
                    val videoView = mVideoViewMgr!!.applyVideoView(userId)
                    videoView.showKickoutBtn(false)
                    mLiveRoom!!.startPlay(userId, videoView.playerVideo, null)
                }
            }

            override fun onAnchorExit(userId: String) {
                // 收到有用户退出直播的通知
                if (userId == mAnchorId) {
                    mVideoViewAnchor.visibility = View.GONE
                    mImageBackground.visibility = View.VISIBLE
                    tvAnchorLeave.visibility = View.VISIBLE
                    // Stopping play for the anchor keeps the main view hidden until the next
                    // onAnchorEnter starts it again.
                    mLiveRoom!!.stopPlay(userId, null)
                } else {
                    // 回收观众分配的view
                    mVideoViewMgr!!.recycleVideoView(userId)
                    mLiveRoom!!.stopPlay(userId, null)
                }
            }

            override fun onAudienceEnter(userInfo: TRTCLiveUserInfo) {
                // 收到有用户加入直播的通知
                Log.d(TAG, "onAudienceEnter: $userInfo")
                handleAudienceJoinMsg(userInfo)
            }

            override fun onAudienceExit(userInfo: TRTCLiveUserInfo) {
                // 收到有用户退出直播的通知
                Log.d(TAG, "onAudienceExit: $userInfo")
                handleAudienceQuitMsg(userInfo)
            }

            override fun onRequestJoinAnchor(userInfo: TRTCLiveUserInfo, reason: String, timeout: Int) {}
            override fun onKickoutJoinAnchor() {
                // 踢出连麦的通知
                ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_warning_kick_out_by_anchor))
                // Being kicked resets the button and stops the camera preview and publishing, the
                // same as a manual stop.
                stopLinkMic()
            }

            override fun onRecvRoomTextMsg(message: String, userInfo: TRTCLiveUserInfo) {
                // 收到群（房间）文本消息的通知
                handleTextMsg(userInfo, message)
            }

            override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: TRTCLiveUserInfo) {
                // A non-numeric cmd throws from toInt. Value 4 is handled as a like and 5 as a
                // danmaku, matching the "5" that onTextSend sends, and any other value is ignored.
                val cmdType = cmd.toInt()
                if (cmdType == 4) {
                    handlePraiseMsg(userInfo)
                } else if (cmdType == 5) {
                    handleDanmuMsg(userInfo, message)
                }
            }

            override fun onRequestRoomPK(userInfo: TRTCLiveUserInfo, timeout: Int) {}
            override fun onQuitRoomPK() {}
            override fun onRoomDestroy(roomId: String) {
                // 收到群（房间）解散的通知
                showErrorAndQuit(0, getString(R.string.trtcliveroom_warning_room_disband))
            }

            override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCVolumeInfo>?, totalVolume: Int) {
                // 语音音量大小回调
            }

            override fun liveVideoAvailable(userId: String?, vidable: Boolean) {}
        }
        // The shared room instance is the one used for every call below. Most later calls unwrap
        // it with !!, so they expect it to be non-null.
        mLiveRoom = TRTCLiveRoom.sharedInstance(this)
        if (null != mLiveRoom) {
            mLiveRoom!!.setDelegate(mTRTCLiveRoomDelegate)
        }
        initView()
        enterRoom()
        // After 3 seconds this shows the anchor-leave notice if the anchor still has not entered.
        mHandler.postDelayed(mShowAnchorLeave, 3000)
    }

    private fun initView() {
        mVideoViewAnchor.setLogMargin(10f, 10f, 45f, 55f)
        // This counts the local viewer; getAudienceList later adds the newly listed users on top
        // of it.
        mCurrentAudienceCount += 1
        tvCount.text = String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
        mRecyclerUserAvatar.visibility = View.VISIBLE
        mUserAvatarListAdapter = TCUserAvatarListAdapter(this)
        mRecyclerUserAvatar.adapter = mUserAvatarListAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerUserAvatar.layoutManager = layoutManager
        mDanmuView.visibility = View.VISIBLE
        mDanmuMgr = TCDanmuMgr(this)
        mDanmuMgr!!.setDanmakuView(mDanmuView)
        // While not linked, a click is throttled. Example: an accepted click at 10,000 ms sets the
        // last time, a click at 12,000 ms is under 13,000 and only shows the rest tip, and one at
        // 13,500 ms starts a request. While linked, a click stops the link-mic.
        mButtonLinkMic.setOnClickListener {
            if (!mIsBeingLinkMic) {
                val currentTime = System.currentTimeMillis()
                if (currentTime < mLastLinkMicTime + LINK_MIC_INTERVAL) {
                    Toast.makeText(
                        applicationContext,
                        R.string.trtcliveroom_tips_rest,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    mLastLinkMicTime = currentTime
                    startLinkMic()
                }
            } else {
                stopLinkMic()
            }
        }
    }

    // Danmaku playback follows the activity lifecycle: it resumes here and pauses in onPause.
    override fun onResume() {
        super.onResume()
        if (mDanmuMgr != null) {
            mDanmuMgr!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mDanmuMgr != null) {
            mDanmuMgr!!.pause()
        }
    }

    // Pending posts are removed first so no runnable touches views after teardown. The video
    // manager is recycled and set to null before stopLinkMic, so stopLinkMic's own per-user
    // recycle is skipped.
    override fun onDestroy() {
        super.onDestroy()
        mLiveRoom!!.showVideoDebugLog(false)
        if (mGetAudienceRunnable != null) {
            mHandler.removeCallbacks(mGetAudienceRunnable)
        }
        mHandler.removeCallbacks(mShowAnchorLeave)
        mMsgRecordRunnable?.let { mHandler.removeCallbacks(it) }
        if (mDanmuMgr != null) {
            mDanmuMgr!!.destroy()
            mDanmuMgr = null
        }
        exitRoom()
        mVideoViewMgr!!.recycleVideoView()
        mVideoViewMgr = null
        stopLinkMic()
        hideNoticeToast()
    }

    // Without record permission it only shows a tip. Otherwise the button is disabled and a
    // repeating notice runs until the anchor answers. Code 0 hands over to joinPusher, -1 shows
    // the server's message, any other code shows a generic error, and every non-zero code
    // re-enables the button.
    private fun startLinkMic() {
        if (!TCUtils.checkRecordPermission(mActivity)) {
            val message = getString(R.string.trtcliveroom_tips_start_camera_audio)
            ZToast.create().showNormal(message)
            return
        }
        mButtonLinkMic.isEnabled = false
        mButtonLinkMic.setBackgroundResource(R.drawable.trtcliveroom_linkmic_off)
        var message = getString(R.string.trtcliveroom_wait_anchor_accept)
        showNoticeToast(message)
        val reason = getString(R.string.trtcliveroom_request_link_mic_anchor, mSelfUserId)
        mLiveRoom!!.requestJoinAnchor(reason) { code, errorMsg ->
            if (code == 0) {
                hideNoticeToast()
                ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_anchor_accept_link_mic))
                joinPusher()
                // Returning here skips the reset below, because joinPusher now owns the button
                // state.
                return@requestJoinAnchor
            } else if (code == -1) {
                ZToast.create().showNormal(errorMsg)
            } else {
                ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_error_request_link_mic))
            }
            mButtonLinkMic.isEnabled = true
            hideNoticeToast()
            mIsBeingLinkMic = false
            mButtonLinkMic.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on)
        }
    }

    // Called from the button, the kick callback, the publish failure paths and onDestroy, so it
    // resets state whether or not a link-mic is active. It checks mVideoViewMgr for null because
    // onDestroy clears it first.
    private fun stopLinkMic() {
        mIsBeingLinkMic = false
        if (mButtonLinkMic != null) {
            mButtonLinkMic.isEnabled = true
            mButtonLinkMic.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on)
        }
        mLiveRoom!!.stopCameraPreview()
        mLiveRoom!!.stopPublish(null)
        if (mVideoViewMgr != null) {
            mVideoViewMgr!!.recycleVideoView(mSelfUserId)
        }
    }

    // Takes a small view for the viewer, starts the camera preview, and only on success publishes
    // under the viewer's id plus "_stream" (user "u1" publishes "u1_stream"). The button is
    // re-enabled either way, but mIsBeingLinkMic turns true only on a successful publish.
    private fun joinPusher() {
        val videoView = mVideoViewMgr!!.applyVideoView(mSelfUserId)
        val params = BeautyParams()
        mLiveRoom!!.startCameraPreview(true, videoView.playerVideo) { code, msg ->
            if (code == 0) {
                mLiveRoom!!.startPublish(mSelfUserId + "_stream") { code, msg ->
                    if (code == 0) {
                        mButtonLinkMic.isEnabled = true
                        mIsBeingLinkMic = true
                    } else {
                        stopLinkMic()
                        mButtonLinkMic.isEnabled = true
                        mButtonLinkMic.setBackgroundResource(R.drawable.trtcliveroom_linkmic_on)
                        Toast.makeText(
                            mActivity,
                            getString(R.string.trtcliveroom_fail_link_mic, msg),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                stopLinkMic()
            }
        }
    }

    // Reuses one Toast and one Timer. Each call changes the text and schedules a task on the
    // existing timer that shows the toast at once and then every 3000 ms, until hideNoticeToast
    // cancels everything.
    private fun showNoticeToast(message: String) {
        if (mToastNotice == null) {
            mToastNotice = Toast.makeText(applicationContext, message, Toast.LENGTH_LONG)
        }
        if (mNoticeTimer == null) {
            mNoticeTimer = Timer()
        }
        if (mToastNotice != null) {
            mToastNotice!!.setText(message)
        }
        if (mNoticeTimer != null) {
            mNoticeTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (mToastNotice != null)
                        mToastNotice!!.show()
                }
            }, 0, 3000)
        }
    }

    // Both fields are set back to null because a cancelled java.util.Timer cannot accept new
    // tasks, so the next showNoticeToast must create a new one.
    private fun hideNoticeToast() {
        if (mToastNotice != null) {
            mToastNotice?.cancel()
            mToastNotice = null
        }
        if (mNoticeTimer != null) {
            mNoticeTimer?.cancel()
            mNoticeTimer = null
        }
    }

    // Null or empty input is dropped. The limit counts UTF-8 bytes, not characters: 60 Chinese
    // characters at 3 bytes each make 180 bytes and are rejected, while 160 ASCII letters pass.
    // The message is echoed to the chat before it is sent. A danmaku goes out as custom command
    // "5" with no result toast, and plain text shows a success or failure toast.
    fun onTextSend(msg: String?, danmuOpen: Boolean) {
        if (msg == null || msg.isEmpty()) {
            return
        }
        if (msg.toByteArray(StandardCharsets.UTF_8).size > 160) {
            ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_tips_input_content))
            return
        }
        val entity = TCChatEntity(
            ProfileManager.getInstance().userModel.userId, ProfileManager.getInstance().userModel.userAvatar
        )
        entity.senderName = getString(R.string.trtcliveroom_me)
        entity.content = msg
        entity.type = 0
        notifyMsg(entity)
        if (danmuOpen) {
            if (mDanmuMgr != null) {
                mDanmuMgr!!.addDanmu(mSelfAvatar, mSelfNickname, msg)
            }
            mLiveRoom!!.sendRoomCustomMsg("5", msg) { code, errorMsg -> }
        } else {
            mLiveRoom!!.sendRoomTextMsg(msg) { code, errorMsg ->
                if (code == 0) {
                    ZToast.create()
                        .showNormal(ZStr.byRes(R.string.trtcliveroom_message_send_success))
                } else {
                    ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_message_send_fail))
                }
            }
        }
    }

    // Type 0 marks an ordinary chat line, the same type that onTextSend uses for the viewer's own
    // messages.
    fun handleTextMsg(userInfo: TRTCLiveUserInfo, text: String?) {
        val entity = TCChatEntity(userInfo.userId, userInfo.userAvatar)
        entity.senderName = userInfo.userName
        entity.content = text
        entity.type = 0
        notifyMsg(entity)
    }

    // If the avatar adapter's addItem returns false, the join is ignored entirely. The count and
    // the chat notice change only for users the adapter accepted.
    fun handleAudienceJoinMsg(userInfo: TRTCLiveUserInfo) {
        if (!mUserAvatarListAdapter!!.addItem(userInfo)) {
            return
        }
        mCurrentAudienceCount++
        tvCount.text = String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
        val entity = TCChatEntity(userInfo.userId, userInfo.userAvatar)
        entity.senderName = getString(R.string.trtcliveroom_notification)
        // The notice falls back to the user id when the user has no name.
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.content = getString(R.string.trtcliveroom_user_join_live, userInfo.userId)
        } else {
            entity.content = getString(R.string.trtcliveroom_user_join_live, userInfo.userName)
        }
        entity.type = 1
        notifyMsg(entity)
    }

    // The count never goes below zero, and a repeated quit only logs. The avatar removal and chat
    // notice still happen either way.
    fun handleAudienceQuitMsg(userInfo: TRTCLiveUserInfo) {
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数")
        }
        tvCount.text = String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
        mUserAvatarListAdapter?.removeItem(userInfo.userId)
        val entity = TCChatEntity(userInfo.userId, userInfo.userAvatar)
        entity.senderName = getString(R.string.trtcliveroom_notification)
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.content = getString(R.string.trtcliveroom_user_quit_live, userInfo.userId)
        } else {
            entity.content = getString(R.string.trtcliveroom_user_quit_live, userInfo.userName)
        }
        // Type 2 is used only for quit notices, while joins and likes use type 1.
        entity.type = 2
        notifyMsg(entity)
    }

    fun handlePraiseMsg(userInfo: TRTCLiveUserInfo) {
        val entity = TCChatEntity(userInfo.userId, userInfo.userAvatar)
        entity.senderName = getString(R.string.trtcliveroom_notification)
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.content = getString(R.string.trtcliveroom_user_click_like, userInfo.userId)
        } else {
            entity.content =
                getString(R.string.trtcliveroom_user_click_like, userInfo.userName)
        }
        // Each like message adds one heart animation besides its chat notice.
        if (mHeartLayout != null) {
            mHeartLayout!!.addFavor()
        }
        entity.type = 1
        notifyMsg(entity)
    }

    // A danmaku is shown both as a chat line and as a flying danmaku.
    fun handleDanmuMsg(userInfo: TRTCLiveUserInfo, text: String?) {
        handleTextMsg(userInfo, text)
        if (mDanmuMgr != null) {
            mDanmuMgr!!.addDanmu(userInfo.userAvatar, userInfo.userName, text)
        }
    }

    // Posting to the main looper keeps every change to the shared list on one thread, whatever
    // thread the delegate calls from. Example: at 1001 entries the oldest 101 are removed down to
    // 900, and the new entry then makes 901.
    private fun notifyMsg(entity: TCChatEntity) {
        mHandler.post {
            if (mArrayListChatEntity.size > 1000) {
                while (mArrayListChatEntity.size > 900) {
                    mArrayListChatEntity.removeAt(0)
                }
            }

            mArrayListChatEntity.add(entity)
            liveInteractFragment!!.notifyMsg()
        }
    }

    // Leaves the room only if it was entered and the room exists, then clears the flag so a second
    // call does nothing.
    private fun exitRoom() {
        if (isEnterRoom) {
            if (null != mLiveRoom) {
                mLiveRoom!!.exitRoom(null)
                isEnterRoom = false
            }
        }
    }

    // After 1 second this gives the IM fragment a ChatInfo keyed by the room id. The runnable is
    // kept so onDestroy can remove it.
    private fun loadMsgRecord() {
        mMsgRecordRunnable = Runnable {
            val chatinfo = ChatInfo()
            chatinfo.type = 2
            chatinfo.id = mRoomId
            chatinfo.chatName = "chatName"
            liveIMFragment?.setMsg(chatinfo)
        }
        mHandler.postDelayed(mMsgRecordRunnable!!, 1000)
    }

    // On success it loads the message record, marks the room as entered and starts the delayed
    // audience fetch. On failure it shows a toast and closes the screen; exitRoom does nothing
    // there because the flag is still false.
    private fun enterRoom() {
        if (isEnterRoom) {
            return
        }
        mLiveRoom!!.enterRoom(mRoomId) { code, errorMsg ->
            if (code == 0) {
                loadMsgRecord()
                isEnterRoom = true
                getAudienceList()
            } else {
                ZToast.create()
                    .showNormal(ZStr.byRes(R.string.trtcliveroom_tips_enter_room_fail))
                exitRoom()
                finish()
            }
        }
    }

    // Runs 2 seconds after entering and retries every 2 seconds on failure, until it succeeds or
    // onDestroy removes it. Only users the adapter newly accepts are counted. Example: a count of
    // 3 (the viewer plus 2 joins) and a list holding those 2 plus 4 others adds 4, giving 7.
    private fun getAudienceList() {
        mGetAudienceRunnable = Runnable {
            mLiveRoom!!.getAudienceList { code, errorMsg, arrayList ->
                if (code == 0) {
                    var added = 0L
                    for (info in arrayList) {
                        if (mUserAvatarListAdapter?.addItem(info) == true) {
                            added++
                        }
                    }
                    // The number of newly listed users is added to the existing count, which
                    // already includes the local viewer and any joins counted so far.
                    mCurrentAudienceCount += added
                    tvCount.text =
                        String.format(Locale.CHINA, "%d", mCurrentAudienceCount)
                } else {
                    if (mGetAudienceRunnable != null) {
                        mHandler.postDelayed(mGetAudienceRunnable!!, 2000)
                    }
                }
            }
        }
        mHandler.postDelayed(mGetAudienceRunnable!!, 2000)
    }

    // 显示错误信息并且退出
    protected fun showErrorAndQuit(errorCode: Int, errorMsg: String?) {
        if (mDialogError == null) {
            mDialogError = AlertDialog.Builder(this, R.style.TRTCLiveRoomDialogTheme)
                .setTitle(R.string.trtcliveroom_error)
                .setMessage(errorMsg)
                .setNegativeButton(R.string.trtcliveroom_get_it,
                    DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                        if (mDialogError != null) {
                            mDialogError!!.dismiss()
                        }
                        exitRoom()
                        finish()
                    }).create()
        }
        if (mDialogError!!.isShowing) {
            mDialogError!!.dismiss()
        }
        mDialogError!!.show()
    }

    private var mTRTCLiveRoomDelegate: TRTCLiveRoomDelegate? = null

    // Property initializers run when the activity is constructed, so this runnable already exists
    // when initData posts it.
    private val mShowAnchorLeave = Runnable {
        if (tvAnchorLeave != null) {
            tvAnchorLeave.visibility = if (mIsAnchorEnter) View.GONE else View.VISIBLE
            tvAnchorLeave.visibility = if (!mIsAnchorEnter) View.VISIBLE else View.GONE
        }
    }

    // Minimum gap in milliseconds between two accepted link-mic clicks.
    private val LINK_MIC_INTERVAL = 3000L

    // The ConstraintSet is cloned from the root so other views keep their constraints. True pins
    // all four edges of the anchor view to the parent; false keeps top and start on the parent and
    // ends the bottom and end at the two guidelines, so the anchor takes the top-start area during
    // PK.
    private fun setAnchorViewFull(state: Boolean) {
        if (state) {
            val anchorflow = ConstraintSet()
            anchorflow.clone(mRootView)
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            anchorflow.applyTo(mRootView)
        } else {
            //移动主播画面
            val anchorflow = ConstraintSet()
            anchorflow.clone(mRootView)
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.BOTTOM,
                mGuideLineHorizontal.getId(),
                ConstraintSet.BOTTOM
            )
            anchorflow.connect(
                mVideoViewAnchor.getId(),
                ConstraintSet.END,
                mGuideLineVertical.getId(),
                ConstraintSet.END
            )
            anchorflow.applyTo(mRootView)
        }
    }

    // The height passed on is the screen height minus the measured heights of rvBg and rvPersons
    // (2000 − 400 − 300 = 1300). Those heights read as 0 before the first layout pass.
    fun openExam(item: LiveMaterial){
        examView.setVisible(ZDimen.getScreenHeight() - rvBg.measuredHeight-rvPersons.measuredHeight,item)
    }
}
