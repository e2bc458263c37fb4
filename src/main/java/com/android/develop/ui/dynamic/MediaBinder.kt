/*
 * Binds one picture cell of a media grid. It loads either a fixed add-picture drawable or the
 * item's uri into the image, toggles the delete and video badges by media type, and reports taps
 * through mOnItemClickListener as an action code together with the item and its adapter position.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.android.develop.R
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.MediaFileInfo
import com.android.develop.image.IMGLoader
import com.android.zjctools.base.AppItemBinder

class MediaBinder(context: Context) : AppItemBinder<MediaFileInfo>() {

    init {
        mContext = context
    }

    override fun onBindView(holder: AppHolder, item: MediaFileInfo) {
        val ivImage = holder.getView(R.id.ivImage) as ImageView

        val ivDelete = holder.getView(com.android.ford.R.id.ivDelete) as ImageView

        // media type 0 is the "add" placeholder, 2 is a video
        holder.itemView.findViewById<ImageView>(R.id.ivDelete).visibility = if (item.mediaType == 0) View.GONE else View.VISIBLE

        if (item.mediaType == 0) {
            IMGLoader.loadCover(ivImage, R.drawable.bg_pic_add, true, 10)
        } else {
            IMGLoader.loadCover(ivImage, item.uri, true, 10)
        }

        // Only media type 2 shows the video badge, so images and the add cell hide it.
        holder.itemView.findViewById<ImageView>(R.id.ivVideoIv).visibility = if (item.mediaType == 2) View.VISIBLE else View.GONE

        // Action 1 is sent for the delete icon; 0 and 2 are sent for taps on the cell itself.
        ivDelete.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                mOnItemClickListener?.onClick(1, item, holder.adapterPosition)
            }
        })
        holder.getView().setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                mOnItemClickListener?.onClick(0, item, holder.adapterPosition)
            }
        })

        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onClick(2, item, holder.adapterPosition)
        }


    }


    /**
     * Each cell inflates item_picture, which must hold ivImage, ivDelete and ivVideoIv.
     */
    override fun loadItemLayoutId(): Int {
        return R.layout.item_picture
    }
}
