/*
 * Joins a live room through TRTCLiveRoom, shows the anchor's video and mic-link volumes, and runs
 * a mic-link and sign-in flow driven by custom IM group messages. startExecute wires the player
 * view, room delegate and mic controls, then calls enterRoom. A successful enterRoom calls
 * handleFunction, which sets isEnterRoom, prepares live or recorded playback and registers the
 * message listener. A custom "callSign" message for this user shows the MicrView, and accepting it
 * leads through the permission check and joinPusher to replyConnect("accept"). Room status, the
 * anchor id and the mic flags are shared base-class fields that the delegate callbacks and message
 * handlers read and write.
 */
package com.android.develop.ui.course

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.android.develop.R
import com.android.develop.bean.IMGroupMsgInfo
import com.android.develop.bean.LiveMaterial
import com.android.develop.common.SPManager
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.CircularProgressView
import com.android.develop.ui.widget.ExamView
import com.android.develop.ui.widget.MicrView
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.utils.ZDimen
import com.android.zjctools.utils.ZStr
import com.android.zjctools.utils.ZToast
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.liveroom.model.TRTCLiveRoom
import com.tencent.liteav.liveroom.model.TRTCLiveRoomCallback
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDelegate
import com.tencent.trtc.TRTCCloudDef

class LiveDetailActivity : LiveDetailBaseActivity() {
    /**
     * Kept so the same listener instance can be removed before re-registering and in onDestroy;
     * null until addMessageListener first runs.
     */
    private var mMsgListener: V2TIMAdvancedMsgListener? = null
    /**
     * Passed to setPlayVideoCallBack; it ignores the result code and message.
     */
    private val mPlayLiveCallBack: TRTCLiveRoomCallback.ActionCallback =
        object : TRTCLiveRoomCallback.ActionCallback {
            override fun onCallback(code: Int, msg: String) {}
        }

