/*
 * Banner adapter that shows each QuestionFile either as an image or as a watermarked video.
 * onCreateHolder inflates one item layout holding both an ImageView and a video player. onBindView
 * toggles between the two by fileType, either loading the image directly or building a cover and
 * configuring the player through VideoManager. The context given to the constructor must be an
 * Activity, because video binding casts it.
 */
package com.android.develop.ui.examination

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.bean.QuestionFile
import com.android.develop.common.SPManager
import com.android.develop.image.IMGLoader
import com.android.develop.ui.widget.MyStandardGSYVideoPlayer
import com.android.develop.utils.VideoManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.adapter.BannerAdapter

/**
 * Media Adapter
 */

class MediaAdapter(
    mData: List<QuestionFile>,
    context: Context
) : BannerAdapter<QuestionFile, MediaAdapter.BannerViewHolder>(mData) {
    /**
     * Used for inflating and for the cover ImageView, and cast to Activity for the player.
     */
    var mContext = context


    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_preview_media, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        item: QuestionFile?,
        position: Int,
        size: Int
    ) {
        // A null holder or item binds nothing.
        if (holder == null || item == null) {
            return
        }
        // 清除之前的视频播放
        GSYVideoManager.releaseAllVideos()
        // 全屏下禁用触摸手势
        holder.videoPlayer.setIsTouchWigetFull(false)

        // Type 4 shows only the image and type 1 only the player; any other type hides both.
        holder.photoViewIv.visibility = if (item.fileType == 4) View.VISIBLE else View.GONE
        holder.videoPlayer.visibility = if (item.fileType == 1) View.VISIBLE else View.GONE

        if (item.fileType == 4) {
            // 加载图片
            IMGLoader.loadCover(holder.photoViewIv, item.fileUrl)
        } else {
            // Every type other than 4 reaches this branch. A fresh ImageView is created per bind,
            // loaded with the file URL and handed to the player as its cover.
            val imageView = ImageView(mContext)
            IMGLoader.loadCover(imageView, item.fileUrl)
            // 添加水印
            holder.videoPlayer.setWaterMarkString(
                (SPManager.getInstance().currUser.STAFF_NO
                    ?: "")
            )
            // 禁用触摸手势
            holder.videoPlayer.setIsTouchWiget(false)
            // 显示水印
            holder.videoPlayer.handleWaterMark(true)

            // 初始化视频播放器
            VideoManager.initVideoPlayer(
                mContext as Activity,
                holder.videoPlayer,
                imageView,
                null
            )
            // 设置视频播放url
            VideoManager.setVideoUrl(item.fileUrl)
        }
    }

    /**
     * Holds the two views, found by id once per inflated item view.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 图片
        var photoViewIv: ImageView = view.findViewById(R.id.photoViewIv)

        // 视频
        var videoPlayer: MyStandardGSYVideoPlayer = view.findViewById(com.android.ford.R.id.videoPlayer)
    }

}
