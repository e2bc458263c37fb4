/*
 * Runs a screen for writing a forum post, either a "square" post or a "question" filed under a
 * chosen module, with up to nine pictures or one video attached. initUI reads the intent's type
 * and module id and builds the horizontal module list and a three-column media grid; for
 * questions, initData fills the module list from the server. Tapping the grid's empty add tile
 * leads through addMedia, a permission request and a picker, whose callbacks rebuild cItems. The
 * "发表" button runs executePublish, which validates, compresses pictures and hands off to publish
 * for the multipart upload. cItems, lastList and isPublishing are state shared by these steps.
 */
package com.android.develop.ui.dynamic

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.DynamicPublishBean
import com.android.develop.bean.MediaFileInfo
import com.android.develop.bean.ModularInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGChoose
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.BindSelectWindow
import com.android.develop.utils.CompressPhotoUtils
import com.android.develop.utils.clearPictureCache
import com.android.develop.utils.requestCameraStoragePermission
import com.android.zjctools.pick.bean.ZPictureBean
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ypx.imagepicker.bean.ImageItem
import java.io.File
import me.drakeet.multitype.MultiTypeAdapter

class PublishActivity : AppActivity() {

    /**
     * Created in initRecyclePictures, so it is non-null once initUI has run.
     */
    private var mPictureBinder: MediaBinder? = null
    /**
     * Either "square" or "question"; it picks the title, hints, question card visibility, which
     * checks run, and params.type.
     */
    private var mType = "square"
    /**
     * The picker's last result, passed back so earlier picks come preselected; deletes in the grid
     * remove the matching path here too.
     */
    var lastList = ArrayList<Any>()//记忆选择的数据
    var mModulars = arrayListOf<ModularInfo>()//模块（帖子类型）
    var mmModularAdapter = MultiTypeAdapter()//模块（帖子类型）
    /**
     * -1 means no module; seeded from the intent's "id", and questions cannot be published while
     * it stays -1.
     */
    var mSelectedModularId = -1 //选中的模块（帖子类型）
    /**
     * Set only after validation passes and cleared in onFinish, so repeated taps on "发表" cannot
     * start a second upload.
     */
    var isPublishing = false

    override fun layoutId(): Int {
        return R.layout.activity_publish
    }

