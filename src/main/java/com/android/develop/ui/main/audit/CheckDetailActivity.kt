/*
 * Shows one staff member's audit record, lets the user set the audit switches and attach photos in
 * three sections, and submits the result. initData reads the person from the intent, builds the
 * three photo grids on the shared lists, then fetches the saved audit and fills switches and lists
 * from it. Adding a photo runs through a permission request, the picker, onActivityResult,
 * compression and upload, and the index field carries the active section across those asynchronous
 * steps. Each switch change re-runs setViewBySwitch to show or hide sections, and submitAudit
 * validates, copies lists and switches into auditResult, posts it, broadcasts a refresh event and
 * closes.
 */
package com.android.develop.ui.main.audit

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.AuditEventBean
import com.android.develop.bean.AuditPhotoInfo
import com.android.develop.bean.AuditResult
import com.android.develop.bean.PersonInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.utils.CompressUtils
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.pick.ZPicker
import com.android.zjctools.pick.bean.ZPictureBean
import com.android.zjctools.utils.ZPictureUtils
import com.android.zjctools.utils.ZToast

import java.io.File

import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Each of the three photo lists ends with a blank AuditPhotoInfo (no url, no path) that acts as
 * the grid's add tile. Only entries with a url count as real photos.
 */
class CheckDetailActivity : AppActivity() {

    /**
     * Each list backs one grid's adapter directly, so it is edited in place and then notified,
     * never replaced.
     */
    var credentialsInfos: ArrayList<AuditPhotoInfo> = ArrayList()
    var socialsInfos: ArrayList<AuditPhotoInfo> = ArrayList()
    var otherInfos: ArrayList<AuditPhotoInfo> = ArrayList()
    /**
     * Section (1 credentials, 2 social, 3 other) chosen by the last selectPic call;
     * onActivityResult and the upload callback read it to know which list and grid to update.
     */
    var index = 1
    var mCompressUtils: CompressUtils = CompressUtils()
    /**
     * Built up during submit; its StaffCode is set in initData and reused for the refresh event.
     */
    var auditResult: AuditResult = AuditResult()
    /**
     * Replaced in initData by the "model" intent extra; until then it is an empty PersonInfo.
     */
    var mPersonModle: PersonInfo = PersonInfo()

