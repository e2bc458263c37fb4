/*
 * Wraps Glide for three kinds of loading: a plain load, an avatar load and a cover load. Each
 * builds RequestOptions with a placeholder and an error image and a bitmap transformation, then
 * loads src into the ImageView with a request tied to the view's context. Corner radii are turned
 * from dp into pixels with the view's display density.
 */
package com.android.develop.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.android.develop.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 图片加载。src 可为网址/路径 String、Uri、drawable 资源 Int；圆角 radius 单位为 dp
 */
object IMGLoader {

    @JvmStatic
    fun load(view: ImageView, src: Any?) {
        Glide.with(view.context).load(src).into(view)
    }

    /**
     * 头像：默认圆形，占位与出错时显示默认头像
     */
    @JvmStatic
    @JvmOverloads
    fun loadAvatar(view: ImageView, url: String?, isCircle: Boolean = true, isRadius: Boolean = false, radius: Int = 0) {
        // A circle wins over rounded corners when both are set. Rounding applies only with
        // isRadius and a positive radius; otherwise the image is a plain centre crop.
        val transform: Transformation<Bitmap> = when {
            isCircle -> CircleCrop()
            isRadius && radius > 0 -> MultiTransformation(CenterCrop(), RoundedCorners(dp2px(view, radius)))
            else -> CenterCrop()
        }
        val options = RequestOptions().placeholder(R.drawable.default_head).error(R.drawable.default_head)
            .transform(transform)
        Glide.with(view.context).load(url).apply(options).into(view)
    }

    /**
     * 封面：默认居中裁剪加圆角
     * @param default 占位图，0 为不显示
     * @param error 出错图，0 时同 default
     * @param width 与 height 都大于 0 时按此尺寸解码
     * @param centerCrop false 时完整显示（fitCenter）
     */
    @JvmStatic
    @JvmOverloads
    fun loadCover(
        view: ImageView, src: Any?, isRadius: Boolean = true, radius: Int = 10,
        default: Int = R.drawable.z_picture_default, error: Int = 0,
        width: Int = 0, height: Int = 0, centerCrop: Boolean = true
    ) {
        var options = RequestOptions()
        if (default != 0) options = options.placeholder(default)
        // The error image falls back to the placeholder. For example,
        // default=R.drawable.z_picture_default with error=0 uses the placeholder as the error
        // image, and 0 for both sets neither.
        if (error != 0 || default != 0) options = options.error(if (error != 0) error else default)
        if (width > 0 && height > 0) options = options.override(width, height)
        // The crop or fit runs first, and the corners are rounded on the already-scaled bitmap, so
        // the corners land on the visible edges.
        val transforms = arrayListOf<Transformation<Bitmap>>(if (centerCrop) CenterCrop() else FitCenter())
        if (isRadius && radius > 0) transforms.add(RoundedCorners(dp2px(view, radius)))
        options = options.transform(MultiTransformation(transforms))
        Glide.with(view.context).load(src).apply(options).into(view)
    }

    /**
     * Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.625 gives 26.25 +
     * 0.5 = 26.75, which becomes 26.
     */
    private fun dp2px(view: ImageView, dp: Int) = (dp * view.resources.displayMetrics.density + 0.5f).toInt()
}
