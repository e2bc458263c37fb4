/*
 * Binds the top section of a dynamic's detail page from one Dynamic item: author, text fields,
 * counters, badges, like and collect states and attached media. The four icon drawables are loaded
 * and bounded once in init, so every bind reuses them through setCompoundDrawables. setType
 * controls whether the module label shows, so it has to be called before binding. Like, comment
 * and collect taps go to mOnItemClickListener with the companion codes and leave the request to
 * the caller. Module, image and video taps navigate directly through Router.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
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
 * 动态详情 上半部分
 */
class DetailInfoBinder(context: Context) : AppItemBinder<Dynamic>() {

    /**
     * Only the value 1 shows the module label; the default 0 hides it.
     */
    var dynamicType = 0
    /**
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already set on
     * each drawable, which is why init sets them to the minimum size.
     */
    var likeNormal: Drawable
    var likeSelect: Drawable
    var collectNormal: Drawable
    var collectSelect: Drawable

    init {
        this.mContext = context
        likeNormal = mContext.resources.getDrawable(R.drawable.ic_like_normal)
        likeNormal.setBounds(
            0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight
        )
        likeSelect = mContext.resources.getDrawable(R.drawable.ic_like_select)
        likeSelect.setBounds(
            0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight
        )
        collectNormal = mContext.resources.getDrawable(R.drawable.ic_collect_normal)
        collectNormal.setBounds(
            0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight
        )
        collectSelect = mContext.resources.getDrawable(R.drawable.ic_collect_select)
        collectSelect.setBounds(
            0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight
        )
    }

    fun setType(type: Int) {
        dynamicType = type
    }


    override fun loadItemLayoutId(): Int {
        return R.layout.item_dynamic_detail_info
    }

