/*
 * Full-screen pager that shows a list of images and videos passed in the intent, opening at a
 * chosen index and keeping a "current/total" title in step with paging. initData builds the banner
 * from medias and isNeedWater, which initUI fills from the intent extras. Each video page calls
 * back into initVideoPlayer through the adapter. The activity forwards pause, resume, back,
 * rotation and destroy to the shared VideoManager, so video playback follows the screen's
 * lifecycle.
 */
package com.android.develop.ui.preview

import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.MediaFileInfo
import com.android.develop.bean.toMediaList
import com.android.develop.image.IMGLoader
import com.android.develop.utils.StringUtils
import com.android.develop.utils.VideoManager
import com.android.zjctools.utils.ZColor
import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.liteav.demo.play.view.WaterMarkBg
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_preview.*

/**
 * 视频列表，图片预览
 */
class PreviewActivity : AppActivity() {
  // Zero-based page index; the title shows it plus one, so index 2 of 5 media reads 3/5.
  var selectIndex = 0
  var medias = ArrayList<MediaFileInfo>()

  var mVideoPlayer: StandardGSYVideoPlayer? = null
  var isNeedWater = false

  override fun layoutId(): Int {
    return R.layout.activity_preview
  }

  override fun initUI() {
    // The id extra is a list position; when it is absent the preview opens at the first item.
    selectIndex = intent.getIntExtra("id", 0)
    isNeedWater = intent.getBooleanExtra("isNeedWater", false)
    val modelString = intent.getStringExtra("model")
    // A missing model extra or a null parse result gives an empty list, and the title then reads
    // 1/0.
    medias = modelString.orEmpty().toMediaList() ?: ArrayList()
    for( item in medias){
      // Rebuilds the Uri from its string form, which the adapter prefers over url for images; a
      // blank uriPath leaves uri as it was.
      if(!TextUtils.isEmpty(item.uriPath)) item.uri = Uri.parse(item.uriPath)
    }
    setTopTitle("${selectIndex + 1}/${medias.size}")
    setImageBackColor(R.color.white)
    setHeaderBackColor(R.color.z_half6)
    setStatusBarTextColor(false)
    setTopBarBottomLine(View.GONE, R.color.transparent)
    if (isNeedWater) {
      setWaterMarkString(StringUtils.getWaterString() ?: "")
    }
    // The centre title stays visible unless the caller passes isNeedTitle as false.
    if (!intent.getBooleanExtra("isNeedTitle", true)) getCenterTitleView().visibility = View.GONE
  }

  override fun initData() {
    dynamicBanner.isAutoLoop(false)
    dynamicBanner.addBannerLifecycleObserver(this)//添加生命周期观察者
      .setAdapter(PreviewMediaAdapter(medias, this,isNeedWater))
      .indicator = RectangleIndicator(this)
    dynamicBanner.addOnPageChangeListener(object : OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      override fun onPageSelected(position: Int) {
        Log.e("preview_dev", "position:${position}")
        selectIndex = position
        setTopTitle("${selectIndex + 1}/${medias.size}")
      }

      override fun onPageScrollStateChanged(state: Int) {
      }
    })
    // Jumps to the requested page without animation; the title is then set directly, so it is
    // right whether or not the jump triggers onPageSelected.
    dynamicBanner.setCurrentItem(selectIndex, false)
    dynamicBanner.setIndicatorPageChange()
    setTopTitle("${selectIndex + 1}/${medias.size}")
  }

  /**
   * 设置水印
   */
  fun setWaterMarkString(waterMarkString: String) {
    val waterMarks: MutableList<String> = ArrayList()
    waterMarks.add(waterMarkString)
    // The watermark list holds just the one string and becomes the background of an overlay view,
    // which is then made visible.
    waterWorkView.setBackgroundDrawable(
      WaterMarkBg(
        mActivity,
        waterMarks, -30, 10, ZColor.byRes(R.color.grayc14)
      )
    )
    waterWorkView.visibility = View.VISIBLE
  }

  /**
   * 初始化视频播放器
   */
  fun initVideoPlayer(videoPlayer: StandardGSYVideoPlayer, videoUrl: String) {
    val thumbImageView = ImageView(mActivity)
    // The cover is requested once with no corner radius, then again by address: http addresses go
    // through IMGLoader, and anything else, such as a local path, goes straight to Glide.
    IMGLoader.loadCover(thumbImageView, videoUrl, radius = 0)
    if (videoUrl.startsWith("http")) IMGLoader.loadCover(
      thumbImageView,
      videoUrl
    ) else Glide.with(mActivity)
      .load(videoUrl)
      .into(thumbImageView)
    VideoManager.initVideoPlayer(mActivity, videoPlayer, thumbImageView, null)
    // Keeps the most recently bound player so onConfigurationChanged can pass rotation on to it.
    mVideoPlayer = videoPlayer
    VideoManager.setVideoUrl(videoUrl)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Nothing is forwarded until a video page has been bound, because mVideoPlayer is null until
    // then.
    mVideoPlayer?.onConfigurationChanged(this, newConfig, VideoManager.mOrientationUtils, true, true)
  }

  override fun onBackPressed() {
    //先返回正常状态
    if (VideoManager.onBackPressed(mActivity)) return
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
    dynamicBanner.destroy()
    // VideoManager's player reference is cleared before its own onDestroy runs.
    VideoManager.mVideoPlayer = null
    VideoManager.onDestroy()
  }
}
