/*
 * Shows one library file, looked up by the "id" intent extra, and picks a viewer from its
 * fileType: a downloaded PDF pager, a zip notice, inline HTML or a URL loaded in an AgentWeb view.
 * initUI prepares the icon drawables and click listeners, then initData requests the file detail;
 * on success the result is stored in libraryFile and setBindViews fills the screen. Like and
 * collect taps go through LibraryUtils and then redraw the counters. The activity is also the
 * DownloadFile listener that finishes the PDF path, and it forwards pause, resume and destroy to
 * the web view.
 */
package com.android.develop.ui.library

import android.graphics.drawable.Drawable
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.LibraryFile
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.AgentWebUtils
import com.android.develop.utils.LibraryUtils
import com.android.develop.utils.StringUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZColor
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AgentWeb
import com.tencent.liteav.demo.play.view.WaterMarkBg

import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile

import kotlinx.android.synthetic.main.activity_library_web.*

class LibraryWebActivity : AppActivity(), DownloadFile.Listener {
    // Each icon pair needs bounds set in initUI, and they must exist before setLikeOrCollectView
    // runs, which initUI calls at its end.
    lateinit var likeNormal: Drawable
    lateinit var likeSelect: Drawable

    lateinit var collectNormal: Drawable
    lateinit var collectSelect: Drawable

    // Set only for fileType 3; its adapter is created later, in onSuccess, once the download
    // completes.
    var remotePDFViewPager: RemotePDFViewPager? = null
    var pdfAdapter: PDFPagerAdapter? = null
    // Stays null unless a web branch ran, so the lifecycle forwards below become no-ops through
    // the safe calls.
    var mAgentWeb: AgentWeb? = null
    var libraryFileId = ""
    // Null until the detail request succeeds; the comment, submit, like and collect handlers
    // return early while it is null.
    var libraryFile: LibraryFile? = null
    override fun layoutId(): Int {
        return R.layout.activity_library_web
    }

    override fun initUI() {
        // setCompoundDrawables draws with the drawable's current bounds, so each icon gets bounds
        // from its minimum size here.
        likeNormal = resources.getDrawable(R.drawable.ic_library_un_like)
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
        // The detail icon opens the card with only the file details, while commentIv opens it with
        // the comment list as well.
        libraryDetailIv.setOnClickListener {
            libraryDetailCv.visibility = View.VISIBLE
            libraryFileDetailRv.visibility = View.VISIBLE
            libraryCommentRv.visibility = View.GONE
        }

        commentIv.setOnClickListener {
            if (libraryFile == null) return@setOnClickListener
            libraryDetailCv.visibility = View.VISIBLE
            libraryFileDetailRv.visibility = View.VISIBLE
            libraryCommentRv.visibility = View.VISIBLE
        }

        // Tapping the card, cancel or close all hide the same card.
        libraryDetailCv.setOnClickListener {
            libraryDetailCv.visibility = View.GONE
        }

        cancelCommentTv.setOnClickListener {
            libraryDetailCv.visibility = View.GONE
        }

        closeDetailIv.setOnClickListener {
            libraryDetailCv.visibility = View.GONE
        }

        submitCommentTv.setOnClickListener {
            if (libraryFile == null) return@setOnClickListener
            // The trimmed check rejects whitespace-only input such as "  " with a toast, but the
            // untrimmed text is what gets sent.
            if (commentEv.text.toString().trim() == "") {
                showToast("请输入内容")
                return@setOnClickListener
            }
            LibraryUtils.submitLibraryFileComment(
                mActivity,
                libraryFile?.fileId ?: "", commentEv.text.toString()
            ) {
                // The callback passed to LibraryUtils hides the card.
                libraryDetailCv.visibility = View.GONE
            }
        }

        likeCountTv.setOnClickListener {
            setThumbsUpOrCollect(true)
        }

        collectCountTv.setOnClickListener {
            setThumbsUpOrCollect(false)
        }


        // Runs before any data exists, so the counters show 0 with unselected icons until
        // setBindViews calls it again.
        setLikeOrCollectView()
    }

