/*
 * Shows one library image file, looked up by the "id" intent extra. initUI prepares the like and
 * collect icons, wires the click listeners for the detail and comment overlay, and draws the
 * counters before any file is loaded. initData fetches the file detail, stores it in libraryFile
 * and calls setBindViews, which fills the text fields and loads the picture. Comment, like and
 * collect actions do nothing until libraryFile is set, and their callbacks redraw the counters
 * through setLikeOrCollectView. setLikeOrCollectView reads the lateinit drawables, so initUI must
 * have assigned them before anything calls it.
 */
package com.android.develop.ui.library

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.LibraryFile
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.utils.LibraryUtils
import com.android.develop.utils.StringUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZDimen
import com.android.zjctools.widget.ZSettingView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.liteav.demo.play.view.WaterMarkBg

class LibraryImageActivity : AppActivity() {
    /**
     * Holds the "id" extra, or an empty string when the extra is absent, and is passed as is to
     * goLibraryFileDetail.
     */
    var libraryFileId = ""
    /**
     * Stays null until the detail request succeeds, and the handlers that act on the file return
     * early while it is null.
     */
    var libraryFile: LibraryFile? = null
    var pdfPath = ""
    /**
     * setCompoundDrawables draws with each drawable's own bounds, so initUI sets all four icons to
     * their minimum size.
     */
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable
    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable


    override fun initUI() {
        likeNormal = resources.getDrawable(R.drawable.ic_library_un_like)
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect = resources.getDrawable(R.drawable.ic_library_like)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
        collectNormal = resources.getDrawable(R.drawable.ic_library_un_collect)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect = resources.getDrawable(R.drawable.ic_library_collect)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)
        Z5497Workaround.assistActivity(this)
        libraryFileId = intent.getStringExtra("id")?:""
        setWaterMarkString(StringUtils.getWaterString()?:"")
        // Opens the overlay showing only the file detail panel, with the comment panel hidden.
        findViewById<ImageView>(R.id.libraryDetailIv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.GONE
        }
        // Opens the same overlay with the comment panel also shown, but only after the file has
        // loaded.
        findViewById<ImageView>(R.id.commentIv).setOnClickListener {
            if (libraryFile == null) return@setOnClickListener
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.VISIBLE
        }
        // Tapping the overlay, cancel or close hides the whole overlay and leaves the panel
        // visibility as it was last set.
        findViewById<ConstraintLayout>(R.id.libraryDetailCv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }
        findViewById<TextView>(R.id.cancelCommentTv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.closeDetailIv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
        }
        findViewById<TextView>(R.id.submitCommentTv).setOnClickListener {
            if (libraryFile == null) return@setOnClickListener
            // The trimmed text is used only to test for empty input, so whitespace-only input
            // shows the toast and sends nothing.
            val comment = findViewById<EditText>(R.id.commentEv).text.toString().trim()
            if (comment == "") {
                showToast("请输入内容")
                return@setOnClickListener
            }
            // Sends the file's fileId, or an empty string if it has none, and the callback hides
            // the overlay.
            LibraryUtils.submitLibraryFileComment(mActivity, libraryFile?.fileId?:"",
                findViewById<EditText>(R.id.commentEv).text.toString()) {
                findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.likeCountTv).setOnClickListener {
            setThumbsUpOrCollect(true)
        }
        findViewById<TextView>(R.id.collectCountTv).setOnClickListener {
            setThumbsUpOrCollect(false)
        }
        // No file has loaded at this point, so the counters show 0 with the unselected icons.
        setLikeOrCollectView()
    }

