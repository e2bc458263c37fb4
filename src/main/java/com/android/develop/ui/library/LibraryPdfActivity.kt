/*
 * Shows one library file as a PDF. initUI loads the like and collect icons, wires the detail and
 * comment overlay and the like and collect taps, and draws a watermark over the page. initData
 * then fetches the file's detail by the "id" intent extra. On success, setBindViews fills in the
 * metadata and counts, downloads the PDF into a "fordPdf" cache folder, and loadPdf renders it in
 * a PDFView. libraryFile is the shared state and stays null until the detail arrives; onDestroy
 * deletes the download folder.
 */
package com.android.develop.ui.library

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
import com.android.develop.utils.DownLoadUtils
import com.android.develop.utils.LibraryUtils
import com.android.develop.utils.StringUtils
import com.android.zjctools.interface_function.ZCallback
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZFile
import com.android.zjctools.widget.ZSettingView
import com.github.barteksc.pdfviewer.PDFView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.liteav.demo.play.view.WaterMarkBg

import java.io.File

class LibraryPdfActivity : AppActivity() {

    /**
     * Null until the detail request in initData succeeds; the comment, submit, like and collect
     * handlers return early while it is null.
     */
    var libraryFile: LibraryFile? = null
    /**
     * These four icons must be set in initUI before setLikeOrCollectView first runs, because
     * reading a lateinit property before it is set throws.
     */
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable
    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable

    /**
     * Read from the "id" intent extra, or empty when absent, and passed unchanged to the detail
     * request.
     */
    var libraryFileId: String = ""
    var pdfPath: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_library_pdf
    }

    override fun initUI() {
        likeNormal = resources.getDrawable(R.drawable.ic_library_un_like)
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
        // bounds of its minimum width and height.
        likeNormal.setBounds(0, 0, likeNormal.minimumWidth, likeNormal.minimumHeight)
        likeSelect = resources.getDrawable(R.drawable.ic_library_like)
        likeSelect.setBounds(0, 0, likeSelect.minimumWidth, likeSelect.minimumHeight)
        collectNormal = resources.getDrawable(R.drawable.ic_library_un_collect)
        collectNormal.setBounds(0, 0, collectNormal.minimumWidth, collectNormal.minimumHeight)
        collectSelect = resources.getDrawable(R.drawable.ic_library_collect)
        collectSelect.setBounds(0, 0, collectSelect.minimumWidth, collectSelect.minimumHeight)
        Z5497Workaround.assistActivity(this)
        libraryFileId = intent.getStringExtra("id") ?: ""
        setWaterMarkString(StringUtils.getWaterString() ?: "")
        // libraryDetailCv is the overlay. The detail icon opens it with only the file info panel,
        // while the comment icon opens both panels and needs the detail loaded.
        findViewById<ImageView>(R.id.libraryDetailIv).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.commentIv).setOnClickListener {
            if (libraryFile == null) return@setOnClickListener
            findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryFileDetailRv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.libraryCommentRv).visibility = View.VISIBLE
        }
        // Tapping the overlay background, the cancel text or the close icon hides the whole
        // overlay, and both panels with it.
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
            // Blank or whitespace-only input only shows a toast. Otherwise the untrimmed text is
            // submitted, so "  hi " is sent with its spaces.
            if (findViewById<EditText>(R.id.commentEv).text.toString().trim() == "") {
                showToast("请输入内容")
                return@setOnClickListener
            }
            // The trailing lambda hides the overlay; the comment field is not cleared here.
            LibraryUtils.submitLibraryFileComment(
                mActivity,
                libraryFile?.fileId ?: "",
                findViewById<EditText>(R.id.commentEv).text.toString()
            ) {
                findViewById<ConstraintLayout>(R.id.libraryDetailCv).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.likeCountTv).setOnClickListener {
            setThumbsUpOrCollect(true)
        }
        findViewById<TextView>(R.id.collectCountTv).setOnClickListener {
            setThumbsUpOrCollect(false)
        }
        // Runs before the detail arrives, so every count reads 0 and both icons show unselected
        // until setBindViews repeats it.
        setLikeOrCollectView()
    }

    override fun initData() {
        // A null result leaves libraryFile null, and the views keep their defaults.
        LibraryUtils.goLibraryFileDetail(
            mActivity,
            libraryFileId,
            object : MyStringCallBack<LibraryFile>(mActivity) {
                override fun onSuccess(result: LibraryFile?) {
                    if (result != null) {
                        libraryFile = result
                        setBindViews()
                    }
                }
            }
        )
    }

    /**
     * Both branches re-render the like and collect views from libraryFile inside the callback.
     * Only the collect branch also posts true on "event_library_refresh" through LiveEventBus for
     * listeners outside this screen.
     */
    private fun setThumbsUpOrCollect(isThumbsUp: Boolean) {
        if (libraryFile != null) {
            if (isThumbsUp) {
                LibraryUtils.handleThumbsUp(mActivity, libraryFile!!) {
                    setLikeOrCollectView()
                }
            } else {
                LibraryUtils.handleCollect(mActivity, libraryFile!!) {
                    setLikeOrCollectView()
                    LiveEventBus.get<Boolean>("event_library_refresh").post(true)
                }
            }
        }
    }

    /**
     * A null libraryFile or null field shows a count of 0. An icon shows selected only when its
     * flag is exactly true, so null reads as unselected.
     */
    private fun setLikeOrCollectView() {
        findViewById<TextView>(R.id.likeCountTv).setCompoundDrawables(
            if (libraryFile?.isThumbsUp == true) likeSelect else likeNormal, null, null, null
        )
        findViewById<TextView>(R.id.likeCountTv).text = (libraryFile?.likeNum ?: 0).toString()
        findViewById<TextView>(R.id.collectCountTv).setCompoundDrawables(
            if (libraryFile?.isCollect == true) collectSelect else collectNormal, null, null, null
        )
        findViewById<TextView>(R.id.collectCountTv).text =
            (libraryFile?.collectNum ?: 0).toString()
        findViewById<TextView>(R.id.lookCountTv).text =
            (libraryFile?.browseNum ?: 0).toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the "fordPdf" folder under the app cache, the same folder name setBindViews
        // passes to the download.
        ZFile.deleteFolder(ZFile.getCacheFromData() + "fordPdf", false)
    }

    /**
     * Does nothing until libraryFile is set; it is called from the detail callback in initData.
     */
    fun setBindViews() {
        libraryFile?.let {
            findViewById<TextView>(R.id.libraryFileName).text = it.fileName ?: ""
            findViewById<ZSettingView>(R.id.fileSizeSv).setDesc(it.fileSize ?: "")
            findViewById<ZSettingView>(R.id.fileUploadTimeSv).setDesc(it.date ?: "")
            findViewById<ZSettingView>(R.id.filePositionSv).setDesc(it.filePosition ?: "")
            setLikeOrCollectView()
            // The loading dialog stays up through both download and rendering. It is dismissed on
            // a download or rendering error, or once the PDFView finishes loading.
            showLoading()
            // The callback's onSuccess hands the downloaded file straight to loadPdf, which keeps
            // the loading dialog up until rendering ends.
            DownLoadUtils.downloadPdfFileByNetWork(
                it.pathUrl,
                "fordPdf",
                ".pdf",
                object : ZCallback<File>() {
                    override fun onSuccess(file: File) {
                        pdfPath = file.path
                        loadPdf(file)
                    }

                    override fun onError(code: Int, desc: String) {
                        dismissDialog()
                    }

                    // Progress is ignored, so the user sees only the loading dialog and no
                    // percentage.
                    override fun onProgress(progress: Int, desc: String) {
                    }
                })
        }
    }

    /**
     * Opens on page 0 with vertical swiping and 10 spacing between pages. Both onLoad and onError
     * end the loading dialog opened in setBindViews.
     */
    private fun loadPdf(file: File) {
        //加载pdf
        findViewById<PDFView>(R.id.pdfView)
            .fromFile(file)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .spacing(10)
            .onPageChange { page, pageCount ->
                //当前页，总页数
            }
            .onLoad {
                dismissDialog()
            }
            .onError {
                dismissDialog()
            }
            .load()
    }

    /**
     * The single string goes into a one-item list for WaterMarkBg, with -30, 10 and the grayc14
     * color passed as they are. An empty string from initUI still builds and shows the background.
     */
    fun setWaterMarkString(waterMarkString: String) {
        val watermarks: MutableList<String> = ArrayList()
        watermarks.add(waterMarkString)
        findViewById<ImageView>(R.id.waterWorkView).setBackgroundDrawable(
            WaterMarkBg(
                mActivity,
                watermarks,
                -30,
                10,
                ZColor.byRes(R.color.grayc14)
            )
        )
        findViewById<ImageView>(R.id.waterWorkView).visibility = View.VISIBLE
    }

}
