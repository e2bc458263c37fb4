/*
 * Runs a screen for composing a forum question, where the user picks a module from a horizontal
 * strip loaded from the server, enters a title and details, attaches up to nine pictures or a
 * single video, and publishes. The shared list cItems drives the three-column media grid, and an
 * empty MediaFileInfo in it acts as the add tile. lastList mirrors the picture picker's selection,
 * and mSelectedModularId holds the chosen module. executePublish validates input and compresses
 * the pictures. It then calls publish, which uploads the files and the form, and on success posts
 * a refresh event and finishes the screen.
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
import com.ypx.imagepicker.bean.ImageItem

import java.io.File

import com.jeremyliao.liveeventbus.LiveEventBus

import me.drakeet.multitype.MultiTypeAdapter

class PublishQuestionActivity : AppActivity() {

    /**
     * Set true in executePublish before compression and cleared only in the upload's onFinish, so
     * taps on the publish button during compression or upload are ignored.
     */
    var isPublishing = false //是否正在发表

    private var mPictureBinder: MediaBinder? = null
    /**
     * Holds the ImageItem objects last returned by the picture picker. It is passed back to the
     * picker so earlier choices come preselected, and deleting a picture from the grid removes its
     * match here to keep both lists in step.
     */
    var lastList = ArrayList<Any>() //图片选择的缓存

    override fun layoutId(): Int {
        return R.layout.activity_publish_question
    }

    override fun initUI() {
        setDarkTextStatusBar(true)
        setTopBar(transparentType, "发表提问")
        setHeaderBackColor(R.color.app_bg)
        findViewById<ConstraintLayout>(R.id.questionCv).visibility = View.VISIBLE
        findViewById<EditText>(R.id.evTheme).hint = "请输入您的主题"
        setTopEndTv("发表", R.color.app_theme_color) { executePublish() }
        // Read before initRecycleModular runs, because the module binder is built with this id to
        // mark the initial selection. It is -1 when the caller passes no id, and executePublish
        // rejects -1 as no module chosen.
        mSelectedModularId = intent.getIntExtra("id", -1)

        initRecycleModular()
        initRecyclePictures()
    }

    /**
     * 加载模块所需要的数据
     */
    override fun initData() {
        getModular()
    }

    //模块相关
    var mModulars = ArrayList<ModularInfo>()
    var mmModularAdapter = MultiTypeAdapter()

    /**
     * 模块相关
     */
    private fun getModular() {
        HttpUtils.getInstance().getNoneParam(mActivity, "api/WebForum/GetForumModeularList", object : MyStringCallBack<ArrayList<ModularInfo>?>(mActivity) {
            override fun onSuccess(result: ArrayList<ModularInfo>?) {
                // The reply arrives asynchronously, so views are not touched once the screen is
                // gone.
                if (mActivity == null) return
                if (mActivity!!.isFinishing) return
                if (result == null) return
                mModulars.clear()
                mModulars.addAll(result)
                mmModularAdapter.notifyDataSetChanged()

                //找到选中的模块，然后滚动到该位置
                if (result.size > 1) {
                    var pos = 0
                    for ((index, value) in mModulars.withIndex()) {
                        if (mSelectedModularId == value.id) {
                            pos = index
                        }
                    }
                    findViewById<RecyclerView>(R.id.recycleViewModular).scrollToPosition(pos)
                }
            }
        })
    }

    /**
     * 当前选中的模块id
     */
    var mSelectedModularId = -1
    /**
     * The adapter shares mModulars, so getModular only has to refill that list and notify for the
     * strip to show the modules.
     */
    private fun initRecycleModular() {
        val manager = LinearLayoutManager(mActivity)
        manager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycleViewModular).layoutManager = manager
        val modularPublishBinder = ModularPublishBinder(mActivity, mSelectedModularId)
        mmModularAdapter.setItems(mModulars)
        mmModularAdapter.register(ModularInfo::class.java, modularPublishBinder)
        findViewById<RecyclerView>(R.id.recycleViewModular).adapter = mmModularAdapter
        modularPublishBinder.setOnItemClickListener { viewID, item, position ->
            //如果点击后相同，表示已选，不再进行赋值操作
            if (item!!.id == mSelectedModularId) return@setOnItemClickListener
            mSelectedModularId = item.id
            modularPublishBinder.setSelectId(item.id)
        }
    }


    //图片相关

    /**
     * 图片列表
     */
    private fun initRecyclePictures() {
        // The grid starts with just the add tile.
        cItems!!.add(MediaFileInfo())

        val recycler = findViewById<RecyclerView>(R.id.recyclePictures)
        val gridLayoutManager = GridLayoutManager(this, 3) //列数
        recycler.layoutManager = gridLayoutManager
        mPictureBinder = MediaBinder(mActivity)
        cAdapter.setItems(cItems!!)
        cAdapter.register(MediaFileInfo::class.java, mPictureBinder!!)
        findViewById<RecyclerView>(R.id.recyclePictures).adapter = cAdapter
        mPictureBinder!!.setOnItemClickListener { viewID, item, position ->
            if (TextUtils.isEmpty(item?.url) && TextUtils.isEmpty(item?.path)) { //没有任何值的item，用来显示图片添加样式等
                addMedia()
                return@setOnItemClickListener
            }
            if (viewID == 1) { //删除，缓存里的数据一并删除
                // position indexes cItems. After removal the add tile is re-appended if absent, so
                // the tile always stays after the media.
                cItems!!.removeAt(position)
                if (!isContainAdd) {
                    cItems!!.add(MediaFileInfo()) //如果没有缺省值就补上
                }
                cAdapter.notifyDataSetChanged()
                // Matches the picker item by path and stops at the first hit.
                for (`object` in lastList) {
                    if ((`object` as ImageItem).path == item!!.path) {
                        lastList.remove(`object`)
                        break
                    }
                }
                return@setOnItemClickListener
            }
            if (viewID == 2) { //预览已选的媒体
                // Only pictures (mediaType 1) and video (mediaType 2) are copied, so the add tile
                // is excluded. Because the tile sits after the media, the tapped position equals
                // the item's index in the copied list.
                val list = ArrayList<MediaFileInfo>()
                for (fileInfo in cItems!!) {
                    if ((fileInfo as MediaFileInfo).mediaType == 1) {
                        val mediaFileInfo = MediaFileInfo()
                        mediaFileInfo.uri = fileInfo.uri
                        mediaFileInfo.url = fileInfo.url
                        mediaFileInfo.mediaType = fileInfo.mediaType
                        mediaFileInfo.compressPath = fileInfo.compressPath
                        mediaFileInfo.fileName = fileInfo.fileName
                        mediaFileInfo.uriPath = fileInfo.uriPath
                        list.add(mediaFileInfo)
                    } else if (fileInfo.mediaType == 2) {
                        val mediaFileInfo = MediaFileInfo()
                        mediaFileInfo.path = fileInfo.path
                        mediaFileInfo.mediaType = fileInfo.mediaType
                        list.add(mediaFileInfo)
                    }
                }
                Router.goPreView(mActivity, position, list)
            }
        }
    }

    /**
     * 添加图片
     */
    private fun addMedia() { //判断当前列表中是哪种类型的item，图片和视频不能混合选择
        // mediaType comes from the last item with a non-empty path, and 0 means nothing has been
        // chosen yet. The picture picker reopens for pictures and the video picker for a video, so
        // the two kinds never mix in one post.
        var mediaType = 0
        for (o in cItems!!) {
            if ((o as MediaFileInfo).path != "") {
                mediaType = o.mediaType
            }
        }
        // Keyboards are hidden before a picker or dialog covers the screen.
        hideSoftKeyboard(findViewById(R.id.evTheme))
        hideSoftKeyboard(findViewById(R.id.evContent))
        if (mediaType == 1) { //选图片
            requestCameraStoragePermission(mActivity) { granted ->
                if (granted!!) {
                    selectPicture()
                }

            }
        } else if (mediaType == 2) { //选视频
            requestCameraStoragePermission(mActivity) { granted ->
                if (granted!!) {
                    selectSingleVideo()
                }
            }
        } else { //还未选择过，弹出类型选择
            showSelectMediaType()
        }
    }

    private fun showSelectMediaType() {
        val bindDialog = BindSelectWindow(mActivity)
        // Each choice asks for camera and storage permission first and opens its picker only when
        // granted. The dialog is dismissed right away without waiting for the answer.
        bindDialog.setFirstText("选择图片", R.color.gray3) {
            requestCameraStoragePermission(mActivity) { granted ->
                if (granted!!) {
                    selectPicture()
                }
            }
            bindDialog.dismiss()
        }
        bindDialog.setSecondText("选择视频", R.color.gray3) {
            requestCameraStoragePermission(mActivity) { granted ->
                if (granted!!) {
                    selectSingleVideo()
                }
            }
            bindDialog.dismiss()
        }
        bindDialog.setCancel(R.color.gray3)
        bindDialog.show()
    }

    private fun executePublish() {
        // Checks run in the order module, title, details, and whitespace-only text is rejected.
        // Each failure shows a toast and returns before isPublishing is set, so the user can
        // simply tap again.
        if (isPublishing) return
        if (mSelectedModularId == -1) {
            ZToast.create().showNormal("请选择模块")
            return
        }

        val title = findViewById<EditText>(R.id.evTheme).text.toString()
        if (title.trim() == "") {
            ZToast.create().showNormal("请输入主题")
            return
        }
        val content = findViewById<EditText>(R.id.evContent).text.toString()
        if (content.trim() == "") {
            ZToast.create().showNormal("请输入详情")
            return
        }

        isPublishing = true
        // Only pictures are gathered here, and a chosen video stays in cItems for publish to pick
        // up. With no pictures, publish runs at once with an empty list, skipping compression and
        // the loading dialog.
        val pictureBeans = ArrayList<ZPictureBean>()
        for (o in cItems!!) {
            if ((o as MediaFileInfo).mediaType == 1) {
                val bean = ZPictureBean()
                bean.path = o.path
                bean.compressPath = o.compressPath
                bean.url = o.url
                pictureBeans.add(bean)
            }
        }
        if (pictureBeans.size < 1) {
            publish(ArrayList())
            return
        }
        //处理图片
        showLoading("图片处理中", false)
        // Compression fills compressPath on these same beans, which publish then reads.
        CompressPhotoUtils().compressPictures(pictureBeans, false, "fordCacheImage", object : CompressPhotoUtils.CompressImageListener {
            override fun onComplete() {
                publish(pictureBeans)
            }

            override fun onError(errorMsg: String?) {
                // Any bean whose compressPath is null or empty falls back to its original path, so
                // the upload still goes ahead with the uncompressed file.
                for (bean in pictureBeans) {
                    if (bean.compressPath == null) bean.compressPath = ""
                    if (bean.compressPath == "") { //没压缩成功的直接使用路径
                        bean.compressPath = bean.path
                    }
                }
                publish(pictureBeans)
                Log.e("appdev", errorMsg ?: "图片压缩出了问题")
            }
        })
    }

    //选择视频
    private fun selectSingleVideo() {
        // A video replaces the whole grid, add tile included. The grid then shows only the video
        // until it is deleted, which brings the tile back.
        IMGChoose.singleVideo(this) { images ->
            val imageItems = ArrayList(images)
            cItems!!.clear()
            cItems!!.add(MediaFileInfo(path = imageItems[0].path, uri = imageItems[0].uri, mediaType = 2))
            cAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 选择图片的
     */
    private fun selectPicture() {
        // The picker is capped at nine and preselected from lastList, and its result replaces both
        // the grid and lastList outright. The add tile is appended only below the cap: four picks
        // give five tiles, and nine picks give nine tiles with no add tile.
        IMGChoose.multiPictures(this, lastList, 9) { images ->
            cItems!!.clear()
            lastList.clear()
            lastList.addAll(images)
            for (image in images) {
                cItems!!.add(MediaFileInfo(path = image.path, uri = image.uri, mediaType = 1))
            }
            if (images.size < 9 && !isContainAdd) {
                cItems!!.add(MediaFileInfo())
            }
            cAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 发表，pictureBeans 为压缩处理后的图片
     */
    private fun publish(pictureBeans: ArrayList<ZPictureBean>) {
        val dynamicPublishBean = DynamicPublishBean()
        dynamicPublishBean.modularId = mSelectedModularId
        dynamicPublishBean.details = findViewById<EditText>(R.id.evContent).text.toString()
        dynamicPublishBean.title = findViewById<EditText>(R.id.evTheme).text.toString()
        dynamicPublishBean.type = 1
        //筛出视频
        val mediaFileInfos = cItems!!.filter { mediaFileInfo ->
            (mediaFileInfo as MediaFileInfo).mediaType == 2
        }
        val files = ArrayList<File>()
        // A video takes precedence over pictures and is sent alone with fileType "1". Otherwise
        // the pictures go with fileType "4", leaving out any whose compressPath is empty. With
        // neither, no files are sent and fileType keeps the bean's default.
        if (mediaFileInfos.isNotEmpty()) { //不为空,视频增加的条件
            val videoPath = (mediaFileInfos[0] as MediaFileInfo).path
            files.add(File(videoPath!!))
            dynamicPublishBean.fileType = "1" //1为单个视频
        } else if (pictureBeans.size > 0) { //图片走压缩后的路径
            dynamicPublishBean.fileType = "4" //4为图片
            for (bean in pictureBeans) {
                if (!TextUtils.isEmpty(bean.compressPath)) {
                    files.add(File(bean.compressPath!!))
                }
            }
        }
        HttpUtils.getInstance().postDynamic(mActivity, "api/WebForum/AddNewsForum", files, dynamicPublishBean, object : MyStringCallBack<Any>(mActivity) {
            override fun onSuccess(result: Any) {
                // Passes the caller's "type" extra, or an empty string, to listeners of
                // EVENT_DYNAMIC_REFRESH before closing the loading dialog and leaving the screen.
                LiveEventBus.get<Any>("EVENT_DYNAMIC_REFRESH").post(intent.getStringExtra("type") ?: "")
                dismissDialog()
                ZToast.create().showNormal("发表成功")
                finish()
            }

            override fun onError() {
                // Closes the loading dialog that may still be showing from compression.
                dismissDialog()
                super.onError()
            }

            // Runs after a success, a refused post and a failed connection alike.
            override fun onFinish() {
                super.onFinish()
                // The flag is cleared here rather than in onSuccess so that a failed upload can be
                // retried.
                isPublishing = false
            }
        })
    }

    /**
     * 是否包含添加按钮
     */
    private val isContainAdd: Boolean
        get() {
            // Returns true when any item has an empty path, that is, when the add tile is present.
            // Callers use it to avoid appending a second tile.
            val mediaFileInfos: MutableList<Any?> = ArrayList()
            for (o in cItems!!) {
                if ((o as MediaFileInfo).path == "") {
                    mediaFileInfos.add(o)
                }
            }
            return mediaFileInfos.isNotEmpty()
        }


    override fun onDestroy() {
        super.onDestroy()
        // The picture cache is cleared only when the screen is destroyed, after any upload has had
        // the chance to read the files.
        clearPictureCache()
    }
}