    override fun initUI() {
        getCenterTitleView().setText("人员名字");
        getEndTvView().visibility = View.VISIBLE
        getEndTvView().setText("提交")
        // Submission runs only through this end-of-toolbar text.
        getEndTvView().setOnClickListener {
            submitAudit()
        }

        findViewById<ImageView>(R.id.ivAvatar).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View?) {
                // Previews the single avatar at index 0; a null avatar becomes an empty string so
                // the list still has one entry.
                Router.goPreviewPicture(mActivity, 0, arrayListOf(mPersonModle.avatar ?: ""))
            }
        })

        setDefaultView()
        // Any of the four switches changing recomputes visibility from all of them, so the order
        // they are toggled in does not matter.
        addListener(findViewById<Switch>(R.id.svOnDuty))
        addListener(findViewById<Switch>(R.id.svSocial))
        addListener(findViewById<Switch>(R.id.svSalary))
        addListener(findViewById<Switch>(R.id.svOther))
    }

    private fun addListener(sv: Switch) {
        sv.setOnCheckedChangeListener { _, _ ->
            setViewBySwitch()
        }
    }

    /**
     * Hides every section so setViewBySwitch can rebuild visibility from scratch.
     */
    private fun setDefaultView() {
        findViewById<RelativeLayout>(R.id.rvFace).visibility = View.GONE
        findViewById<TextView>(R.id.textIdCard).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycleCredentials).visibility = View.GONE
        findViewById<View>(R.id.LineBottomCard).visibility = View.GONE
        findViewById<TextView>(R.id.textSocial).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycleSocials).visibility = View.GONE
        findViewById<View>(R.id.LineBottomSocial).visibility = View.GONE
        findViewById<TextView>(R.id.textOther).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycleOther).visibility = View.GONE
    }

    /**
     * Only ever makes views visible, so several calls combine into the union of the checked
     * switches' sections. svOnDuty shows all three photo sections and the face row, svSocial shows
     * social and other, and any other id shows only other.
     */
    private fun showViewBySwitch(i: Int) {
        if (R.id.svOnDuty == i) {
            findViewById<TextView>(R.id.textIdCard).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleCredentials).visibility = View.VISIBLE
            findViewById<View>(R.id.LineBottomCard).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textSocial).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleSocials).visibility = View.VISIBLE
            findViewById<View>(R.id.LineBottomSocial).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textOther).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleOther).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rvFace).visibility = View.VISIBLE
        } else if (R.id.svSocial == i) {
            findViewById<TextView>(R.id.textSocial).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleSocials).visibility = View.VISIBLE
            findViewById<View>(R.id.LineBottomSocial).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textOther).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleOther).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textOther).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycleOther).visibility = View.VISIBLE
        }
    }

    /**
     * Example: svSocial and svSalary checked, svOnDuty off, gives social and other visible while
     * credentials and the face row stay hidden.
     */
    private fun setViewBySwitch() {
        setDefaultView()
        if (findViewById<Switch>(R.id.svOnDuty).isChecked) {
            showViewBySwitch(R.id.svOnDuty)
        }
        if (findViewById<Switch>(R.id.svSocial).isChecked) {
            showViewBySwitch(R.id.svSocial)
        }
        if (findViewById<Switch>(R.id.svSalary).isChecked) {
            showViewBySwitch(R.id.svSalary)
        }
        if (findViewById<Switch>(R.id.svOther).isChecked) {
            showViewBySwitch(R.id.svOther)
        }
    }

    override fun initData() {
        val mRecycleCredentials = findViewById<RecyclerView>(R.id.recycleCredentials)
        // Grids must be set up before getDetail, because setRecycleView expects each list to
        // already hold its add tile and have an adapter attached.
        initRecyclePictures(1, mRecycleCredentials, credentialsInfos)

        val mRecycleSocials = findViewById<RecyclerView>(R.id.recycleSocials)
        initRecyclePictures(2, mRecycleSocials, socialsInfos)

        val mRecycleOther = findViewById<RecyclerView>(R.id.recycleOther)
        initRecyclePictures(3, mRecycleOther, otherInfos)

        mPersonModle = intent.getSerializableExtra("model") as PersonInfo
        // Gender 1 and 2 pick an icon; any other value hides the icon.
        if (mPersonModle.gender == 1) {
            findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.ic_man)
        } else if (mPersonModle.gender == 2) {
            findViewById<ImageView>(R.id.ivGender).setImageResource(R.drawable.ic_femail)
        } else {
            findViewById<ImageView>(R.id.ivGender).visibility = View.GONE
        }
        // Staff code identifies the person both in the submit body and in the refresh event.
        auditResult.StaffCode = mPersonModle.code
        IMGLoader.loadAvatar(findViewById<ImageView>(R.id.ivAvatar), mPersonModle.avatar)
        findViewById<TextView>(R.id.tvName).text = mPersonModle.name
        findViewById<TextView>(R.id.tvPosition).text = mPersonModle.position
        getDetail()
    }


    private fun initRecyclePictures(type: Int,recycle: RecyclerView, mInfos: ArrayList<AuditPhotoInfo>) {
        // Seeds the list with the blank add tile, so an empty section still shows one tappable
        // cell.
        mInfos.add(AuditPhotoInfo())
        recycle.layoutManager = GridLayoutManager(mActivity, 3)
        val pictureBinder: PictureBinder = PictureBinder(mActivity)
        val adapter = MultiTypeAdapter()
        adapter.items = mInfos
        adapter.register(AuditPhotoInfo::class.java, pictureBinder)
        recycle.adapter = adapter
        // Blank entries (no url and no path) are the add tile and start photo picking; for real
        // photos only action 1 removes, other actions are ignored here.
        pictureBinder.setOnItemClick { action, position, info ->
            if (TextUtils.isEmpty(info?.url) && TextUtils.isEmpty(info?.path)){
                checkPermission(type,mInfos)
            } else {
              if(action == 1){
                  removePic(recycle, position, mInfos)
              }
            }
        }
    }

    fun setData(result: AuditResult) {
        // Guards the network callback, which can arrive after the screen has closed.
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        // Setting isChecked fires the switch listeners only when a value changes, so the explicit
        // setViewBySwitch call at the end covers the case where nothing changed.
        findViewById<Switch>(R.id.svOnDuty).isChecked = result.OnDuty
        findViewById<Switch>(R.id.svSameFace).isChecked = result.IsSameFace
        findViewById<Switch>(R.id.svSocial).isChecked = result.SocialMaterial
        findViewById<Switch>(R.id.svSalary).isChecked = result.SalaryLegitimate
        findViewById<Switch>(R.id.svOther).isChecked = result.Other
        val mRecycleCredentials = findViewById<RecyclerView>(R.id.recycleCredentials)
        setRecycleView(mRecycleCredentials,result.AuditEffective,credentialsInfos)

        val mRecycleSocials = findViewById<RecyclerView>(R.id.recycleSocials)
        setRecycleView(mRecycleSocials,result.AuditSocial,socialsInfos)

        val mRecycleOther = findViewById<RecyclerView>(R.id.recycleOther)
        setRecycleView(mRecycleOther,result.AuditOther,otherInfos)

        setViewBySwitch()
    }

    private fun setRecycleView(recycle: RecyclerView, tempInfos: ArrayList<AuditPhotoInfo>?, infos:ArrayList<AuditPhotoInfo>){
        // Three or more saved photos replace the list outright, leaving no add tile; fewer are
        // inserted before the existing add tile, e.g. two saved photos give [p1, p2, blank].
        if(tempInfos != null && tempInfos.size >= 3){
            infos.clear()
            infos.addAll(tempInfos)
            recycle.adapter?.notifyDataSetChanged()
        } else if(tempInfos != null){
            infos.addAll(0,tempInfos)
            recycle.adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Loads the saved audit for this staff code; a null result leaves the screen at its defaults.
     */
    private fun getDetail() {
        HttpUtils.getInstance().getOneParam(mActivity, "api/AppAudit/GetAuditInfoDeatil",
            "code", mPersonModle.code, object : MyStringCallBack<AuditResult>(mActivity) {
                override fun onSuccess(result: AuditResult?) {
                    result?.let {
                        setData(it)
                    }
                }
            })
    }

    /**
     * Resets the target list on auditResult first, so repeated submits do not accumulate photos.
     */
    private fun dealSubmitData(infos: java.util.ArrayList<AuditPhotoInfo>, type:Int) {
        when (type) {
            1 -> {
                auditResult.AuditEffective = ArrayList()
            }
            2 -> {
                auditResult.AuditSocial = ArrayList()
            }
            else -> {
                auditResult.AuditOther = ArrayList()
            }
        }

        // A list of size one holds only the add tile and contributes nothing; otherwise only
        // entries with a url are sent, so local paths not yet uploaded are dropped.
        if(infos.size > 1){
            for (info in infos) {
                if(!TextUtils.isEmpty(info.url)){
                    when (type) {
                        1 -> {
                            auditResult.AuditEffective.add(info)
                        }
                        2 -> {
                            auditResult.AuditSocial.add(info)
                        }
                        else -> {
                            auditResult.AuditOther.add(info)
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks run in order and the first failure shows its toast and stops; uploaded means having a
     * url, a locally picked path alone does not count.
     */
    private fun isCanSave(): Boolean{
        // A section counts as filled only when it holds at least one uploaded photo (with a url).
        if (findViewById<Switch>(R.id.svOnDuty).isChecked && !hasUploaded(credentialsInfos)) {
            ZToast.create().showNormal("请上传有效证件图片")
            return false
        }
        // With svOnDuty checked, besides credentials at least one of the social or other sections
        // must also hold an uploaded photo.
        if (findViewById<Switch>(R.id.svOnDuty).isChecked && !hasUploaded(socialsInfos) && !hasUploaded(otherInfos)) {
            ZToast.create().showNormal("请上传其他或社保图片")
            return false
        }
        if (findViewById<Switch>(R.id.svSocial).isChecked && !hasUploaded(socialsInfos)) {
            ZToast.create().showNormal("请上传社保图片")
            return false
        }
        // Salary and other both depend on the other section.
        if ((findViewById<Switch>(R.id.svSalary).isChecked || findViewById<Switch>(R.id.svOther).isChecked) && !hasUploaded(otherInfos)) {
            ZToast.create().showNormal("请上传其他图片")
            return false
        }
        return true
    }

    /**
     * True when any entry has a non-empty url; the add tile and path-only entries do not qualify.
     */
    private fun hasUploaded(infos: ArrayList<AuditPhotoInfo>): Boolean {
        return infos.any { !TextUtils.isEmpty(it.url) }
    }

    private fun submitAudit(){
        if(!isCanSave()){
            return
        }

        dealSubmitData(credentialsInfos, 1)
        dealSubmitData(socialsInfos, 2)
        dealSubmitData(otherInfos, 3)

        auditResult.OnDuty = findViewById<Switch>(R.id.svOnDuty).isChecked
        // The face row is visible only when svOnDuty is checked, so otherwise IsSameFace is sent
        // as false whatever its switch shows.
        auditResult.IsSameFace = if(findViewById<RelativeLayout>(R.id.rvFace).visibility == View.GONE) false else findViewById<Switch>(R.id.svSameFace).isChecked
        auditResult.SocialMaterial = findViewById<Switch>(R.id.svSocial).isChecked
        auditResult.SalaryLegitimate = findViewById<Switch>(R.id.svSalary).isChecked
        auditResult.Other = findViewById<Switch>(R.id.svOther).isChecked

        HttpUtils.getInstance().postClass(mActivity,"api/AppAudit/SubmitAuditStuff", auditResult, AuditResult::class.java,
            object : MyStringCallBack<AuditResult>(mActivity){
            override fun onSuccess(result: AuditResult?) {
                val bean = AuditEventBean()
                // A null response still notifies listeners, with status 2.
                if(result != null){
                    bean.status = result.status
                } else {
                    bean.status = 2
                }
                bean.code = auditResult.StaffCode
                // Other screens subscribed to this key receive the staff code and new status
                // before this one closes.
                LiveEventBus.get<AuditEventBean>("event_refresh_person").post(bean)
                finish()
            }
        })
    }

    override fun layoutId()= R.layout.activity_check_detail


    /**
     * Asks for camera and external storage access together; only onComplete continues to the
     * picker.
     */
    private fun checkPermission(type:Int, mInfos: ArrayList<AuditPhotoInfo>) {
        val cameraPermission = ZPermissionBean(
            "android.permission.CAMERA",
            "相机权限",
            "请允许我们访问手相机储权限"
        )
        val wrPermission = ZPermissionBean(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "读写手机存储",
            "请允许我们访问手机存储权限"
        )
        val list: MutableList<ZPermissionBean> = ArrayList()
        list.add(cameraPermission)
        list.add(wrPermission)
        ZPermission.getInstance(mActivity).setPermissionList(list)
            .requestPermission(object : ZPermission.PCallback {
                override fun onComplete() {
                    selectPic(type,mInfos)
                }

                // A refusal leaves the grid unchanged.
                override fun onReject() {}
            })
    }

    private fun selectPic(type:Int, mInfos: ArrayList<AuditPhotoInfo>) {
        // Records the section now, since the picker result returns later through onActivityResult
        // without it.
        index = type
        val ps = ArrayList<ZPictureBean>()
        for (info in mInfos) {
            val zPictureBean = ZPictureBean()
            zPictureBean.path = info.path;
            zPictureBean.url = info.url
            ps.add(zPictureBean)
        }
        // Every current entry, the blank add tile included, is handed to the picker as a
        // ZPictureBean with the same path and url.
        ZPictureUtils.gotoImageSelect(mActivity, ps, 3)
    }

    /**
     * Positions come from the adapter and match the list, since the list is the adapter's own
     * items.
     */
    private fun removePic(recycle: RecyclerView, position: Int, mInfos: ArrayList<AuditPhotoInfo>) {
        mInfos.removeAt(position)
        val ps = ArrayList<ZPictureBean>()
        for (info in mInfos) {
            val zPictureBean = ZPictureBean()
            zPictureBean.path = info.path;
            zPictureBean.url = info.url
            ps.add(zPictureBean)
        }
        // Appends a blank add tile unless ZPictureUtils.isHasCamera returns true for the remaining
        // entries.
        if (!ZPictureUtils.isHasCamera(ps)) {
            mInfos.add(AuditPhotoInfo())
        }
        recycle.adapter?.notifyDataSetChanged()
    }


    private fun setResultData(recycle: RecyclerView, mPictures: MutableList<ZPictureBean>, infos: java.util.ArrayList<AuditPhotoInfo>) {
        val list:ArrayList<AuditPhotoInfo> = ArrayList()
        list.addAll(infos)
        infos.clear()
        // Keeps only uploaded entries, which drops the add tile and any earlier path-only picks
        // before the new picks are added.
        for (info in list) {
            if(!TextUtils.isEmpty(info.url)){
                infos.add(info)
            }
        }
        // New picks carry only a local path until the upload replaces them with server entries.
        for (bean in mPictures) {
            val tempInfo = AuditPhotoInfo()
            tempInfo.path = bean.path;
            infos.add(tempInfo)
        }
        // Re-adds the add tile only below three entries, e.g. one uploaded plus one picked gives
        // [u1, p1, blank], while one plus two picked gives three photos and no tile.
        if (infos.size < 3) {
            infos.add(AuditPhotoInfo())
        }
        recycle.adapter?.notifyDataSetChanged()
        // The grid is refreshed first so picks appear before compression and upload finish.
        compressPicture(infos)
    }

    private fun compressPicture(infos: ArrayList<AuditPhotoInfo>) {
        // A list below two entries holds at most one cell, here only the add tile, so there is
        // nothing to compress.
        if(infos.size < 2){
            return
        }
        showLoading()
        // Upload begins only after compression succeeds; on error the loading dialog is dismissed
        // and the list keeps its path-only entries.
        mCompressUtils.compressPictures(infos, object : CompressUtils.CompressImageListener {
            override fun onComplete() {
                upLoadPhotos(infos)
            }

            override fun onError(errorMsg: String?) {
                ZToast.create().showNormal(errorMsg ?: "图片压缩出了问题")
                dismissDialog()
            }
        })
    }
    private fun upLoadPhotos(infos: ArrayList<AuditPhotoInfo>) {
        val mFiles = java.util.ArrayList<File?>()
        // Sends only entries that have a compressed file and no url, so photos already on the
        // server are not uploaded again.
        for (i in infos.indices) {
            val info = infos[i]
            if (!TextUtils.isEmpty(info.compressPath) && TextUtils.isEmpty(info.url)) {
                mFiles.add(File(info.compressPath))
            }
        }

        // Nothing new to send, so the loading dialog is closed here.
        if(mFiles.size == 0){//都是线上的
            dismissDialog()
            return
        }
        showLoading()
        HttpUtils.getInstance().postAuditFiles(
            mActivity, "api/AppAudit/UploadAuditFile",
            mFiles, object : MyStringCallBack<ArrayList<AuditPhotoInfo>>(mActivity) {
                override fun onSuccess(result: ArrayList<AuditPhotoInfo>?) {
                    if (result != null) {
                        val list:ArrayList<AuditPhotoInfo> = ArrayList()
                        list.addAll(infos)
                        infos.clear()
                        // Rebuilds the list as uploaded entries plus the server's returned
                        // entries, replacing the path-only picks.
                        for (info in list) {
                            if(!TextUtils.isEmpty(info.url)){
                                infos.add(info)
                            }
                        }
                        // Returned entries are appended in the server's order after the ones
                        // already uploaded.
                        for (info in result) {
                            infos.add(info)
                        }
                        if (infos.size < 3) {
                            infos.add(AuditPhotoInfo())
                        }
                        // The grid is chosen by index at response time, while the list updated is
                        // the one passed in.
                        if(index == 1){
                            findViewById<RecyclerView>(R.id.recycleCredentials).adapter?.notifyDataSetChanged()
                        } else if(index == 2){
                            findViewById<RecyclerView>(R.id.recycleSocials).adapter?.notifyDataSetChanged()
                        } else if(index == 3){
                            findViewById<RecyclerView>(R.id.recycleOther).adapter?.notifyDataSetChanged()
                        }
                    }
                }
            })

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or other request codes leave all lists untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == ZPictureUtils.REQUEST_CODE) {
                // The picked pictures are read from the ZPicker singleton, not from the returned
                // Intent.
                val mPictures = ZPicker.getInstance().resultData
                when (index) {
                    1 -> setResultData(findViewById(R.id.recycleCredentials),mPictures, credentialsInfos)
                    2 -> setResultData(findViewById(R.id.recycleSocials),mPictures, socialsInfos)
                    3 -> setResultData(findViewById(R.id.recycleOther),mPictures, otherInfos)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy so the picker's camera image file is removed once the screen is
        // gone.
        ZPicker.getInstance().deleteCameraImgFile();
    }
}
