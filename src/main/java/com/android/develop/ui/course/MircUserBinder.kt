/*
 * Binds one co-host entry to a list row that shows an avatar, a name and a volume ring. addItem
 * and removeItem change the shared items list and then notify the adapter at the exact position
 * they changed, so rows animate instead of the whole list being reloaded.
 */
package com.android.develop.ui.course

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.CircularProgressView
import com.android.zjctools.base.AppItemBinder
import com.tencent.liteav.liveroom.model.TRTCLiveRoomDef

/**
 * 连麦用户头像列表：头像、昵称与音量圈。items 与适配器共用同一列表
 */
class MircUserBinder(context: Context, private val items: ArrayList<TRTCLiveRoomDef.TRTCLiveUserInfo>) :
    AppItemBinder<TRTCLiveRoomDef.TRTCLiveUserInfo>() {

    init {
        mContext = context
    }

    override fun loadItemLayoutId() = R.layout.item_mirc_user

    override fun onBindView(holder: AppHolder, item: TRTCLiveRoomDef.TRTCLiveUserInfo) {
        IMGLoader.loadAvatar(holder.getView<ImageView>(R.id.mircAvatarIv), item.userAvatar)
        // An empty or null user name falls back to the userId.
        holder.getView<TextView>(R.id.mircNameTv).text = if (item.userName.isNullOrEmpty()) item.userId else item.userName
        // CircularProgressView clamps this count to the range 0 to 100.
        holder.getView<CircularProgressView>(R.id.mircVolumePro).progress = item.userVolumesCount
    }

    /**
     * 已在列表中的用户不重复添加
     */
    fun addItem(info: TRTCLiveRoomDef.TRTCLiveUserInfo?) {
        // The uniqueness check is by userId, so a second info object for a user who is already
        // listed is ignored.
        if (info == null || items.any { it.userId == info.userId }) return
        items.add(info)
        // The new item is appended, so its position is the last index.
        adapter.notifyItemInserted(items.size - 1)
    }

    fun removeItem(userId: String) {
        // Only the first entry with a matching userId is removed, and an unknown id does nothing.
        val index = items.indexOfFirst { it.userId == userId }
        if (index < 0) return
        items.removeAt(index)
        adapter.notifyItemRemoved(index)
    }
}
