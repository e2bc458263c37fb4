/*
 * Binds a Dynamic item to one item_dynamic row in a RecyclerView list and reports taps on that
 * row. Construction sets mContext, loads the like and collect drawables, and then gives them
 * bounds. onBindView fills the texts, counters and badges, and shows or hides views by item type,
 * file type and isMyJoin. It hands image posts to bindImages and loadImages, and for type 1 items
 * it builds a nested comment list. Every tap goes to mOnItemClickListener with an action code, the
 * item and the adapter position.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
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
import com.android.zjctools.utils.ZColor
import com.android.zjctools.widget.ZPileLayout

import me.drakeet.multitype.MultiTypeAdapter

/**
 * isMyJoin is read on every bind and in click handlers, so changing it affects rows bound or
 * tapped afterwards, not rows already drawn.
 */
class DynamicBinder(context: Context, var isMyJoin: Boolean = false) : AppItemBinder<Dynamic>() {

    // mContext must be set before the drawables below are loaded
    init {
        mContext = context
    }

    //未点赞
    var likeNormal: Drawable = mContext.resources.getDrawable(R.drawable.ic_like_normal)

    //已点赞
    var likeSelect: Drawable = mContext.resources.getDrawable(R.drawable.ic_like_select)

    //未收藏
    var collectNormal: Drawable = mContext.resources.getDrawable(R.drawable.ic_collect_normal)

    //已收藏
    var collectSelect: Drawable = mContext.resources.getDrawable(R.drawable.ic_collect_select)

    override fun loadItemLayoutId(): Int {
        return R.layout.item_dynamic
    }

    override fun onBindView(holder: AppHolder, item: Dynamic) {
        // Elvis binds tighter than ==, so the test is (title ?: "") == "" and a null or empty
        // title both hide the view.
        holder.itemView.findViewById<TextView>(R.id.dynamicTitleTv).visibility = if (item.title ?: "" == "") View.GONE
        else View.VISIBLE

        holder.itemView.findViewById<TextView>(R.id.dynamicQuestionModularTv).visibility = if (item.type == 1) View.VISIBLE
        else View.GONE

        // Plain text is shown only when there are no media files; a null fileUrl counts as empty,
        // so a post with details and no files shows its text.
        holder.itemView.findViewById<TextView>(R.id.dynamicContentTv).visibility = if (item.details != "" && (item.fileUrl
                        ?: listOf()).isEmpty()) View.VISIBLE else View.GONE

        IMGLoader.loadAvatar(holder.itemView.findViewById(R.id.dynamicAvatarIv), item.faceAvatar)
        holder.itemView.findViewById<TextView>(R.id.dynamicNameTv).text = item.staffName
        holder.itemView.findViewById<TextView>(R.id.dynamicTitleTv).text = item.title ?: ""
        holder.itemView.findViewById<TextView>(R.id.dynamicQuestionModularTv).text = item.modularName ?: ""
        holder.itemView.findViewById<TextView>(R.id.dynamicContentTv).text = item.details
        holder.itemView.findViewById<TextView>(R.id.dynamicStatusTv).visibility = if (isMyJoin) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.dynamicStatusTv).text = item.statusName ?: ""
        // This lookup is null-tolerant, so a layout variant without these optional views is
        // skipped instead of crashing.
        val viewCount: TextView? = holder.itemView.findViewById(R.id.dynamicScanTv)
        viewCount?.text = "${item.browseCount}"
        val tvSetTop: TextView? = holder.itemView.findViewById(R.id.tvSetTop)
        tvSetTop?.visibility = if (item.isTopping) View.VISIBLE else View.GONE

        val zPileTopic: ZPileLayout? = holder.itemView.findViewById(R.id.zPileTopic)
        // Both pile layouts depend on the same talks count: a null or empty list hides them.
        zPileTopic?.visibility = if ((item.talks?.size ?: 0) > 0) View.VISIBLE else View.GONE

        val zPileCircle: ZPileLayout? = holder.itemView.findViewById(R.id.zPileCircle)
        zPileCircle?.visibility = if ((item.talks?.size ?: 0) > 0) View.VISIBLE else View.GONE

