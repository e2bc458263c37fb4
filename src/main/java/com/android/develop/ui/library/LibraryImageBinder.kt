/*
 * Binds each image URL in a list to a PhotoView as an ARGB_8888 bitmap. The view is sized to the
 * screen width minus its horizontal margins, and its height keeps the image's aspect ratio. The
 * Glide target is kept in the view's tag so that a recycled view clears its earlier load before it
 * starts a new one.
 */
package com.android.develop.ui.library

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.android.develop.R
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZDimen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView

class LibraryImageBinder: AppItemBinder<String>() {

    override fun onBindView(holder: AppHolder, item: String) {
        val imageView = holder.itemView.findViewById<PhotoView>(R.id.libraryItemImage)
        (imageView.getTag(R.id.libraryItemImage) as? SimpleTarget<*>)?.let { Glide.with(holder.itemView.context).clear(it) }
        val target = Glide.with(holder.itemView.context).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
            .load(item)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val h = resource.height
                    val w = resource.width
                    val layoutParams = holder.itemView.findViewById<PhotoView>(R.id.libraryItemImage).layoutParams
                    // For example, a screen width of 1080 with 16+16 margins gives 1048. A
                    // 1000x500 image then gets a height of 1048*500/1000 = 524.
                    layoutParams.width = ZDimen.getScreenWidth() -
                            ((holder.itemView.findViewById<PhotoView>(R.id.libraryItemImage).layoutParams
                                    as? ViewGroup.MarginLayoutParams)?.let { params ->
                                params.leftMargin + params.rightMargin } ?: 0)
                    layoutParams.height = layoutParams.width * h / w
                    holder.itemView.findViewById<PhotoView>(R.id.libraryItemImage).layoutParams = layoutParams
                    holder.itemView.findViewById<PhotoView>(R.id.libraryItemImage).setImageBitmap(resource)
                }

                // Shows the placeholder, which may be null, in place of the cleared bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
        // Uses the view's own id as the tag key so that the next bind can find this target.
        imageView.setTag(R.id.libraryItemImage, target)
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_library_image
    }
}
