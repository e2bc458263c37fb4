/*
 * Lists a course's material files and opens the one tapped. setData copies CourseFileList from an
 * OnLineCoursePreResult into materialInfos, which is the same list the MultiTypeAdapter was given,
 * so a notify is enough to redraw it. Tapping an item whose fileType is 3 asks for storage
 * permission, downloads the file by its fileid and hands it to an external PDF viewer. Any other
 * type goes to the in-app preview by its URL.
 */
package com.android.develop.ui.course

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.DownLineFileInfo
import com.android.develop.bean.MediaFileInfo
import com.android.develop.bean.OnLineCoursePreResult
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.router.Router
import com.android.develop.utils.shareUri
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File

class OnLineMaterialFragment : AppLazyFragment() {

    /**
     * Last detail passed to setData. initData applies it again, so data supplied before the view
     * existed still gets shown.
     */
    var mDetail: OnLineCoursePreResult? = null
    /**
     * This one list instance is cleared and refilled in place and never reassigned, because the
     * adapter keeps a reference to it.
     */
    var materialInfos: MutableList<DownLineFileInfo> = mutableListOf()
    override fun layoutId(): Int {
        return R.layout.frag_online_material
    }

    override fun initView() {
        initRecycleView()
    }

    override fun initData() {
        setData(mDetail)
    }

    private fun initRecycleView() {
        val adapter = MultiTypeAdapter()
        val binder = OnLineMaterialBinder(mContext)
        adapter.register(DownLineFileInfo::class.java, binder)
        // Only fileType 3 goes through download and an external viewer. Every other value is
        // previewed remotely by url.
        binder.setOnItemClickListener { _, item, _ ->
            if (item.fileType == 3) {
                getPermission(item)
            } else {
                //查看远程文档
                val info = MediaFileInfo().apply {
                    url = item.url
                    mediaType = 1
                }
                // The preview gets a one-item list, so start position 0 selects this file.
                Router.goPreView(mContext, 0, arrayListOf(info), true, false)
            }

        }
        adapter.setItems(materialInfos)
        // The non-null assertion throws if this runs before the fragment's view has been created.
        view?.findViewById<RecyclerView>(R.id.recycleMaterial)!!.adapter = adapter
    }

    private fun getPermission(item: DownLineFileInfo) {
        val list = arrayListOf(
            ZPermissionBean(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "读写手机存储",
                "请允许我们访问手机存储权限"
            ),
        )
        // onReject does nothing, so a denied permission ends the tap silently. Only onComplete
        // starts the download.
        ZPermission.getInstance(mContext).setPermissionList(list)
            .requestPermission(object : ZPermission.PCallback {
                override fun onReject() = Unit
                override fun onComplete() {
                    getPdfFile(item)
                }
            })
    }

    private fun getPdfFile(item: DownLineFileInfo) {
        // The loading dialog is dismissed in the callback on both outcomes, whether a file or null
        // comes back.
        showLoading()
        HttpUtils.getInstance()
            .postGetFile(
                mContext, "api/AppMaterial/GetMaterialFile",
                item.fileid, object : CommonCallBack<File> {
                    override fun callBack(any: File?) {
                        dismissDialog()
                        if (any != null) {
                            openFile(any)
                        } else {
                            Toast.makeText(context, "文件下载出现了问题", Toast.LENGTH_SHORT).show()
                        }
                    }

                }
            )
    }

    fun setData(detail: OnLineCoursePreResult?) {
        // Nothing changes when there is no activity or it is finishing, and mDetail also keeps its
        // old value.
        activity?.apply {
            if (!isFinishing) {
                // The list is cleared first, so a null detail or a null CourseFileList leaves an
                // empty list.
                materialInfos.clear()
                mDetail = detail
                detail?.let {
                    it.CourseFileList?.let {
                        materialInfos.addAll(it)
                    }
                }
                // The call is skipped when the view or adapter is absent. An adapter attached
                // later in initRecycleView still reads the refilled list.
                view?.findViewById<RecyclerView>(R.id.recycleMaterial)?.adapter?.notifyDataSetChanged()
            }
        }

    }

    fun openFile(file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // 设置标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 通过Uri和mimetype去查询Manifest内声明了这两个参数的Activity
            intent.setDataAndType(shareUri(mContext, file), "application/pdf")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context, "文件不能打开，请下载相关软件！",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): OnLineMaterialFragment {
            return OnLineMaterialFragment()
        }
    }
}
