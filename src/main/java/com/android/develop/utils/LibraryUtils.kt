/*
 * Maps library file data to UI and to server requests. It picks the type icon for an ImageView,
 * routes a file to the matching preview screen, and posts detail, like, collect and comment
 * requests through the shared HttpUtils instance. The like and collect helpers change the passed
 * LibraryFile's flag and counter only after the server reports success. They then report true, so
 * callers refresh their views from that same object. PDF previews first go through
 * requestStoragePermission and open only when it reports true.
 */
package com.android.develop.utils

import android.content.Context
import android.widget.ImageView
import com.android.develop.R
import com.android.develop.bean.AdviseDetailInfo
import com.android.develop.bean.LibraryFile
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.zjctools.utils.ZToast

object LibraryUtils {
    /**
     * 1  Word文档
     * 2  PPT文档
     * 3  PDF文档
     * 4  图片
     * 5  Excel文档
     * 6  压缩文件
     * 7  视频
     * 8 音频
     * 9 文件夹
     */
    fun setImageSource(type: Int, targetImg: ImageView) {
        // Values outside 1..9 leave the ImageView's current image unchanged.
        when (type) {
            1 -> targetImg.setImageResource(R.drawable.bg_library_word)
            2 -> targetImg.setImageResource(R.drawable.bg_library_ppt)
            3 -> targetImg.setImageResource(R.drawable.bg_library_pdf)
            4 -> targetImg.setImageResource(R.drawable.bg_library_img)
            5 -> targetImg.setImageResource(R.drawable.bg_library_excel)
            6 -> targetImg.setImageResource(R.drawable.bg_library_zip)
            7 -> targetImg.setImageResource(R.drawable.bg_library_video)
            8 -> targetImg.setImageResource(R.drawable.bg_library_music)
            9 -> targetImg.setImageResource(R.drawable.bg_library_folder)
        }
    }

    fun goPreviewFile(context: Context, file: LibraryFile) {
        // Here 7 is video, and 9 opens a folder by folderId rather than fileId. Type 8 and any
        // unlisted value do nothing.
        when (file.fileType) {
            1, 2, 5, 6 -> Router.goPreViewLibraryFile(context, file.fileId)
            3 ->{
                // The permission result arrives asynchronously. On false nothing is opened, and
                // this method shows the user no message.
                requestStoragePermission(context){
                    if(it){
                        Router.goPdfViewLibraryFile(context, file.fileId)
                    }
                }
            }
            4 -> Router.goPdfViewImgFile(context, file.fileId)
            7 -> Router.goPreViewLibraryVideo(context, file.fileId)
            9 -> Router.goLibraryFolder(context, file.folderId)
        }
    }

    /**
     * This uses a different type numbering from goPreviewFile: 5 is video, 2 is PDF and 7 is
     * image. Every other value, including unknown ones, falls back to the generic file preview.
     */
    @JvmStatic
    fun goPreviewFileByAdvise(context: Context, item: AdviseDetailInfo) {
        if (item.FileType==5) {
            Router.goPreViewLibraryVideo(context, item.FileId)
        } else if(item.FileType == 2){
            requestStoragePermission(context){
                if(it){
                    Router.goPdfViewLibraryFile(context, item.FileId)
                }
            }
        }
        else if(item.FileType == 7){
            Router.goPdfViewImgFile(context, item.FileId)
        }else{
            Router.goPreViewLibraryFile(context, item.FileId)
        }
    }

    fun goLibraryFileDetail(
        context: Context,
        fileId: String,
        myStringCallBack: MyStringCallBack<LibraryFile>
    ) {
        // Posts a single ID field and hands the response straight to the caller's
        // myStringCallBack, with no local handling.
        HttpUtils.getInstance().postOneParam(
            context,
            "api/WebMiniMustFolderName/GetFileDetail",
            "ID",
            fileId,
            myStringCallBack
        )
    }

