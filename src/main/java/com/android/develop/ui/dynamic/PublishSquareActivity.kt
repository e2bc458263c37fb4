/*
 * Lets the user write a titled post, attach up to nine pictures or one video, pick up to three
 * topics and one circle, and send it all in one upload request. initUI builds three lists whose
 * adapters share topicList, circleList and cItems; initData fills the first two through
 * TopicListCallBack and CircleListCallBack, and the pickers edit the media grid in place.
 * executePublish checks the form, compresses any pictures and hands them to publish, which builds
 * the request. isPublishing blocks repeat taps until PublishResultCallBack resets it.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Circle
import com.android.develop.bean.DynamicPublishBean
import com.android.develop.bean.MediaFileInfo
import com.android.develop.bean.Topic
import com.android.develop.http.HttpUtils
import com.android.develop.image.IMGChoose
import com.android.develop.router.Router
import com.android.develop.ui.widget.dialog.BindSelectWindow
import com.android.develop.utils.CompressPhotoUtils
import com.android.develop.utils.EdittextUtils
import com.android.develop.utils.clearPictureCache
import com.android.develop.utils.requestCameraStoragePermission
import com.android.zjctools.pick.bean.ZPictureBean
import com.android.zjctools.utils.ZToast
import com.ypx.imagepicker.bean.ImageItem
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File

class PublishSquareActivity : AppActivity() {

    /**
     * Set once executePublish passes its checks and cleared only by
     * PublishResultCallBack.onFinish, so it stays true from compression until the server answers.
     */
    var isPublishing = false

    private var mPictureBinder: MediaBinder? = null

    private var maxTopicCount = 3 // 最大话题数

    /**
     * The picker items last returned by IMGChoose, passed back as the preselection on the next
     * pick and kept in step with deletions in the grid.
     */
    var lastList = ArrayList<Any?>()

    /**
     * 话题
     */
    var topicList = ArrayList<Topic>()

    /**
     * 圈子列表数据
     */
    var circleList = ArrayList<Circle>()

    /**
     * Read from the intent's id extra in initUI, -1 when absent, and sent as the post's modularId.
     */
    private var mSelectedModularId = -1

    /**
     * 布局文件id
     */
    override fun layoutId(): Int {
        return R.layout.activity_publish_square
    }

    override fun initUI() {
        setDarkTextStatusBar(true)
        setTopBar(transparentType, "发表帖子")
        setHeaderBackColor(R.color.app_bg)
        setTopEndTv("发表", R.color.app_theme_color, {
            executePublish()
        })

        mSelectedModularId = intent.getIntExtra("id", -1)
        // Shows how many of 20 characters are left as the title changes; a 7-character title
        // displays 13.
        EdittextUtils.bindClear(findViewById(R.id.evTheme), null, method = {
           findViewById<TextView>(R.id.titleCountTv).text = (20-it.length).toString()
        })

        initRecyclePictures()
        initRecycleTopic()
        initRecycleFriendCircle()
    }

    override fun initData() {
        loadTopic()
        loadCircle()
    }

    /**
     * 初始话题布局
     */
    private fun initRecycleTopic() {
        val mAdapter = MultiTypeAdapter()
        val mLineItemBinder = TopicBinder(mActivity)
        // The adapter holds the same list instance that TopicListCallBack refills, so that
        // callback only has to notify it.
        mAdapter.items = topicList
        mAdapter.register(Topic::class.java, mLineItemBinder)
        findViewById<RecyclerView>(R.id.recycleTopic).adapter = mAdapter
        mLineItemBinder.setOnItemClickListener { _, topic, _ ->
            if (!topic.isSelect) {
                // Deselecting is always allowed, but a new selection is refused once three topics
                // are selected, so a fourth tap only shows a toast.
                if (topicList.filter { it.isSelect }.size >= maxTopicCount) {
                    showToast("最多可选${maxTopicCount}个话题")
                    return@setOnItemClickListener
                }
            }
            topic.isSelect = !topic.isSelect
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 加载话题列表
     */
    private fun loadTopic() {
        HttpUtils.getInstance().getNoneParam(
            mActivity as Context,
            "api/webTalkCircle/GetAllTalk",
            TopicListCallBack(this, mActivity)
        )
    }

    private fun loadCircle() {
        HttpUtils.getInstance().getOneParam(
            mActivity as Context,
            "api/webTalkCircle/GetAllCircle",
            "type",
            "2",
            CircleListCallBack(this, mActivity)
        )
    }

    /**
     * 初始化朋友圈布局
     */
    private fun initRecycleFriendCircle() {
        val mAdapter = MultiTypeAdapter()
        val mLineItemBinder = CircleBinder(mActivity)
        // Shares circleList with CircleListCallBack, which swaps in the joined circles and
        // notifies this adapter.
        mAdapter.items = circleList
        mAdapter.register(Circle::class.java, mLineItemBinder)
        findViewById<RecyclerView>(R.id.recycleCircle).adapter = mAdapter
        // Single choice: every circle is cleared before the tapped one is marked, so at most one
        // CircleId reaches publish, and a tap never deselects.
        mLineItemBinder.setOnItemClickListener { _, topic, _ ->
            for (c in circleList) {
                c.isSelect = false
            }
            topic.isSelect = true
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 初始化照片布局
     */
    private fun initRecyclePictures() {
        // 这个是默认要加一个添加按钮
        cItems.add(MediaFileInfo())
        findViewById<RecyclerView>(R.id.recyclePictures).layoutManager =
            GridLayoutManager(this, 3)
        mPictureBinder = MediaBinder(mActivity)
        cAdapter.items = cItems
        cAdapter.register(MediaFileInfo::class.java, mPictureBinder!!)
        findViewById<RecyclerView>(R.id.recyclePictures).adapter = cAdapter
        // Entries with neither url nor path count as the add tile; for real media the binder
        // reports the chosen action through v.
        mPictureBinder?.setOnItemClickListener { v, bean, position ->
            if (TextUtils.isEmpty(bean?.url) && TextUtils.isEmpty(bean?.path)) {
                // 这个是添加事件
                addMedia()
            } else {
                // 这个才是删除事件
                if (v == 1) {
                    cItems.removeAt(position)
                    // The add tile comes back if it was missing, e.g. a full grid of nine pictures
                    // becomes eight pictures plus the tile.
                    if (!isContainAdd()) {
                        cItems.add(MediaFileInfo())
                    }
                    cAdapter?.notifyDataSetChanged()
                    // Dropping the matching ImageItem keeps the picker's preselection in step with
                    // the grid; the break straight after remove stops the loop from going on over
                    // the changed list.
                    for (item in lastList) {
                        if ((item as ImageItem).path == bean?.path) {
                            lastList.remove(item)
                            break
                        }
                    }
                } else if (v == 2) {
                    // 这个才是预览
                    val list = ArrayList<MediaFileInfo>()
                    // Images are copied with their uri, url, compressPath, fileName and uriPath
                    // but no path, and videos with only their path; entries with any other
                    // mediaType are left out.
                    cItems.forEach {
                        if ((it as MediaFileInfo).mediaType == 1) {
                            val tItem = MediaFileInfo()
                            tItem.uri = it.uri
                            tItem.url = it.url
                            tItem.mediaType = it.mediaType
                            tItem.compressPath = it.compressPath
                            tItem.fileName = it.fileName
                            tItem.uriPath = it.uriPath
                            list.add(tItem)
                        } else if (it.mediaType == 2) {
                            val tItem = MediaFileInfo()
                            tItem.path = it.path
                            tItem.mediaType = it.mediaType
                            list.add(tItem)
                        }
                    }
                    // The tapped position is passed as is; because the add tile is only ever
                    // appended after the media, the position still points to the same item in the
                    // copied list.
                    Router.goPreView(mActivity as Context, position, list)
                }
            }
        }
    }

    private fun addMedia() {
        // 先来个监测，是否已经添加了视频或者图片
        var isPicture = 0
        // isPicture ends as the mediaType of the last entry with a non-empty path, so the add tile
        // is ignored and an existing picture set goes straight to the picture picker, with no type
        // chooser.
        cItems.forEach {
            if ((it as MediaFileInfo).path != "") {
                isPicture = it.mediaType
            }
        }
        // Hides the keyboard for both text fields before any picker or dialog opens.
        hideSoftKeyboard(findViewById(R.id.evTheme))
        hideSoftKeyboard(findViewById(R.id.evContent))
        if (isPicture == 1) {
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectPicture()
                }
            }
        } else if (isPicture == 2) {
            requestCameraStoragePermission(mActivity) {
                if (it) {
                    selectSingleVideo()
                }
            }
        } else {
            // With no media chosen yet, the user picks between pictures and a video.
            showSelectMediaType()
        }
    }

    private fun showSelectMediaType() {
        // Each choice asks for camera and storage permission and opens its picker only if that is
        // granted; the dialog closes at once and does not wait for the permission result.
        val bindDialog = BindSelectWindow(mActivity).apply {
            setFirstText("选择图片", R.color.gray3) {
                requestCameraStoragePermission(mActivity) {
                    if (it)
                    selectPicture()
                }
                dismiss()
            }
            setSecondText("选择视频", R.color.gray3) {
                requestCameraStoragePermission(mActivity) {
                    if (it) {
                        selectSingleVideo()
                    }
                }
                dismiss()
            }
            setCancel(R.color.gray3)
        }
        bindDialog.show()
    }

    private fun executePublish() {
        // Further taps are ignored while a publish is under way.
        if (isPublishing) return
        val content = findViewById<EditText>(R.id.evContent).text.toString()
        // While the add tile is present, fewer than 2 entries means no media was chosen; a lone
        // video leaves no add tile. This runs before the title check, so its toast comes first.
        if (content.trim() == "" && cItems.size < 2 && isContainAdd()) {
            ZToast.create().showNormal("图片和详情不可都为空")
            return
        }
        val title = findViewById<EditText>(R.id.evTheme).text.toString()
        if (title.trim() == "") {
            ZToast.create().showNormal("请输入标题")
            return
        }
        // Set only after both checks pass, so a rejected form can be corrected and sent again.
        isPublishing = true
        val list = ArrayList<ZPictureBean>()
        // Only pictures (mediaType 1) are collected for compression; a video entry stays in cItems
        // for publish to pick up.
        cItems?.forEach {
            (it as MediaFileInfo).apply {
                if (mediaType == 1) {
                    val bean = ZPictureBean()
                    bean.path = path
                    bean.compressPath = compressPath
                    bean.url = url
                    list.add(bean)
                }
            }
        }
        // No pictures means a text-only or video post, which skips compression and the loading
        // dialog.
        if (list.size < 1) {
            publish(ArrayList())
            return
        }
        showLoading("图片处理中", false)
        // 压缩图片
        CompressPhotoUtils().compressPictures(list,
            false,"fordCacheImage",
            object : CompressPhotoUtils.CompressImageListener {
                override fun onComplete() {
                    publish(list)
                }

                // On failure, any picture still without a compressPath falls back to its original
                // path, so publish still uploads it rather than dropping it.
                override fun onError(errorMsg: String?) {
                    list.forEach {
                        val path = it.compressPath ?: ""
                        if (path == "") {
                            it.compressPath = it.path
                        }
                    }
                    publish(list)
                }
            })
    }

    /**
     * 选择视频
     */
    private fun selectSingleVideo() {
        // A video replaces everything in the grid and adds no add tile, so more media can be
        // chosen only after it is deleted.
        IMGChoose.singleVideo(this) {
            val arrayList = arrayListOf<ImageItem>()
            arrayList.addAll(it)
            cItems.clear()
            cItems.add(MediaFileInfo(path = arrayList[0].path, uri = arrayList[0].uri,mediaType = 2))
            cAdapter?.notifyDataSetChanged()
        }
    }

    private fun selectPicture() {
        // 设置图片选择器
        IMGChoose.multiPictures(this, lastList, 9) {
            cItems.clear()
            lastList.clear()
            lastList.addAll(it)
            it.forEach { bean->
                cItems.add(MediaFileInfo(path = bean.path,uri = bean.uri,mediaType = 1))
            }
            // The add tile returns only below the limit: 4 pictures give 5 entries, 9 pictures
            // give 9.
            if (it.size < 9 && !isContainAdd()) {
                cItems.add(MediaFileInfo())
            }
            cAdapter.notifyDataSetChanged()
        }
    }

    private fun publish(pictureBeans: ArrayList<ZPictureBean>) {
        // Selected topic and circle ids are comma-joined; topics with TalkId 3 and 7 give talkId
        // "3,7", and with nothing selected the field is left unset.
        val topic = topicList.filter { it.isSelect }
        val ids = ArrayList<Any?>()
        topic.forEach {
            ids.add(it.TalkId)
        }

        val circle = circleList.filter { it.isSelect }
        val circleIds = ArrayList<Any?>()
        circle.forEach {
            circleIds.add(it.CircleId)
        }

        val publishDynamicBean = DynamicPublishBean().apply {
            modularId = mSelectedModularId
            details = findViewById<EditText>(R.id.evContent).text.toString()
            title = findViewById<EditText>(R.id.evTheme).text.toString()
            type = 2
            if (ids.isNotEmpty()) {
                talkId = ids.joinToString(",")
            }
            if (circleIds.isNotEmpty()) {
                this.circleId = circleIds.joinToString(",")
            }
        }

        // A video entry wins over pictures: its original file is sent uncompressed with fileType
        // 1, and otherwise the compressed pictures go with fileType 4.
        val mediaInfo = cItems.filter {
            (it as MediaFileInfo).mediaType==2
        }
        val files = ArrayList<File>()
        if (mediaInfo.isNotEmpty()) {
            val bean = mediaInfo[0] as MediaFileInfo
            files.add(File(bean.path!!))
            publishDynamicBean.fileType = "1" // 视频
        } else {
            // 说明是图片
            if (pictureBeans.size > 0) {
                publishDynamicBean.fileType = "4" // 图片
                pictureBeans.forEach {
                    // Pictures whose compressPath is still empty are not uploaded.
                    if (!TextUtils.isEmpty(it.compressPath)) {
                        files.add(File(it.compressPath!!))
                    }
                }
            }
        }
        // PublishResultCallBack finishes the activity on success and resets isPublishing however
        // the request ends.
        HttpUtils.getInstance().postDynamic(
            mActivity as Context,
            "api/WebForum/AddNewsForum",
            files,
            publishDynamicBean,
            PublishResultCallBack(this, mActivity)
        )
    }

    /**
     * 是否包含添加照片的按钮
     */
    private fun isContainAdd(): Boolean {
        // Any entry with an empty path marks the add tile.
        return cItems.filter {
            (it as MediaFileInfo).path == ""
        }.isNotEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearPictureCache()
    }
}
