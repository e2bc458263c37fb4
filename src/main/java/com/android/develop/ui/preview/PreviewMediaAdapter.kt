/*
 * Banner adapter that turns each media entry into an image page or a video page and hands video
 * setup back to the owning PreviewActivity. Each page layout holds a zoomable photo view and two
 * video players. onBindView shows the photo view for mediaType 1, and for mediaType 2 either the
 * plain or the watermarked player, chosen by mIsNeedWater. It then loads content into the view it
 * chose.
 */
package com.android.develop.ui.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.bean.MediaFileInfo
import com.android.develop.image.IMGLoader
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.youth.banner.adapter.BannerAdapter

class PreviewMediaAdapter(
  mData: MutableList<MediaFileInfo>?,
  var mContext: PreviewActivity,
  var mIsNeedWater: Boolean = false
) : BannerAdapter<MediaFileInfo, PreviewMediaAdapter.BannerViewHolder>(mData) {

  override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
    return BannerViewHolder(
      LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false)
    )
  }

  override fun onBindView(
    holder: BannerViewHolder?,
    item: MediaFileInfo?,
    position: Int,
    size: Int
  ) {
    // A null holder or item binds nothing, so a recycled page keeps its earlier content and click
    // listener.
    if (holder != null && item != null) {
      holder.photoViewIv.visibility =
        if (item.mediaType == 1)
          View.VISIBLE else
          View.GONE
      holder.videoPlayer.visibility =
        if (item.mediaType == 2 && !mIsNeedWater)
          View.VISIBLE else
          View.GONE
      holder.waterVideoPlayer.visibility =
        if (item.mediaType == 2 && mIsNeedWater)
          View.VISIBLE else
          View.GONE

      // Images use the parsed local uri when present and fall back to the remote url; any
      // mediaType other than 1 takes the video branch.
      if (item.mediaType == 1) {
        if (item.uri != null) {
          Glide.with(mContext).load(item.uri!!).into(holder.photoViewIv)
        } else {
          IMGLoader.loadCover(holder.photoViewIv, item.url, false)
        }
      } else {
        if (!mIsNeedWater) {
          mContext.initVideoPlayer(
            holder.videoPlayer,
            (if (item.path.isNullOrEmpty().not()) item.path else item.url).orEmpty()
          )
        } else {
          mContext.initVideoPlayer(
            holder.waterVideoPlayer,
            (if (item.path.isNullOrEmpty().not()) item.path else item.url).orEmpty()
          )
        }
      }


      // Tapping an image closes the preview; on video pages the photo view is GONE, so this
      // listener gets no taps there.
      holder.photoViewIv.setOnClickListener {
        mContext.finish()
      }
    }
  }

  inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var photoViewIv: PhotoView = view.findViewById(R.id.photoViewIv)
    /**
     * This id is resolved from a different module's R class than the other two views.
     */
    var videoPlayer: StandardGSYVideoPlayer = view.findViewById(com.android.ford.R.id.videoPlayer)
    var waterVideoPlayer: StandardGSYVideoPlayer = view.findViewById(R.id.waterVideoPlayer)
  }
}