    fun setSortIcon(sortType: Int, sortTimeIv: ImageView) {
        // Only 1 gives the down arrow; 0, 2 or any other value shows the up arrow.
        sortTimeIv.setImageResource(if (sortType == 1) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
    }

    /**
     * 文件点赞
     */
    fun handleThumbsUp(context: Context, libraryFile: LibraryFile, commonCallBack: CommonCallBack<Boolean>) {
        // Reads the state before the request. A liked file sends ThumbsUp "2", and an unliked or
        // null one sends "1", so the request asks for the opposite state.
        val thumbsUp = libraryFile.isThumbsUp ?: false
        HttpUtils.getInstance()
            .postTwoParam(
                context,
                "api/WebMiniMustFolderName/ThumbsUp",
                "FileId",
                libraryFile.fileId,
                "ThumbsUp",
                if (thumbsUp) "2" else "1",
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any?) {
                        // Local state changes only here, after success. A null count starts at 0
                        // so the step below has a base.
                        if (libraryFile.likeNum == null) libraryFile.likeNum = 0
                        // Flips the current value again rather than reusing thumbsUp above, so a
                        // null flag becomes true.
                        libraryFile.isThumbsUp = !(libraryFile.isThumbsUp ?: false)

                        libraryFile?.likeNum?.let { like ->
                            if (libraryFile.isThumbsUp == true) {
                                libraryFile.likeNum = libraryFile.likeNum!! + 1
                            } else {
                                libraryFile.likeNum = libraryFile.likeNum!! - 1
                                // Clamps at zero. For example, unliking a file whose count is 0
                                // gives -1 and then 0.
                                libraryFile.likeNum = Math.max(0, libraryFile.likeNum!!)
                            }
                        }
                        commonCallBack.callBack(true)
                    }
                })
    }

    fun handleCollect(context: Context, libraryFile: LibraryFile, commonCallBack: CommonCallBack<Boolean>) {
        val collected = libraryFile.isCollect ?: false
        val map = HashMap<String, Any>()
        // Folders (fileType 9) are keyed by folderId with type 2; everything else is keyed by
        // fileId with type 1. A null id is sent as an empty string, and isCollect carries the
        // desired new state, e.g. false when already collected.
        map["ID"] = if (libraryFile.fileType == 9) libraryFile.folderId ?: "" else libraryFile.fileId ?: ""
        map["isCollect"] = !collected
        map["type"] = if (libraryFile.fileType == 9) 2 else 1
        HttpUtils.getInstance()
            .postMap(
                context,
                "api/WebMiniMustFolderName/CollectFile",
                map,
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any?) {
                        // Same pattern as handleThumbsUp: a null count becomes 0, the flag flips,
                        // and the count moves by one but never goes below 0.
                        if (libraryFile.collectNum == null) libraryFile.collectNum = 0
                        libraryFile.isCollect = !(libraryFile.isCollect ?: false)
                        libraryFile?.collectNum?.let { like ->
                            if (libraryFile.isCollect == true) {
                                libraryFile.collectNum = libraryFile.collectNum!! + 1
                            } else {
                                libraryFile.collectNum = libraryFile.collectNum!! - 1
                                libraryFile.collectNum = Math.max(0, libraryFile.collectNum!!)
                            }
                        }

                        commonCallBack.callBack(true)
                    }
                })
    }
    fun submitLibraryFileComment(context: Context, fileId: String, content: String,
                                 commonCallBack: CommonCallBack<Boolean>) {
        val map = HashMap<String, Any>()
        map["fileId"] = fileId
        map["content"] = content
        HttpUtils.getInstance()
            .postMap(context, "api/WebMiniMustFolderName/SubmitComment", map,
                object : MyStringCallBack<Any>(context) {
                    override fun onSuccess(result: Any?) {
                        // Shows a toast before notifying the caller. The submitted comment is not
                        // added to any local object.
                        ZToast.create().showNormal("评论已提交")
                        commonCallBack.callBack(true)
                    }
                })
    }
}
