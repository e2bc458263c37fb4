/*
 * Hosts a chat layout for a live room and loads its conversation once a ChatInfo is known.
 * initView styles the layout and keeps the input hidden. setMsg stores the ChatInfo and, like
 * initData, calls loadMsg. loadMsg binds the chat and room id only once, when both view and info
 * are present, and mIsSuccess guards it. An IMFail event clears that flag and asks the hosting
 * LiveDetailActivity to re-enter the room, so a later setMsg can load again.
 */
package com.android.develop.ui.course

import android.os.Bundle
import android.view.Gravity
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.liteav.liveroom.im.ChatLayout
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity
import com.tencent.liteav.liveroom.ui.common.msg.TCChatMsgListAdapter
import com.tencent.liteav.liveroom.ui.widget.InputTextMsgDialog
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.frag_live_im.*

class LiveIMFragment : AppLazyFragment(), InputTextMsgDialog.OnTextSendListener {
    private var mInputTextMsgDialog: InputTextMsgDialog? = null

    private var mMsgInfos: ArrayList<TCChatEntity> = ArrayList()
    private var mChatMsgListAdapter: TCChatMsgListAdapter? = null
    // Set once loadMsg has bound the chat, which blocks further loads until an IMFail event clears
    // it.
    var mIsSuccess = false
    // Counts IMFail events for the fragment's whole life and is never reset, so the toast fires
    // only on the fifth failure, not on later ones.
    var failCount = 0
    var mChatInfo: ChatInfo? = null
    override fun initView() {
        chatLayout.initDefault()
        val listView = chatLayout.messageLayout.findViewById<RecyclerView>(R.id.chat_message_layout)
        // A zero change duration stops the item animator from cross-fading rows that are updated
        // in place.
        listView.itemAnimator?.changeDuration = 0
        chatLayout.titleBar.visibility = GONE

        // 获取消息失败时重新进入房间
        LiveEventBus.get("IMFail", Boolean::class.java).observe(this) { success ->
            failCount++
            if (failCount == 5) {
                ZToast.create().showNormal("获取消息失败")
            }
            mIsSuccess = false
            (activity as LiveDetailActivity).enterRoom()
        }

        val mTvChatinput = chatLayout.findViewById<EditText>(R.id.chat_message_input)
        mTvChatinput?.setTextColor(ZColor.byRes(R.color.gray3))
        chatLayout.messageLayout.avatarRadius = 50
        chatLayout.messageLayout.setAvatarSize(intArrayOf(48, 48))
        chatLayout.messageLayout.rightBubble = mContext.resources.getDrawable(R.drawable.chat_bubble_self)
        chatLayout.messageLayout.rightChatContentFontColor = ZColor.byRes(R.color.white)
        chatLayout.messageLayout.leftChatContentFontColor = ZColor.byRes(R.color.gray3)
        chatLayout.inputLayout.disableAudioInput(true)
        chatLayout.inputLayout.disableEmojiInput(true)
        chatLayout.inputLayout.disableMoreInput(true)
        chatLayout.inputLayout.findViewById<Button>(R.id.send_btn).setBackgroundResource(R.drawable.shape_con3_app_theme)
        chatLayout.inputLayout.inputText.hint = "我要发言"
        chatLayout.inputLayout.inputText.textSize = 14f
        // The input stays hidden until loadMsg has a ChatInfo to bind.
        chatLayout.inputLayout.visibility = GONE
    }

    private fun loadMsg() {
        // Returns early if the view isn't created yet, no ChatInfo has arrived, or a load already
        // happened. Whichever of initData and setMsg runs second does the load.
        if (chatLayout == null || mChatInfo == null || mIsSuccess) return
        mIsSuccess = true
        chatLayout.inputLayout.visibility = VISIBLE

        chatLayout.filterWords
// 加载消息
        chatLayout.setChatInfo(mChatInfo)
        chatLayout.setRoomId(mChatInfo!!.getId())
        if (activity is LiveDetailActivity) {
            // A status of 9 turns the input into a centred, disabled notice and hides the send
            // button, so messages can be read but not sent.
            if ((activity as LiveDetailActivity).getClassStatus() == 9) {
                chatLayout.inputLayout.inputText.hint = "直播已结束"
                chatLayout.inputLayout.inputText.gravity = Gravity.CENTER
                chatLayout.inputLayout.inputText.isEnabled = false
                val mButton = chatLayout.inputLayout.findViewById<Button>(R.id.send_btn)
                mButton.visibility = GONE
            }
        }
    }

    // Ignored when the activity is gone or finishing, or once a load has succeeded, so a new
    // ChatInfo cannot replace a bound one until IMFail resets the flag.
    fun setMsg(chatInfo: ChatInfo?) {
        if (activity == null || activity!!.isFinishing) return
        if (mIsSuccess) return
        mChatInfo = chatInfo
        loadMsg()
    }

    override fun initData() {
        loadMsg()
    }

    override fun layoutId(): Int {
        return R.layout.frag_live_im
    }

    override fun onTextSend(msg: String?, tanmuOpen: Boolean) {
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): LiveIMFragment {
            val fragment = LiveIMFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
