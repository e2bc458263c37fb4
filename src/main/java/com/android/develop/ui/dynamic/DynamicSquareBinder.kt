/*
 * Binds one Dynamic item into the item_square row of a list: onBindView fills the text fields,
 * toggles badges and media views from the item's flags and file list, and wires up clicks. Clicks
 * are not handled here; they go to mOnItemClickListener along with one of the companion codes, the
 * item and the holder's current adapter position. The four like and collect icons are loaded once
 * per binder, after the first init block sets mContext, and get their bounds in the second, so
 * every row shares the same instances.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.Dynamic
import com.android.develop.bean.MediaFileInfo
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.ui.widget.RatioSquareLayout
import com.android.develop.ui.widget.nineimages.NinePicturesView
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.widget.ZPileLayout

/**
 * Initializers and init blocks run in declaration order, so mContext is assigned before the
 * drawable fields read its resources.
 */
class DynamicSquareBinder(context: Context) : AppItemBinder<Dynamic>() {

    /**
     * These codes are the first argument to mOnItemClickListener.onClick, so one listener can tell
     * which part of a row was tapped: normal for the whole row, like and collect for their
     * counters.
     */
    companion object {
        var like = 1
        var comment = 2
        var collect = 3
        var modular = 4
        var normal = 5
    }

    // The context has to be set before the drawables below are loaded
    init {
        mContext = context
    }

    var likeNormal: Drawable = mContext.resources.getDrawable(R.drawable.ic_like_normal)
    var likeSelect: Drawable = mContext.resources.getDrawable(R.drawable.ic_like_select)
    var collectNormal: Drawable = mContext.resources.getDrawable(R.drawable.ic_collect_normal)
    var collectSelect: Drawable = mContext.resources.getDrawable(R.drawable.ic_collect_select)

    /**
     * setCompoundDrawables draws a drawable only inside its bounds, so each icon gets its minimum
     * size here; without this step the icons would have empty bounds.
     */
    init {
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_square
    }

    /**
     * Every view state is set on each call because rows are recycled, and a view left untouched
     * would keep the values of the item bound before.
     */
    override fun onBindView(holder: AppHolder, item: Dynamic) {
        IMGLoader.loadAvatar(holder.itemView.findViewById(R.id.squareAvatarIv), item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.squareTitleTv).visibility =
            if (item.title ?: "" == "") View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.squareTitleTv).text =
            item.title ?: ""
        holder.itemView.findViewById<TextView>(R.id.squareNameTv).text = item.staffName
        holder.itemView.findViewById<TextView>(R.id.squarePositionTv).text = item.extAttr
        holder.itemView.findViewById<TextView>(R.id.squareContentTv).text = item.details
        holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).text = item.createTimeStr
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).text = item.storeUpCount.toString()
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).text = item.commentCount.toString()
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).text = item.thumbsUpCount.toString()
        // These views are looked up with safe calls, so a view absent from the layout is simply
        // skipped.
        holder.itemView.findViewById<TextView>(R.id.dynamicScanTv)?.let {
            it.text = item.browseCount.toString()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.GONE

        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTopic)?.run {
            // The pile is shown only for a non-null list with at least one entry; null counts as
            // size 0.
            visibility = if (item.talks?.size ?: 0 > 0) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileCircle)?.run {
            visibility = if (item.circles?.size ?: 0 > 0) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvOriginal)?.run {
            visibility = if (item.isOriginal) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvBoutique)?.run {
            visibility = if (item.isEssence) View.VISIBLE else View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tvSetTop)?.run {
            visibility = if (item.isTopping) View.VISIBLE else View.GONE
        }

        // The text body shows only when details differs from an empty string and the item has no
        // files, so even one file URL hides it.
        holder.itemView.findViewById<TextView>(R.id.squareContentTv).visibility =
            if (item.details != "" && (item.fileUrl ?: mutableListOf<String>()).size <= 0)
                View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setCompoundDrawables(
            if (item.hasStoreUp) collectSelect else collectNormal,
            null, null, null
        )
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setCompoundDrawables(
            if (item.hasThumbsUp) likeSelect else likeNormal,
            null, null, null
        )
        // With files present, squareVideoRatio shows for fileType "1" and squarePicturesView for
        // "4" or "5"; any other type leaves mediaRv visible with both children hidden.
        if (item.fileUrl == null || item.fileUrl!!.size == 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.VISIBLE
            holder.itemView.findViewById<RatioSquareLayout>(R.id.squareVideoRatio).visibility =
                if (item.fileType == "1") View.VISIBLE else View.GONE
            holder.itemView.findViewById<NinePicturesView>(R.id.squarePicturesView).visibility =
                if (item.fileType == "4" || item.fileType == "5") View.VISIBLE else View.GONE
            // 九宫格
            if (item.fileType == "4" || item.fileType == "5") {
                holder.itemView.findViewById<NinePicturesView>(R.id.squarePicturesView)
                    .setImageUrls(item.fileUrl)
            }
            // The loader and item listener are attached for any non-empty file list, whatever its
            // type.
            holder.itemView.findViewById<NinePicturesView>(R.id.squarePicturesView)
                .setImgLoadUrlListenr { imageView, url, position, width, height ->
                    IMGLoader.loadCover(imageView, url, true, 10)
                }
            holder.itemView.findViewById<NinePicturesView>(R.id.squarePicturesView)
                .setOnclickItemListenr(object : NinePicturesView.OnclickItemListenr {
                    override fun onItemClick(view: View, position: Int) {
                        // Every URL becomes a MediaFileInfo with mediaType 1, and the preview
                        // opens at the tapped index; tapping the third of five pictures passes
                        // position 2.
                        val listMedia = arrayListOf<MediaFileInfo>()
                        item.fileUrl?.forEach {
                            listMedia.add(
                                MediaFileInfo(
                                    url = it,
                                    mediaType = 1
                                )
                            )
                        }
                        Router.goPreView(holder.itemView.context, position, listMedia, true)
                    }
                })
            // Unlike the grid, this preview always starts at index 0 and tags every URL with
            // mediaType 2.
            holder.itemView.findViewById<RatioSquareLayout>(R.id.squareVideoRatio).setOnClickListener {
                val listMedia = arrayListOf<MediaFileInfo>()
                item.fileUrl?.forEach {
                    listMedia.add(MediaFileInfo(url = it, mediaType = 2))
                }
                Router.goPreView(holder.itemView.context, 0, listMedia, true)
            }
            // The first URL is loaded as the cover for every item with files; the else branch
            // guarantees at least one entry, so index 0 exists.
            IMGLoader.loadCover(holder.itemView.findViewById(R.id.squareVideoBg), item.fileUrl!![0], false, 10)
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it follows
            // later moves of the row.
            mOnItemClickListener?.onClick(normal, item, holder.adapterPosition)
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setOnClickListener {
            mOnItemClickListener?.onClick(like, item, holder.adapterPosition)
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setOnClickListener {
            mOnItemClickListener?.onClick(collect, item, holder.adapterPosition)
        }
        // Both pile layouts lose their child views on every bind, after their visibility has been
        // set above.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTopic)?.removeAllViews()
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileCircle)?.removeAllViews()
    }
}