    /**
     * Every visibility is set in both directions on each bind because holders are recycled; the
     * views looked up with safe calls may be missing from the layout without failing the bind.
     */
    override fun onBindView(holder: AppHolder, item: Dynamic) {
        // Elvis binds tighter than ==, so a null title counts as empty and hides the view.
        holder.itemView.findViewById<TextView>(R.id.dynamicThemeTv)
            .visibility = if (item.title ?: "" == "") View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.dynamicModularTv)
            .visibility = if (dynamicType == 1) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.dynamicContentTv)
            .visibility = if (item.details == "") View.GONE else View.VISIBLE


        //加载头像
        IMGLoader.loadAvatar(
            holder.itemView.findViewById<ImageView>(R.id.dynamicAvatarIv),
            item.faceAvatar
        )

        //姓名
        holder.itemView.findViewById<TextView>(R.id.dynamicNameTv).text = item.staffName
        //身份
        holder.itemView.findViewById<TextView>(R.id.dynamicPositionTv).text = item.extAttr
        //标题
        holder.itemView.findViewById<TextView>(R.id.dynamicThemeTv).text = item.title ?: ""
        //模块
        holder.itemView.findViewById<TextView>(R.id.dynamicModularTv).text = item.modularName ?: ""
        //内容
        holder.itemView.findViewById<TextView>(R.id.dynamicContentTv).text = item.details
        //时间
        holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).text = item.createTimeStr
        //收藏数
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).text =
            item.storeUpCount.toString()
        //评论数
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).text =
            item.commentCount.toString()
        //点赞数
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).text =
            item.thumbsUpCount.toString()
        //浏览数
        holder.itemView.findViewById<TextView>(R.id.dynamicScanTv)?.text =
            item.browseCount.toString()
        //置顶
        holder.itemView.findViewById<TextView>(R.id.tvSetTop)?.visibility =
            if (item.isTopping) View.VISIBLE else View.GONE
        //主题
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTopic)?.visibility =
            if ((item.talks?.size ?: 0) > 0) View.VISIBLE else View.GONE
        //圈子
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileCircle)?.visibility =
            if ((item.talks?.size ?: 0) > 0) View.VISIBLE else View.GONE
        //原创
        holder.itemView.findViewById<TextView>(R.id.tvOriginal)?.visibility =
            if (item.isOriginal) View.VISIBLE else View.GONE
        //精品
        holder.itemView.findViewById<TextView>(R.id.tvBoutique)?.visibility =
            if (item.isEssence) View.VISIBLE else View.GONE
        //收藏中
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv)
            .setCompoundDrawables(
                if (item.hasStoreUp) collectSelect else collectNormal,
                null,
                null,
                null
            )
        //是否点赞过
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv)
            .setCompoundDrawables(
                if (item.hasThumbsUp) likeSelect else likeNormal,
                null,
                null,
                null
            )
        //媒体资源
        if (item.fileUrl != null && item.fileUrl.isNotEmpty()) {
            // The block shows only with at least one URL, which guarantees fileUrl[0] below
            // exists; fileType "1" shows the video layout, "4" or "5" the picture grid, and any
            // other type shows the block with neither.
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.VISIBLE
            //视频布局
            holder.itemView.findViewById<RatioSquareLayout>(R.id.dynamicVideoRatio).visibility =
                if (item.fileType == "1") View.VISIBLE else View.GONE
            //图片布局
            holder.itemView.findViewById<NinePicturesView>(R.id.dynamicPicturesView).visibility =
                if (item.fileType == "4" || item.fileType == "5") View.VISIBLE else View.GONE
            if (item.fileType == "4" || item.fileType == "5") {
                holder.itemView.findViewById<NinePicturesView>(R.id.dynamicPicturesView).setImageUrls(
                    item.fileUrl
                )
            }
            // The width and height offered by the grid are not used; every cell loads as a cover
            // with the same arguments.
            holder.itemView.findViewById<NinePicturesView>(R.id.dynamicPicturesView)
                .setImgLoadUrlListenr { imageView, url, position, width, height ->
                    IMGLoader.loadCover(
                        imageView,
                        url,
                        true,
                        10,
                    )
                }
            // A picture tap opens the preview at the tapped index with every URL as a mediaType 1
            // entry, so the viewer can page through the whole set.
            holder.itemView.findViewById<NinePicturesView>(R.id.dynamicPicturesView)
                .setOnclickItemListenr { view, index ->
                    val photos = ArrayList<MediaFileInfo>()
                    item.fileUrl?.forEach {
                        photos.add(MediaFileInfo(it, mediaType = 1))
                    }
                    Router.goPreView(holder.itemView.context, index, photos, true)
                }
            // Builds the list the same way with mediaType 2 and always opens at index 0.
            holder.itemView.findViewById<RatioSquareLayout>(R.id.dynamicVideoRatio)
                .setOnClickListener {
                    val video = ArrayList<MediaFileInfo>()
                    item.fileUrl?.forEach {
                        video.add(MediaFileInfo(it, mediaType = 2))
                    }
                    Router.goPreView(holder.itemView.context, 0, video, true)
                }
            // Runs for every media type, loading the first URL into the video background even when
            // the video layout is hidden.
            IMGLoader.loadCover(
                holder.itemView.findViewById<ImageView>(R.id.dynamicVideoBg),
                item.fileUrl[0],
                false,
                10,
            )
        } else {
            // A null or empty list ends up here and hides the whole media block, video and picture
            // views included.
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.GONE
        }
        //模块
        holder.itemView.findViewById<TextView>(R.id.dynamicModularTv).setOnClickListener {
            // Opens the main screen with the item's modularId directly, bypassing the item click
            // listener.
            Router.goMain(mContext, item.modularId)
        }
        //点赞
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setOnClickListener {
            // adapterPosition is read when the click happens, so it gives the holder's current
            // position, or RecyclerView.NO_POSITION if the holder has just been removed.
            mOnItemClickListener?.onClick(
                like,
                item,
                holder.adapterPosition
            )
        }
        //评论
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).setOnClickListener {
            mOnItemClickListener?.onClick(
                comment,
                item,
                holder.adapterPosition
            )
        }
        //收藏
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setOnClickListener {
            mOnItemClickListener?.onClick(
                collect,
                item,
                holder.adapterPosition
            )
        }
        //清除数据，防止缓存错乱
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTopic)?.removeAllViews()
        // Nothing is added back to either pile here, so both are left empty after binding even
        // when an item with talks makes them visible.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileCircle)?.removeAllViews()



    }

    /**
     * Click codes sent through mOnItemClickListener; because they are var, changing one changes
     * what every binder sends, and this binder never sends modular.
     */
    companion object {
        var like = 1
        var comment = 2
        var collect = 3
        var modular = 4
    }


}