        val tvOriginal: TextView? = holder.itemView.findViewById(R.id.tvOriginal)
        tvOriginal?.visibility = if (item.isOriginal) View.VISIBLE else View.GONE

        val tvBoutique: TextView? = holder.itemView.findViewById(R.id.tvBoutique)
        tvBoutique?.visibility = if (item.isEssence) View.VISIBLE else View.GONE

        // In "my join" mode the time label turns into a theme-colored delete action and the time
        // moves into the position field; otherwise that field shows extAttr.
        if (isMyJoin) {
            holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).setTextColor(ZColor.byRes(R.color.app_theme_color))
            holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).text = "删除"
            holder.itemView.findViewById<TextView>(R.id.dynamicPositionTv).text = item.createTimeStr

        } else {
            holder.itemView.findViewById<TextView>(R.id.dynamicPositionTv).text = item.extAttr
            holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).text = item.createTimeStr
        }

        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).text = "${item.storeUpCount}"
        holder.itemView.findViewById<TextView>(R.id.dynamicCommentTv).text = "${item.commentCount}"
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).text = "${item.thumbsUpCount}"
        holder.itemView.findViewById<TextView>(R.id.dynamicScanTv).text = "${item.browseCount}"
        // setCompoundDrawables uses each drawable's current bounds, which is why the bounds are
        // set once at construction.
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setCompoundDrawables(if (item.hasStoreUp) collectSelect else collectNormal, null, null, null)
        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setCompoundDrawables(if (item.hasThumbsUp) likeSelect else likeNormal, null, null, null)

        // The else branch knows fileUrl is non-empty, which is what makes fileUrl!![0] below
        // valid.
        if (item.fileUrl.isNullOrEmpty()) {
            //没有媒体文件
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.mediaRv).visibility = View.VISIBLE

            //视频
            holder.itemView.findViewById<RatioSquareLayout>(R.id.dynamicVideoRatio).visibility = if (item.fileType.equals("1")) View.VISIBLE else View.GONE

            //图片
            val squarePicturesView: NinePicturesView = holder.itemView.findViewById(R.id.squarePicturesView)
            val questionPicturesView: NinePicturesView = holder.itemView.findViewById(R.id.questionPicturesView)
            bindImages(item, squarePicturesView, questionPicturesView)

            // Tapping the video builds the preview list with mediaType 2 for every URL and always
            // opens it at index 0.
            holder.itemView.findViewById<RatioSquareLayout>(R.id.dynamicVideoRatio).setOnClickListener {
                val list = arrayListOf<MediaFileInfo>()
                item.fileUrl?.map {
                    list.add(MediaFileInfo(it, mediaType = 2))
                }
                Router.goPreView(holder.itemView.context, 0, list, true)
            }

            IMGLoader.loadCover(holder.itemView.findViewById(R.id.dynamicVideoBg), item.fileUrl!![0], false, 10)
        }
        // The comment list is only for type 1 items that have comments; any other item hides it.
        if (item.type == 1 && !item.commentContent.isNullOrEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).visibility = View.VISIBLE
            val multiTypeAdapter = MultiTypeAdapter()
            val items = ArrayList<Any>()
            items.addAll(item.commentContent!!)
            // commentCount is the total, not the size of commentContent: with 5 comments, a
            // QuestionComment with isLoadMore set is appended as a last row; with 2 or fewer,
            // nothing is added.
            if (item.commentCount > 2) {
                items.add(QuestionComment().apply {
                    this.isLoadMore = true
                })
            }
            // A new adapter and binder are built on every bind, so a recycled row never keeps the
            // comments of an earlier item.
            val binder = QuestionCommentBinder(mContext, item.commentCount)
            multiTypeAdapter.setItems(items)
            multiTypeAdapter.register(QuestionComment::class.java, binder)
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).adapter = multiTypeAdapter
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).setOnClickListener {
                mOnItemClickListener?.onClick(normal, item, holder.adapterPosition)
            }

            // Taps on any comment row report the whole post with the normal code, like a tap on
            // the row itself.
            binder.setOnItemClickListener { i, t, index ->
                mOnItemClickListener?.onClick(normal, item, holder.adapterPosition)
            }
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.questionCommentRecycle).visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicQuestionModularTv).setOnClickListener {
            Router.goMain(mContext, item.modularId)
        }

        holder.itemView.findViewById<TextView>(R.id.dynamicLikeTv).setOnClickListener {
            // The like code is taken from DetailInfoBinder, not from this class's companion
            // object.
            mOnItemClickListener?.onClick(DetailInfoBinder.like, item, holder.adapterPosition)
        }


        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setOnClickListener {
            mOnItemClickListener?.onClick(collect, item, holder.adapterPosition)
        }
        holder.itemView.findViewById<TextView>(R.id.dynamicCollectTv).setOnClickListener {
            mOnItemClickListener?.onClick(collect, item, holder.adapterPosition)
        }

        // The same view deletes in "my join" mode and otherwise acts as a normal tap, matching the
        // label set above.
        holder.itemView.findViewById<TextView>(R.id.dynamicCreateTime).setOnClickListener {
            if (isMyJoin) {
                mOnItemClickListener?.onClick(delete, item, holder.adapterPosition)
            } else {
                mOnItemClickListener?.onClick(normal, item, holder.adapterPosition)
            }
        }


        // adapterPosition is read when the tap happens, so it follows later moves; RecyclerView
        // returns NO_POSITION (-1) once the row is no longer in the adapter.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onClick(normal, item, holder.adapterPosition)
        }
        // Every bind empties both pile layouts, so views added to them earlier do not carry over
        // to a recycled row.
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileTopic)?.removeAllViews()
        holder.itemView.findViewById<ZPileLayout>(R.id.zPileCircle)?.removeAllViews()

    }

    /**
     * Both grids are hidden first so a recycled row cannot keep an old grid. Image file types "4"
     * and "5" go to the square grid for type 2 and to the question grid for type 1; any other
     * combination leaves both hidden.
     */
    private fun bindImages(item: Dynamic, squarePicturesView: NinePicturesView, questionPicturesView: NinePicturesView) {
        squarePicturesView.visibility = View.GONE
        questionPicturesView.visibility = View.GONE
        if (!item.fileUrl.isNullOrEmpty()) {
            // 图文帖子
            if (item.type == 2 && (item.fileType == "4" || item.fileType == "5")) {
                loadImages(item, squarePicturesView)
            } else if (item.type == 1 && (item.fileType == "4" || item.fileType == "5")) {
                loadImages(item, questionPicturesView)
            }

        }
    }

    /**
     * This shows the given grid, passes it every URL, and registers the callback the grid uses to
     * load each cell through IMGLoader.
     */
    private fun loadImages(item: Dynamic, ninePicturesView: NinePicturesView) {
        ninePicturesView.visibility = View.VISIBLE
        ninePicturesView.setImageUrls(item.fileUrl)
        /**
         * 设置图片加载回调
         */
        ninePicturesView.setImgLoadUrlListenr { view: ImageView, url, position, width, height ->
            IMGLoader.loadCover(view, url, true, 10)
        }
        /**
         * 设置Img的点击事件
         */
        ninePicturesView.setOnclickItemListenr { view, position ->
            val list = arrayListOf<MediaFileInfo>()
            item.fileUrl?.map {
                list.add(MediaFileInfo(it, mediaType = 1))
            }
            Router.goPreView(ninePicturesView.context, position, list, true)
        }
    }

    /**
     * Action codes sent as the first argument of mOnItemClickListener.onClick, so a listener can
     * tell which part of the row was tapped.
     */
    companion object {
        //点赞
        var like = 1
        var comment = 2
        var collect = 3
        var modular = 4
        var delete = 5
        val normal = 6
    }

    /**
     * Kotlin runs initializers and init blocks in source order, so this block runs after the
     * drawables above are loaded. Each drawable is sized to its minimum width and height, because
     * a compound drawable without bounds is drawn at zero size.
     */
    init {
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)
    }
}