    /**
     * Does nothing while libraryFile is null; otherwise it fills the name, size, date and position
     * and loads pathUrl as an ARGB_8888 bitmap.
     */
    internal fun setBindViews() {
        libraryFile?.let { file ->
            findViewById<TextView>(R.id.libraryFileName).text = file.fileName?:""
            findViewById<ZSettingView>(R.id.fileSizeSv).setDesc(file.fileSize?:"")
            findViewById<ZSettingView>(R.id.fileUploadTimeSv).setDesc(file.date?:"")
            findViewById<ZSettingView>(R.id.filePositionSv).setDesc(file.filePosition?:"")
            setLikeOrCollectView()
            Glide.with(mActivity).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .load(file.pathUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Bitmaps over 50 MB are not drawn directly but loaded through IMGLoader
                        if (resource.byteCount > 50 * 1024 * 1024) {
                            // Large images are centred without scaling, and the layout params stay
                            // as they were.
                            findViewById<PhotoView>(R.id.libraryImg).scaleType  = ImageView.ScaleType.CENTER
                            IMGLoader.loadCover(findViewById<PhotoView>(R.id.libraryImg), file.pathUrl,false,
                                0,0,
                                0,0,
                                0,false)
                        } else {
                            val h = resource.height
                            val w = resource.width
                            val layoutParams = findViewById<PhotoView>(R.id.libraryImg).layoutParams
                            layoutParams.width = ZDimen.getScreenWidth()
                            // The height keeps the aspect ratio, and multiplying before dividing
                            // keeps integer precision. For example, a screen width of 1080 and a
                            // 2000x3000 image give 1080*3000/2000 = 1620.
                            layoutParams.height = layoutParams.width * h / w
                            findViewById<PhotoView>(R.id.libraryImg).layoutParams = layoutParams
                            findViewById<PhotoView>(R.id.libraryImg).setImageBitmap(resource)
                        }
                    }
                })
        }
    }
    /**
     * Puts the single string in a list for WaterMarkBg, sets the result as the background of
     * waterWorkView, and shows that view even when the text is empty.
     */
    fun setWaterMarkString(waterMarkString: String){
        val content: MutableList<String> = ArrayList()
        content.add(waterMarkString)
        findViewById<ImageView>(R.id.waterWorkView).setBackgroundDrawable(
            WaterMarkBg(mActivity, content, -30, 10,
                ZColor.byRes(R.color.grayc14)))
        findViewById<ImageView>(R.id.waterWorkView).visibility = View.VISIBLE
    }
    /**
     * A null flag counts as not selected. A missing count, or the absence of a loaded file, shows
     * 0.
     */
    private fun setLikeOrCollectView() {
        findViewById<TextView>(R.id.likeCountTv)
            .setCompoundDrawables(if (libraryFile?.isThumbsUp == true)likeSelect
            else likeNormal,null,null,null)
        findViewById<TextView>(R.id.likeCountTv).text = "${libraryFile?.likeNum?:0}"
        findViewById<TextView>(R.id.collectCountTv)
            .setCompoundDrawables(if (libraryFile?.isCollect == true)collectSelect
                else collectNormal,null,null,null)
        findViewById<TextView>(R.id.collectCountTv).text = "${libraryFile?.collectNum?:0}"
        findViewById<TextView>(R.id.lookCountTv).text = "${libraryFile?.browseNum?:0}"
    }

    override fun initData() {
        // A null result is ignored, so libraryFile and the views stay unchanged.
        LibraryUtils.goLibraryFileDetail(mActivity, libraryFileId,object: MyStringCallBack<LibraryFile>(mActivity) {
            override fun onSuccess(result: LibraryFile?) {
                result?.let {
                    libraryFile = it
                    setBindViews()
                }
            }
        })
    }

    /**
     * true handles a like and false a collect. Both redraw the counters in their callback, but
     * only the collect path posts true on event_library_refresh.
     */
    private fun setThumbsUpOrCollect(isThumbsUp: Boolean) {
        val file = libraryFile?:return
        if (isThumbsUp) {
            LibraryUtils.handleThumbsUp(mActivity,file) {
                setLikeOrCollectView()
            }
        } else {
            LibraryUtils.handleCollect(mActivity, file) {
                setLikeOrCollectView()
                LiveEventBus.get<Boolean>("event_library_refresh").post(true)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_library_images
    }
}