    /**
     * Registered in startExecute only when mClassStatus is not 9, so none of these callbacks fire
     * otherwise.
     */
    private val mTRTCLiveRoomDelegate: TRTCLiveRoomDelegate = object : TRTCLiveRoomDelegate {
        override fun onError(code: Int, message: String) {
            Log.e(TAG, "onRoomError:$message")
        }

        override fun onDebugLog(message: String) {
            Log.e(TAG, "onDebugLog:$message")
        }

        override fun onRoomInfoChange(roomInfo: TRTCLiveRoomDef.TRTCLiveRoomInfo) {
            Log.e(TAG, "onRoomInfoChange:")
            // The previous status is kept so only transitions move views. For example, 3 then 0
            // returns the PK window to pkUserView, 0 then 3 moves it into mPKContainer, and 3 then
            // 3 does nothing.
            val lastStatus = mCurrentStatus
            mCurrentStatus = roomInfo.roomStatus
            //如果是使用 CDN 播放这里直接返回了
            if (isUseCDNPlay) {
                return
            }

            Log.d(TAG, "onRoomInfoChange: $mCurrentStatus")
            // 状态 3 为 PK 状态
            if (lastStatus == 3 && mCurrentStatus != 3) {
                // 从 pk 变成 非 pk
                val pkUserView = mVideoViewMgr!!.pkUserView
                mVideoViewPKAnchor = pkUserView.playerVideo
                // The window goes back and the PK view is cleared only if mPKContainer still holds
                // a child.
                if (findViewById<RelativeLayout>(R.id.mPKContainer).childCount != 0) {
                    // 如果 mPKContainer 里面还有被 pk 的连麦对象的窗口，则先将它移除
                    findViewById<RelativeLayout>(R.id.mPKContainer).removeView(mVideoViewPKAnchor)
                    // 将被 pk 的连麦对象的窗口放回 pkUserView
                    pkUserView.addView(mVideoViewPKAnchor)
                    mVideoViewMgr!!.clearPKView()
                    mVideoViewPKAnchor = null
                }
            } else if (mCurrentStatus == 3 && lastStatus != 3) {
                // 设置 pk 连麦成员
                val pkUserView = mVideoViewMgr!!.pkUserView
                mVideoViewPKAnchor = pkUserView.playerVideo
                // An Android view can have only one parent, so it is detached here before being
                // added to mPKContainer.
                pkUserView.removeView(mVideoViewPKAnchor)
                // 需要添加 PK 邀请方到 mPKContainer
                findViewById<RelativeLayout>(R.id.mPKContainer).addView(mVideoViewPKAnchor)
            }
        }

        override fun onRoomDestroy(roomId: String) {}
        override fun onAnchorEnter(userId: String) {
            // mAnchorId is set in liveVideoAvailable, and a null userId there leaves it empty, so
            // these reloads wait until a video event has named an anchor.
            if (!TextUtils.isEmpty(mAnchorId)) {
                loadMsgRecord()
                getAnchorList()
            }
        }

        override fun onAnchorExit(userId: String) {
            Log.e(TAG, "onAnchorExit:$userId")
            mMircBinder?.removeItem(userId)
        }

        override fun onWarning(code: Int, message: String) {}
        override fun onUserVoiceVolume(
            userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>?,
            volume: Int
        ) {
            // This local value shadows the volume parameter, so only the anchor's entry in
            // userVolumes drives the progress ring; it stays 0 if the anchor is absent.
            var volume = 0
            // 先把所有连麦用户的音量清零
            mMircInfos?.let { items ->
                for (item in items) {
                    // Volumes are reset first so that mic users missing from this report show
                    // zero.
                    item.userVolumesCount = 0
                }
            }

            // Example: mic entries u1 and u2 with a report of anchor=40 and u1=70 give u1=70, u2=0
            // and a ring at 40.
            if (mMircInfos?.size!! > 0 && userVolumes != null && userVolumes.size > 0) {
                for (volumeInfo in userVolumes) {
                    if (volumeInfo.userId != mAnchorId) {
                        mMircInfos?.let { items ->
                            for (item in items) {
                                if (item.userId == volumeInfo.userId) {
                                    item.userVolumesCount = volumeInfo.volume
                                }
                            }
                        }
                    } else {
                        volume = volumeInfo.volume
                    }
                }
                // The list is redrawn only when the report was applied; the anchor ring is set on
                // every call.
                mMircAdapter.notifyDataSetChanged()
            }
            findViewById<CircularProgressView>(R.id.cvAchorMircPro).setProgress(volume)
        }

        override fun onRequestJoinAnchor(
            userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo,
            reason: String,
            timeout: Int
        ) {
        }

        override fun onKickoutJoinAnchor() {
            // When the anchor kicks this user off the mic, the local link is stopped and the
            // anchor list reloaded.
            ZToast.create().showNormal(ZStr.byRes(R.string.trtcliveroom_warning_kick_out_by_anchor))
            stopLinkMic()
            getAnchorList()
        }

        override fun onRequestRoomPK(userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo, timeout: Int) {}
        override fun onQuitRoomPK() {}
        override fun onAudienceEnter(userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo) {
            Log.d(TAG, "onAudienceEnter: $userInfo")
            handleAudienceJoinMsg(userInfo)
        }

        override fun onAudienceExit(userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo) {
            Log.d(TAG, "onAudienceExit: $userInfo")
            handleAudienceQuitMsg(userInfo)
        }

        override fun onRecvRoomTextMsg(message: String, userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo) {
            Log.e(TAG, "message")
        }

        override fun onRecvRoomCustomMsg(
            cmd: String,
            message: String,
            userInfo: TRTCLiveRoomDef.TRTCLiveUserInfo
        ) {
            Log.e(TAG, "onRecvRoomCustomMsg")
        }

        override fun liveVideoAvailable(userId: String?, isAvailable: Boolean) {
            // A null userId is stored as an empty string.
            mAnchorId = userId ?: ""
            // Availability switches the background image, the anchor-away label and the player
            // watermark together.
            if (isAvailable) {
                findViewById<ImageView>(R.id.mImageBackground).visibility = View.GONE
                findViewById<TextView>(R.id.tvAnchorLeave).visibility = View.GONE
                findViewById<SuperPlayerView>(R.id.mSuperPlayerView).handleWaterMark(true)
            } else {
                findViewById<ImageView>(R.id.mImageBackground).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAnchorLeave).visibility = View.VISIBLE
                findViewById<SuperPlayerView>(R.id.mSuperPlayerView).handleWaterMark(false)
            }

            getAnchorList()
            // If several teachers match mAnchorId, the last one wins; if none match, the earlier
            // name and avatar are shown again.
            mDetail?.LIST_TEACHER_NAME?.let { items ->
                for (item in items) {
                    if (item.TEACHER_ID == mAnchorId) {
                        mAnchorNickname = item.TEACHER_NAME ?: ""
                        mAnchorAvatarURL = item.Avatar ?: ""
                    }
                }
                findViewById<TextView>(R.id.tvTeachName).text = mAnchorNickname ?: ""
                IMGLoader.loadAvatar(findViewById<ImageView>(R.id.ivAvatar), mAnchorAvatarURL)
            }
        }
    }

    override fun startExecute() {
        // The room instance is obtained before any callback or enterRoom uses mLiveRoom.
        mLiveRoom = TRTCLiveRoom.sharedInstance(this)
        // When mClassStatus is 9 no view or delegate is attached; handleFunction then starts the
        // recorded player instead.
        if(mClassStatus!=9) {
            mLiveRoom?.setPlayVideoCallBack(mPlayLiveCallBack)
            mLiveRoom?.setTXCloudVideoView(findViewById<SuperPlayerView>(R.id.mSuperPlayerView).getTXCloudVideoView())
            mLiveRoom?.setDelegate(mTRTCLiveRoomDelegate)
        }
        findViewById<Button>(R.id.mButtonLinkMic).setOnClickListener {
            requestConnect()
        }

        findViewById<MicrView>(R.id.micrView).setMicrCallBak(object :MicrView.MicrControllerCallBack{
            // isDefalut mutes or unmutes without a toast; otherwise a toast confirms the change.
            override fun handleMute(isMute: Boolean,isDefalut:Boolean) {
                mLiveRoom?.muteLocalAudio(isMute)
                if(isDefalut){
                    return
                }
                if(isMute){
                    ZToast.create().showCenter("已静音")
                }else{
                    ZToast.create().showCenter("已取消静音")
                }
            }

            // The connection is ended first, then the local mic link is torn down.
            override fun stopLink() {
                stopLinkConnect()
                stopLinkMic()
            }

            // Accepting still depends on the permission grant before anything is published;
            // refusing replies at once.
            override fun isAccept(isAccept: Boolean) {
                if(isAccept){
                    checkRecordAudioPermission()
                }else{
                    replyConnect("refuse")
                }
            }

        })

        //如果是直播就显示人数
        findViewById<RelativeLayout>(R.id.rvPersons).visibility =  if(mLiveStatus == STATUS_LIVING) View.VISIBLE else View.GONE
        //没有成功进入房间 所以重新执行一次进入房间
        if (isEnterRoom) {
            // isEnterRoom is set only in handleFunction after a successful join, so a failed join
            // is retried on the next call.
            return
        }
        enterRoom()
    }

    private fun handleFunction() {
        // This flag is set before the branch so later startExecute calls skip enterRoom.
        isEnterRoom = true
        if(mClassStatus!=9){
            findViewById<ImageView>(R.id.ivVideoExpand).visibility = View.VISIBLE
            findViewById<SuperPlayerView>(R.id.mSuperPlayerView).updatePlayType(2)
            getAudienceList()
        }else{
            findViewById<ImageView>(R.id.ivVideoExpand).visibility = View.GONE
            findViewById<TextView>(R.id.tvAnchorLeave).visibility = View.GONE
            startRecordVideoPlayer()
        }
        // The listener is added in both branches, after the room has been entered.
        addMessageListener()
    }

    // 监听IM本群消息
    private fun addMessageListener() {
        // Any earlier listener is removed before a new one is added. It runs once per successful
        // enterRoom, through handleFunction.
        mMsgListener?.let { V2TIMManager.getMessageManager().removeAdvancedMsgListener(it) }
        // The new listener is stored through also, so onDestroy and the next registration can
        // remove it.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(
            object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage?) {
                    super.onRecvNewMessage(msg)
                    try {
                        // Only custom elements are read. A null msg throws inside the try and is
                        // dropped by the catch, as is malformed JSON.
                        if (msg!!.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                            val m_V2TIMCustomElem = msg.customElem
                            val m_Data = m_V2TIMCustomElem.data
                            if (m_Data == null) {
                                return
                            }
                            // Kotlin's String(ByteArray) decodes the payload as UTF-8 before Gson
                            // maps it to IMGroupMsgInfo.
                            val customMsgInfo: IMGroupMsgInfo? =
                                Gson().fromJson(
                                    String(m_Data),
                                    IMGroupMsgInfo::class.java
                                )
                            // Call and hang-up signs act only when data equals this user's uid;
                            // "checkinSign" is handled for every receiver.
                            if(customMsgInfo!=null&&customMsgInfo.description!=null&&customMsgInfo.description == "callSign"&&
                                customMsgInfo.data!=null&&customMsgInfo.data == SPManager.getInstance().uid){
                                // A second call sign is ignored while already linked or while the
                                // prompt is on screen.
                                if(mIsMircing||findViewById<MicrView>(R.id.micrView).visibility == View.VISIBLE){
                                    return
                                }
                                //显示连麦
                                findViewById<MicrView>(R.id.micrView).show()
                            }else if(customMsgInfo!=null&&customMsgInfo.description!=null&&customMsgInfo.description == "hangUpSign"&&
                                customMsgInfo.data!=null&&customMsgInfo.data == SPManager.getInstance().uid){
                                //中止连线
                                findViewById<MicrView>(R.id.micrView).hide()
                                // On hang-up the prompt is hidden, the local link stopped, and
                                // then the stop is acknowledged.
                                stopLinkMic()
                                replyStopLinkConnect()
                            }else if(customMsgInfo!=null&&customMsgInfo.description!=null&&customMsgInfo.description == "checkinSign"){
                                    showSignView()
                            }
                        }
                    }catch (e: Exception) {
                        // 无法处理的消息直接忽略
                    }

                }
            }.also { mMsgListener = it }
        )

    }

    /**
     * 检查录音权限
     */
    private fun checkRecordAudioPermission() {
        // Both permissions go in one request; onComplete publishes, and onReject does nothing, so
        // no reply reaches the anchor.
        val permissions = arrayListOf<ZPermissionBean>(ZPermissionBean(Manifest.permission.RECORD_AUDIO, "录音权限", "请允许我们访问录音权限"))
        permissions.add(ZPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写手机存储", "请允许我们访问手机存储权限"))
        ZPermission.getInstance(mActivity).setPermissionList(permissions).requestPermission(object :
            ZPermission.PCallback {


            override fun onComplete() {
                joinPusher()
            }

            override fun onReject() {
            }
        })
    }

    /**
     * 加入推流
     */
    private fun joinPusher() {
        // For example, a user id of u1 gives the stream id u1_stream.
        val streamID: String = mSelfUserId + "_stream" // 用 userId 做前缀

        mLiveRoom!!.startPublish(
            streamID
        ) { code, msg ->
            if (code == 0) {
                // mIsMircing is set before replying, so a later callSign is ignored while
                // publishing.
                mIsMircing = true
                replyConnect("accept")
                mMircBinder?.addItem(mSelfInfo)
                mIsBeingLinkMic = true
            } else {
                // On a failed publish the link is cleaned up and the error message is shown in the
                // toast.
                stopLinkMic()
                Toast.makeText(
                    mActivity,
                    getString(
                        R.string.trtcliveroom_fail_link_mic,
                        msg
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * 进入直播间
     */
    fun enterRoom() {
        // On failure handleFunction is not run, so isEnterRoom stays false and no message listener
        // is added.
        mLiveRoom!!.enterRoom(
            mRoomId
        ) { code, msg ->
            if (code == 0) {
                handleFunction()
                loadMsgRecord()
            } else {
                // After a failed join, chatInfo is pushed to the chat fragment only when the
                // second page is showing.
                if (chatInfo != null&&findViewById<ViewPager>(R.id.viewPager).currentItem == 1) {
                    liveIMFragment!!.setMsg(chatInfo!!)
                }
            }
        }
    }

    /**
     * 展示在线练习按钮
     */
    public fun openExam(item: LiveMaterial){
        // The height passed is the screen height minus the measured heights of rvBg and rvPersons,
        // e.g. 2340 - 600 - 120 = 1620. Both measured heights are 0 before layout.
        findViewById<ExamView>(R.id.examView).setVisible(ZDimen.getScreenHeight() - findViewById<ConstraintLayout>(R.id.rvBg).measuredHeight - findViewById<RelativeLayout>(R.id.rvPersons).measuredHeight,item)
    }

    override fun onDestroy() {
        // The IM listener is removed before super.onDestroy so no callbacks reach views after
        // destruction.
        mMsgListener?.let { V2TIMManager.getMessageManager().removeAdvancedMsgListener(it) }
        mMsgListener = null
        super.onDestroy()
    }
}
