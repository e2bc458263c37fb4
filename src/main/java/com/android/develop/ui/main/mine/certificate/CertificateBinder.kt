/*
 * Fills one item_certificate row from a Certificate: a cover image, the name, the creation time
 * and an expiration label. The label is shown only when Type is "1". Tapping the cover opens a
 * preview holding just that file.
 */
package com.android.develop.ui.main.mine.certificate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.Certificate
import com.android.develop.bean.MediaFileInfo
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.zjctools.base.AppItemBinder

class CertificateBinder : AppItemBinder<Certificate>() {

    override fun onBindView(holder: AppItemBinder.AppHolder, item: Certificate) {
           holder.itemView.findViewById<ImageView>(R.id.certificateCoverIv).also { IMGLoader.loadCover(it, item.FileUrl) }
           holder.itemView.findViewById<TextView>(R.id.certificateTitleTv).text = item.Name
           holder.itemView.findViewById<TextView>(R.id.certificateTimeTv).text = item.CreateTimeStr
        // The elvis operator binds tighter than ==, so a null Type becomes "" and compares unequal
        // to "1", which hides the label.
        holder.itemView.findViewById<TextView>(R.id.certificateOverdueTv).visibility =
            if (item.Type ?: "" == "1") View.VISIBLE else View.GONE
        // The text is set even when the label is hidden, and a null expiration becomes empty text.
        holder.itemView.findViewById<TextView>(R.id.certificateOverdueTv).text = item.ExpirationTimeStr ?: ""
        holder.itemView.findViewById<ImageView>(R.id.certificateCoverIv).setOnClickListener {
            val preList = arrayListOf<MediaFileInfo>()
            val mInfo = MediaFileInfo()
            mInfo.url = item.FileUrl
            mInfo.mediaType = 1
            preList.add(mInfo)
            // Starts the preview at index 0, the only entry in the one-item list.
            Router.goPreView(holder.itemView.context, 0, preList)
        }
    }

    override fun loadItemLayoutId(): Int {
        return R.layout.item_certificate
    }
}