    override fun initUI() {
        setDarkTextStatusBar(true)
        mType = intent.getStringExtra("type") ?: "square"
        setTopBar(transparentType, if (mType == "square") "发表帖子" else "发表提问")
        setHeaderBackColor(R.color.app_bg)

        findViewById<ConstraintLayout>(R.id.questionCv).visibility =
            if (mType == "square") View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.evTheme).hint =
            if (mType == "square") "请输入标题" else "请输入您的主题"
        setTopEndTv("发表", R.color.app_theme_color) {
            executePublish()
        }
        // Must be read before initRecycleModular, because the binder is built with this id to
        // highlight it.
        mSelectedModularId = intent.getIntExtra("id", -1)
        initRecycleModular()
        initRecyclePictures()
    }

    override fun initData() {

        // Square posts never fetch modules, so mModulars stays empty for them.
        if (mType == "question") {
            getModular()
        }
    }

    //获取模块列表（帖子类型列表）
    private fun getModular() {
        HttpUtils.getInstance().getNoneParam(mActivity, "api/WebForum/GetForumModeularList",
            object : MyStringCallBack<ArrayList<ModularInfo>>(mActivity) {
                override fun onSuccess(result: ArrayList<ModularInfo>?) {
                    // The reply can arrive after the screen closed; returning here avoids touching
                    // its views.
                    if (mActivity == null || mActivity.isFinishing) return
                    if (result != null) {
                        mModulars.clear()
                        mModulars.addAll(result)
                        mmModularAdapter.notifyDataSetChanged()
                        // The scroll target is the last index whose id matches, or 0 if none does;
                        // e.g. ids [3, 5, 8] with 8 selected scroll to position 2.
                        if (result.size > 1) {
                            var position = 0
                            for (i in 0..(mModulars.size - 1)) {
                                if (mSelectedModularId == mModulars[i].id) {
                                    position = i
                                }
                            }
                            findViewById<RecyclerView>(R.id.recycleViewModular).scrollToPosition(
                                position
                            )
                        }
                    }
                }
            })
    }

    //模块列表（帖子类型列表）
    private fun initRecycleModular() {
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycleViewModular).layoutManager = manager
        val mModularBinder = ModularPublishBinder(mActivity, mSelectedModularId)
        // The adapter holds this same list instance, so the clear and addAll in getModular show up
        // after notifyDataSetChanged.
        mmModularAdapter.items = mModulars
        mmModularAdapter.register(ModularInfo::class.java, mModularBinder)
        findViewById<RecyclerView>(R.id.recycleViewModular).adapter = mmModularAdapter
        // Tapping the module already selected does nothing; otherwise both the field sent on
        // publish and the binder's highlight move to the new id.
        mModularBinder.setOnItemClickListener { _, info, _ ->
            if (info!!.id != mSelectedModularId) {
                mSelectedModularId = info.id
                mModularBinder.setSelectId(info.id)
            }
        }
    }


    private fun initRecyclePictures() {
        // An empty MediaFileInfo acts as the add tile; its empty url and path are how the click
        // handler and isContainAdd recognise it.
        cItems.add(MediaFileInfo())
        val mRecyclePictures = findViewById<RecyclerView>(R.id.recyclePictures)
        mRecyclePictures.layoutManager = GridLayoutManager(this, 3)

        mPictureBinder = MediaBinder(mActivity)
        cAdapter.items = cItems
        cAdapter.register(MediaFileInfo::class.java, mPictureBinder!!)
        mRecyclePictures.adapter = cAdapter

        // type: 1 删除, 2 预览
        mPictureBinder?.setOnItemClickListener { type, data, position ->
            if (TextUtils.isEmpty(data?.url) && TextUtils.isEmpty(data?.path)) {
                addMedia()
            } else if (type == 1) {//删除
                // When the list was full, for example nine pictures or a lone video, no add tile
                // is left, so one is appended to let the user pick again.
                cItems.removeAt(position)
                if (!isContainAdd()) {
                    cItems.add(MediaFileInfo())
                }
                cAdapter.notifyDataSetChanged()
                // Stopping right after the remove keeps the loop from going on over a list it just
                // changed.
                for (item in lastList) {
                    if (((item) as ImageItem).path == data?.path) {
                        lastList.remove(item)
                        break
                    }
                }
            } else if (type == 2) {//预览


                // Only entries with mediaType 1 or 2 are copied for the preview; any other entry,
                // such as the add tile, is skipped.
                var selectedImages = ArrayList<MediaFileInfo>()
                for (fileInfo in cItems) {
                    if ((fileInfo as MediaFileInfo).mediaType == 1) {
                        selectedImages.add(MediaFileInfo().apply {
                            uri = fileInfo.uri
                            url = fileInfo.url
                            mediaType = fileInfo.mediaType
                            compressPath = fileInfo.compressPath
                            fileName = fileInfo.fileName
                            uriPath = fileInfo.uriPath
                        })
                    } else if (fileInfo.mediaType == 2) {
                        selectedImages.add(MediaFileInfo().apply {
                            path = fileInfo.path
                            mediaType = fileInfo.mediaType
                        })
                    }
                }
                Router.goPreView(mActivity, position, selectedImages)
            }

        }
    }

    private fun addMedia() {
        // Ends as the mediaType of the last entry with a non-empty path, or 0 when none has one;
        // pictures reopen the picture picker, a video the video picker, and 0 shows the choice
        // dialog.
        var type = 0
        for (fileInfo in cItems) {
            if ((fileInfo as MediaFileInfo).path != "") {
                type = fileInfo.mediaType
            }
        }
        // Both text fields drop the keyboard before a picker or dialog opens.
        hideSoftKeyboard(findViewById(R.id.evTheme))
        hideSoftKeyboard(findViewById(R.id.evContent))
        if (type == 1) {//只显示图库
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectPicture()
                }
            }
        } else if (type == 2) {//只显示视频
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectSingleVideo()
                }
            }
        } else {
            //弹一个界面，提醒用户是要选择图片还是录和选择视频
            showSelectMediaType()
        }
    }

    //选择图片或视频的弹窗
    private fun showSelectMediaType() {
        val bindDialog = BindSelectWindow(mActivity)
        // Each choice asks for permission and then dismisses the dialog at once; the picker opens
        // later, and only if permission was granted.
        bindDialog.setFirstText("选择图片", R.color.gray3) {
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectPicture()
                }
            }
            bindDialog.dismiss()
        }
        bindDialog.setSecondText("选择视频", R.color.gray3) {
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectSingleVideo()
                }
            }
            bindDialog.dismiss()
        }
        bindDialog.setCancel(R.color.gray3)
        bindDialog.show()
    }

    private fun executePublish() {
        if (isPublishing) return
        if (mType == "square") {
            val content = findViewById<EditText>(R.id.evContent).text.toString()
            // Only the add tile left means size 1 with the tile present, which is refused; a lone
            // video is also size 1 but has no tile, so it passes.
            if (content.trim() == "" && cItems.size < 2 && isContainAdd()) {
                ZToast.create().showNormal("图片和详情不可都为空")
                return
            }
        }

        // Questions are checked in order for module, theme and details; the first failing check
        // shows a toast and stops.
        if (mType == "question" && mSelectedModularId == -1) {
            ZToast.create().showNormal("请选择模块")
            return
        }

        if (mType == "question") {
            if (findViewById<EditText>(R.id.evTheme).text.toString().trim() == "") {
                ZToast.create().showNormal("请输入主题")
                return
            }
        }

        if (mType == "square") {
            if (findViewById<EditText>(R.id.evTheme).text.toString().trim() == "") {
                ZToast.create().showNormal("请输入标题")
                return
            }
        }

        if (mType == "question") {
            val content = findViewById<EditText>(R.id.evContent).text.toString()
            if (content.trim() == "") {
                ZToast.create().showNormal("请输入详情")
                return
            }
        }


        // Set only after every check has passed, so a rejected attempt leaves the button usable.
        isPublishing = true
        var images = arrayListOf<ZPictureBean>()
        // Only pictures go to compression; a video is picked up later by publish's own filter.
        for (fileInfo in cItems) {
            if ((fileInfo as MediaFileInfo).mediaType == 1) {
                var imageInfo = ZPictureBean().apply {
                    path = fileInfo.path
                    compressPath = fileInfo.compressPath
                    url = fileInfo.url
                }
                images.add(imageInfo)
            }
        }
        // With no pictures, compression and the loading dialog are skipped.
        if (images.size < 1) {
            publish(arrayListOf())
            return
        }
        // The loading dialog is closed by dismissDialog in publish's callbacks.
        showLoading("图片处理中", false)
        CompressPhotoUtils().compressPictures(
            images,
            false,
            "fordCacheImage",
            object : CompressPhotoUtils.CompressImageListener {
                override fun onComplete() {
                    publish(images)
                }

                // When compression fails, each picture without a compressPath falls back to its
                // original path, so publish still sends every picture.
                override fun onError(errorMsg: String?) {
                    for (i in images) {
                        if ((i.compressPath ?: "") == "") i.compressPath = i.path
                    }
                    publish(images)
                    Log.e("zjun", errorMsg ?: "图片压缩出了问题")
                }
            })

    }


    private fun selectSingleVideo() {

        IMGChoose.singleVideo(
            this
        ) { resultList ->
            var list = arrayListOf<ImageItem>()
            list.addAll(resultList)
            cItems.clear()
            cItems.add(MediaFileInfo(path = list[0].path, uri = list[0].uri, mediaType = 2))
            cAdapter.notifyDataSetChanged()
        }
    }

    private fun selectPicture() {
        // lastList preselects the earlier picks, and the picker is capped at 9.
        IMGChoose.multiPictures(
            this,
            lastList,
            9
        ) { resultList ->

            cItems.clear()
            // Replaced with the new result so the next picker session starts from it.
            lastList.clear()
            lastList.addAll(resultList)
            for (i in resultList) {
                cItems.add(MediaFileInfo(path = i.path, uri = i.uri, mediaType = 1))
            }
            // The add tile comes back only while fewer than 9 pictures are chosen.
            if (resultList.size < 9 && !isContainAdd()) {
                cItems.add(MediaFileInfo())
            }
            cAdapter.notifyDataSetChanged()
        }
    }

    private fun publish(images: ArrayList<ZPictureBean>) {
        var params = DynamicPublishBean()
        params.modularId = mSelectedModularId
        params.details = findViewById<EditText>(R.id.evContent).text.toString()
        params.title = findViewById<EditText>(R.id.evTheme).text.toString()
        // Questions are sent as 1; everything else as 2.
        params.type = if (mType == "question") 1 else 2

        val videoList = cItems.filter {
            (it as MediaFileInfo).mediaType == 2
        }
        var files = arrayListOf<File>()
        // A video takes precedence over pictures, with fileType "1" for video and "4" for
        // pictures; with neither, files stays empty and fileType is not set.
        if (videoList.isNotEmpty()) {
            var file = File((videoList[0] as MediaFileInfo).path)
            files.add(file)
            params.fileType = "1"
        } else if (images.size > 0) {
            //上传图片
            params.fileType = "4"
            for (image in images) {
                // Pictures without a compressPath are left out of the upload.
                if (!TextUtils.isEmpty(image.compressPath)) {
                    files.add(File(image.compressPath))
                }
            }
        }

        HttpUtils.getInstance().postDynamic(
            mActivity,
            "api/WebForum/AddNewsForum",
            files,
            params,
            object : MyStringCallBack<Any>(mActivity) {
                override fun onSuccess(result: Any) {
                    // Posts the intent's type, or "" when it is absent, so listeners can tell
                    // which list to refresh.
                    LiveEventBus.get<Any>("EVENT_DYNAMIC_REFRESH").post(intent.getStringExtra("type")?:"")
                    dismissDialog()
                    ZToast.create().showNormal("发表成功")
                    finish()
                }

                override fun onError() {
                    dismissDialog()
                    super.onError()
                }

                // Runs after a success, a refused post and a failed connection alike.
                override fun onFinish() {
                    super.onFinish()
                    // Clearing the flag here rather than in onSuccess lets the user try again
                    // after an error.
                    isPublishing = false
                }
            })

    }

    /**
     * True when any entry has an empty path, which is how the add tile is found.
     */
    private fun isContainAdd(): Boolean {
        return cItems.filter {
            (it as MediaFileInfo).path == ""
        }.isNotEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy() to clear the picture cache once the screen is gone.
        clearPictureCache()

    }

}
