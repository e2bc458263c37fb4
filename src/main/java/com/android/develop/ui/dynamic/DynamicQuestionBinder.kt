/*
 * Fills one recycled item_question row from a Dynamic post and turns taps on it into coded
 * callbacks. The init block loads four like and collect icons once, and onBindView reuses them for
 * every row. onBindView fills the author and counter text, badges and media panel, and builds a
 * nested comment list. Taps go to the inherited mOnItemClickListener with a code from the
 * companion object and the bound post. The codes sent here are like, collect and normal.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.bean.Dynamic
import com.android.develop.bean.MediaFileInfo
import com.android.develop.bean.QuestionComment
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.ui.widget.RatioSquareLayout
import com.android.develop.ui.widget.nineimages.NinePicturesView
import com.android.zjctools.base.AppItemBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

class DynamicQuestionBinder(context: Context) : AppItemBinder<Dynamic>() {

    /**
     * Action codes passed as the first argument of mOnItemClickListener.onClick. They are
     * companion vars, so one value is shared by every instance and can be reassigned.
     */
    companion object {
        var like = 1
        var comment = 2
        var collect = 3
        var modular = 4
        var normal = 5
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, and a drawable with empty bounds
     * shows nothing. init therefore gives each icon bounds of its minimum width and height before
     * any bind uses it.
     */
    var likeNormal: Drawable
    var likeSelect: Drawable
    var collectNormal: Drawable
    var collectSelect: Drawable

    init {
        // mContext must be set first because all four drawables below are read through its
        // resources.
        mContext = context
        likeNormal = mContext.resources.getDrawable(R.drawable.ic_like_normal)
        likeNormal.setBounds(
            0, 0, likeNormal.minimumWidth,
            likeNormal.minimumHeight
        )
        likeSelect = mContext.resources.getDrawable(R.drawable.ic_like_select)
        likeSelect.setBounds(
            0, 0, likeSelect.minimumWidth,
            likeSelect.minimumHeight
        )

        collectNormal = mContext.resources.getDrawable(R.drawable.ic_collect_normal)
        collectNormal.setBounds(
            0, 0, collectNormal.minimumWidth,
            collectNormal.minimumHeight
        )
        collectSelect = mContext.resources.getDrawable(R.drawable.ic_collect_select)
        collectSelect.setBounds(
            0, 0, collectSelect.minimumWidth,
            collectSelect.minimumHeight
        )
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_question
    }

    /**
     * Holders are recycled, so each visibility is set in both branches; a view left alone would
     * keep the last item's state. Safe calls on some lookups let binding go on when findViewById
     * returns null for a view the layout does not have. The body text is also hidden when details
     * is an empty string, and a null fileUrl counts as zero files.
     */
    override fun onBindView(holder: AppHolder, item: Dynamic) {
        IMGLoader.loadAvatar(holder.itemView.findViewById(R.id.questionAvatarIv), item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.questionNameTv).setText(item.staffName)
        holder.itemView.findViewById<TextView>(R.id.questionPositionTv).setText(item.extAttr)
        holder.itemView.findViewById<TextView>(R.id.questionThemeTv).setText(item.title ?: "")
        holder.itemView.findViewById<TextView>(R.id.questionModularTv)
            .setText(item.modularName ?: "")
        holder.itemView.findViewById<TextView>(R.id.questionContentTv).setText(item.details)
        holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime)
            .setText(item.createTimeStr)

        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setText(
            item.storeUpCount.toString()
        )
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).setText(
            item.commentCount.toString()
        )
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setText(
            item.thumbsUpCount.toString()
        )
        holder.itemView.findViewById<TextView>(R.id.tvSetTop)
            .setVisibility(if (item.isTopping) VISIBLE else GONE)
        holder.itemView.findViewById<TextView>(R.id.dynamicScanTv)?.setText(
            item.browseCount.toString()
        )
        holder.itemView.findViewById<TextView>(R.id.tvSetTop)
            ?.setVisibility(if (item.isTopping) VISIBLE else GONE)
        holder.itemView.findViewById<TextView>(R.id.tvOriginal)
            ?.setVisibility(if (item.isOriginal) VISIBLE else GONE)
        holder.itemView.findViewById<TextView>(R.id.tvBoutique)
            ?.setVisibility(if (item.isEssence) VISIBLE else GONE)
        // The text body is only shown for posts without attached media
        holder.itemView.findViewById<TextView>(R.id.questionContentTv)
            .setVisibility(if (item.details != "" && (item.fileUrl?.size ?: 0) <= 0) VISIBLE else GONE)

        // The icon is the first argument, so it sits on the left of the counter text. The selected
        // icon is chosen when the user has stored the post up.
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv)
            .setCompoundDrawables(
                if (item.hasStoreUp) {
                    collectSelect
                } else {
                    collectNormal
                }, null, null, null
            )
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv)
            .setCompoundDrawables(if (item.hasThumbsUp) likeSelect else likeNormal, null, null, null)

        // The media container shows only when fileUrl has entries. fileType "1" shows the video
        // tile, and "4" or "5" shows the picture grid. Any other value shows the container with
        // neither panel.
        if (item.fileUrl == null || item.fileUrl.size == 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).setVisibility(GONE)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).setVisibility(VISIBLE)
            holder.itemView.findViewById<RatioSquareLayout>(R.id.questionVideoRatio)
                .setVisibility(if (item.fileType == "1") VISIBLE else GONE)
            holder.itemView.findViewById<NinePicturesView>(R.id.questionPicturesView)
                .setVisibility(if (item.fileType == "4" || item.fileType == "5") VISIBLE else GONE)
            // URLs go to the grid only for grid types; otherwise the grid is hidden and keeps
            // whatever it held before.
            if (item.fileType == "4" || item.fileType == "5") {
                holder.itemView.findViewById<NinePicturesView>(R.id.questionPicturesView)
                    .setImageUrls(item.fileUrl)
            }
            // Each grid cell is loaded by URL alone; the listener ignores position and size.
            holder.itemView.findViewById<NinePicturesView>(R.id.questionPicturesView)
                .setImgLoadUrlListenr(
                    NinePicturesView.OnImgLoadUrlListenr { imageView, url, position, imgWidth, imgHeight ->
                        IMGLoader.loadCover(imageView, url, true, 10)
                    })
            // A tap rebuilds the list from every URL, tagged 1, and opens the preview at the
            // tapped position. For three URLs and a tap on the second, that is three entries
            // starting at index 1.
            holder.itemView.findViewById<NinePicturesView>(R.id.questionPicturesView)
                .setOnclickItemListenr(
                    NinePicturesView.OnclickItemListenr { v, position ->
                        val medias = java.util.ArrayList<MediaFileInfo>()
                        item.fileUrl?.forEach {
                            medias.add(MediaFileInfo(it, null, null, null, null, null, 1))
                        }
                        Router.goPreView(
                            holder.itemView.context, position, medias, true
                        )
                    }
                )
            // The video tile builds the same list with tag 2 and always opens the preview at index
            // 0.
            holder.itemView.findViewById<RatioSquareLayout>(R.id.questionVideoRatio)
                .setOnClickListener {
                    val medias = java.util.ArrayList<MediaFileInfo>()
                    item.fileUrl?.forEach {
                        medias.add(MediaFileInfo(it, null, null, null, null, null, 2))
                    }
                    Router.goPreView(
                        holder.itemView.context, 0, medias, true
                    )
                }
            // The cover is loaded from the first URL for every non-empty list, whichever panel is
            // visible.
            IMGLoader.loadCover(
                holder.itemView.findViewById<ImageView>(R.id.questionVideoBg),
                item.fileUrl.get(0),
                false,
                10
            )
        }


        // A new adapter is built on each bind with the post's own comments. If commentCount
        // exceeds 2, a load-more placeholder is added after them. Example: commentCount 5 with two
        // comments gives three rows, the last being the placeholder; commentCount 2 gives two rows
        // and no placeholder.
        if (item.commentContent != null && item.commentContent.size > 0) {
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle)
                .setVisibility(VISIBLE)
            val adapter = MultiTypeAdapter()
            val answers: MutableList<Any> = ArrayList()
            answers.addAll(item.commentContent)
            if (item.commentCount > 2) {
                // Trailing placeholder item that offers loading further comments
                val loadComment = QuestionComment()
                loadComment.isLoadMore = true
                answers.add(loadComment)
            }
            // The binder gets the post's total comment count, not the number of rows.
            val binder: QuestionCommentBinder = QuestionCommentBinder(mContext, item.commentCount)
            adapter.items = answers
            // Registration and items are both in place before the adapter is attached below, so
            // the list never lays out an unregistered type.
            adapter.register(
                QuestionComment::class.java,
                binder
            )
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).adapter =
                adapter

            // A tap on the list background and a tap on any comment row both report normal with
            // the parent post. The comment's own type and data are dropped. holder.adapterPosition
            // is read at tap time, so it gives the row's position at that moment.
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle)
                .setOnClickListener {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener!!.onClick(
                            normal, item,
                            holder.adapterPosition
                        )
                }

            binder.setOnItemClickListener(object : OnItemClickListener<QuestionComment> {
                override fun onClick(type: Int, data: QuestionComment?, pos: Int) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener!!.onClick(
                            normal, item,
                            holder.adapterPosition
                        )
                }
            })
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).setVisibility(
                GONE
            )
        }

        // Each handler does nothing when no listener is set. Because the lambda captures the
        // current item, a recycled holder reports the post it now shows.
        holder.itemView.setOnClickListener {

            if (mOnItemClickListener != null)
                mOnItemClickListener!!.onClick(
                    normal, item,
                    holder.adapterPosition
                )
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setOnClickListener {
            if (mOnItemClickListener != null)
                mOnItemClickListener!!.onClick(
                    like, item,
                    holder.adapterPosition
                )
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setOnClickListener {
            if (mOnItemClickListener != null)
                mOnItemClickListener!!.onClick(
                    collect, item,
                    holder.adapterPosition
                )
        }


    }


}