    fun setBindViews() {
        // Copies the mutable property into a local so it smart-casts to non-null for the rest of
        // the method.
        val libraryFile = this.libraryFile
        if (libraryFile == null) {
            return
        }
        libraryFileName.text = libraryFile.fileName ?: ""
        if (libraryFile.fileType == 3) {
            // PDF: downloaded first, then shown page by page
            showLoading()
            pdfViewContainer.visibility = View.VISIBLE
            pdfCurrentTv.visibility = View.VISIBLE
            // Passing this activity as the listener routes the download result to onSuccess or
            // onFailure, which dismiss the loading dialog shown above.
            remotePDFViewPager = RemotePDFViewPager(mActivity, libraryFile.pathUrl, this)
        } else if (libraryFile.fileType == 6) {
            zipTv.visibility = View.VISIBLE
            // For type 6 the watermark is hidden; setWaterMarkString ran earlier in initUI, so it
            // stays hidden.
            waterWorkView.visibility = View.GONE
        } else if (libraryFile.fileType == 4) {
            // HTML content loaded directly into the web view
            webContainer.visibility = View.VISIBLE
            // The view is injected with an empty URL and the content is supplied right after.
            mAgentWeb = AgentWebUtils.injectWebView(mActivity, webContainer, "")
            mAgentWeb?.let {
                AgentWebUtils.setWebViewConfig(
                    it.webCreator.webView
                )
                // pathUrl is handed to loadHtmlData and the returned string is loaded as text/html
                // in utf-8.
                mAgentWeb?.webCreator?.webView
                    ?.loadData(
                        AgentWebUtils.loadHtmlData(this.libraryFile?.pathUrl ?: ""),
                        "text/html",
                        "utf-8"
                    )
            }
        } else {
            // other documents are opened through the Office online viewer
            webContainer.visibility = View.VISIBLE
            mAgentWeb = AgentWebUtils.injectWebView(mActivity, webContainer, "")
            mAgentWeb?.let {
                AgentWebUtils.setWebViewConfig(
                    it.webCreator.webView
                )
                mAgentWeb?.webCreator?.webView
                    ?.loadUrl(
                        "https://view.officeapps.live.com/op/view.aspx?src=" + (this.libraryFile?.pathUrl ?: "")
                    )
            }
        }


        // Null detail fields show as empty text.
        fileSizeSv.setDesc(libraryFile.fileSize ?: "")
        fileUploadTimeSv.setDesc(libraryFile.date ?: "")
        filePositionSv.setDesc(libraryFile.filePosition ?: "")
        setLikeOrCollectView()
    }

    // Builds a one-entry list for WaterMarkBg with fixed numeric arguments and the grayc14 color,
    // then makes the layer visible.
    fun setWaterMarkString(waterMarkString: String) {
        var messages =
            ArrayList<String>()
        messages.add(waterMarkString)
        waterWorkView.setBackgroundDrawable(
            WaterMarkBg(
                mActivity,
                messages,
                -30,
                10,
                ZColor.byRes(R.color.grayc14)
            )
        )
        waterWorkView.visibility = View.VISIBLE
    }

    private fun setLikeOrCollectView() {
        likeCountTv.setCompoundDrawables(
            if (libraryFile?.isThumbsUp == true) likeSelect else likeNormal, null, null, null
        )
        likeCountTv.text = (libraryFile?.likeNum ?: 0).toString()

        collectCountTv.setCompoundDrawables(
            if (libraryFile?.isCollect == true) collectSelect else collectNormal, null, null, null
        )
        collectCountTv.text = (libraryFile?.collectNum ?: 0).toString()

        lookCountTv.text = (libraryFile?.browseNum ?: 0).toString()
    }

    override fun initData() {
        // A success carrying a null result is ignored, so the screen keeps its empty state.
        LibraryUtils.goLibraryFileDetail(mActivity, libraryFileId,
            object : MyStringCallBack<LibraryFile>(mActivity) {
                override fun onSuccess(result: LibraryFile?) {
                    if (result != null) {
                        libraryFile = result
                        setBindViews()
                    }
                }
            })
    }

    private fun setThumbsUpOrCollect(isThumbsUp: Boolean) {
        // Taps are ignored until the detail has loaded.
        val libraryFile = this.libraryFile ?: return
        if (isThumbsUp) {
            LibraryUtils.handleThumbsUp(mActivity, libraryFile) {
                // The redraw re-reads the fields of libraryFile, the same object handed to
                // LibraryUtils.
                setLikeOrCollectView()
            }
        } else {
            LibraryUtils.handleCollect(mActivity, libraryFile) {
                setLikeOrCollectView()
                // Only collect changes post true on "event_library_refresh" for whatever observes
                // that key.
                LiveEventBus.get<Boolean>("event_library_refresh").post(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mAgentWeb?.webLifeCycle?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb?.webLifeCycle?.onDestroy()
        // Closes the PDF adapter if a download produced one.
        pdfAdapter?.close()
    }

    override fun onPause() {
        super.onPause()
        mAgentWeb?.webLifeCycle?.onPause()
    }

    override fun onFailure(e: Exception?) {
        // Download failed: the loading dialog from setBindViews is dismissed and a toast is shown.
        dismissDialog()
        showToast("加载失败")
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        dismissDialog()
        // The adapter reads the downloaded local file, and the pager is added to its container
        // only now.
        pdfAdapter = PDFPagerAdapter(this, destinationPath)
        remotePDFViewPager?.adapter = pdfAdapter
        pdfViewContainer.addView(remotePDFViewPager)
        // Starts at page one, so a 12-page file shows "1/12".
        pdfCurrentTv.text = "1/" + pdfAdapter!!.count
        remotePDFViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                pdfAdapter?.let {
                    // Positions are zero-based, so position 4 of 12 shows "5/12".
                    pdfCurrentTv.text = "${position + 1}/${it.count}"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        pdfAdapter?.close()
    }
}
