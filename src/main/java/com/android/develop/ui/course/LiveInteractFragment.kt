/*
 * Shows a scrolling list of chat entities for a live room and opens a text input dialog for
 * sending. initView builds a MultiTypeAdapter over mMsgInfos with LiveMsgBinder rows, and tapping
 * rvSendMsg opens the full-width dialog. The list comes from outside through initMsg, and
 * notifyMsg refreshes it. Sent text is passed on to the host activity through onTextSend.
 */
package com.android.develop.ui.course

import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.tencent.liteav.liveroom.ui.common.msg.TCChatEntity
import com.tencent.liteav.liveroom.ui.common.msg.TCChatMsgListAdapter
import com.tencent.liteav.liveroom.ui.widget.InputTextMsgDialog
import kotlinx.android.synthetic.main.frag_live_interact.*
import me.drakeet.multitype.MultiTypeAdapter

class LiveInteractFragment : AppLazyFragment(), InputTextMsgDialog.OnTextSendListener {
    private var mInputTextMsgDialog: InputTextMsgDialog? = null

    private var mMsgInfos: ArrayList<TCChatEntity> = ArrayList()
    private var mChatMsgListAdapter: TCChatMsgListAdapter? = null
    override fun initView() {
        mInputTextMsgDialog = InputTextMsgDialog(activity, R.style.TRTCLiveRoomInputDialog)

        mInputTextMsgDialog!!.setmOnTextSendListener(this)

        val adapter = MultiTypeAdapter()
        adapter.register(TCChatEntity::class.java, LiveMsgBinder(mContext))
        // The adapter holds whichever list mMsgInfos refers to at this moment, so initMsg has to
        // run before initView for its list to be the one shown.
        adapter.items = mMsgInfos
        recycleViewMsg.adapter = adapter


        rvSendMsg.setOnClickListener { showInputMsgDialog() }
    }

    fun initMsg(listChatEntitys: ArrayList<TCChatEntity>) {
        mMsgInfos = listChatEntitys
    }

    /**
     * Redraws all rows, then jumps to the newest message only when the list is idle, so a user
     * scrolling through history is not pulled back to the bottom.
     */
    fun notifyMsg() {
        recycleViewMsg.adapter?.notifyDataSetChanged()

        if (recycleViewMsg.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            recycleViewMsg.scrollToPosition(mMsgInfos.size - 1)
        }
    }


    private fun showInputMsgDialog() {
        if (mInputTextMsgDialog == null) return
        val windowManager = activity!!.windowManager
        val display = windowManager.defaultDisplay
        mInputTextMsgDialog?.run {
            // Without a window the dialog is not shown. Otherwise it is stretched to the display
            // width and opened with the soft keyboard visible.
            val lp = (window ?: return).attributes
            lp.width = display.width
            window?.attributes = lp
            mInputTextMsgDialog!!.setCancelable(true)
            mInputTextMsgDialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            mInputTextMsgDialog!!.show()
        }
    }

    override fun onTextSend(msg: String?, tanmuOpen: Boolean) {
        // Sending is handed to the host activity. Nothing happens when the host isn't a
        // LiveDetailActivity1.
        if (this.activity is LiveDetailActivity1) (this.activity as LiveDetailActivity1).onTextSend(msg, tanmuOpen)
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.frag_live_interact
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): LiveInteractFragment {
            val fragment = LiveInteractFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
