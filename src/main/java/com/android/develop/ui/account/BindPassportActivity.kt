/*
 * Lets a staff user pick three photos, upload each one as soon as it is chosen, and then submit
 * the returned photo records to one of two save endpoints. The "type" extra selects passport mode
 * or ID mode, and the mode changes the titles and the submit URL. Each image click asks for camera
 * and storage permission, opens a single-picture chooser, starts the upload and shows a preview.
 * The upload callback fills the matching slot field, or clears it and restores the placeholder on
 * error. Confirm submits only when all three slots are filled; after success, flagged users are
 * routed on and others see an approval dialog.
 */
package com.android.develop.ui.account

import android.Manifest
import android.widget.ImageView
import android.widget.TextView

import com.android.develop.R
import com.android.develop.app.MyApp
import com.android.develop.base.AppActivity
import com.android.develop.bean.AuditPhotoInfo
import com.android.develop.bean.UploadPassportBean
import com.android.develop.bean.UserInfo
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGChoose
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.zjctools.permission.ZPermission
import com.android.zjctools.permission.ZPermissionBean
import com.android.zjctools.utils.ZDialogUtils
import com.android.zjctools.widget.dialog.ZPDialog
import com.google.gson.Gson

import java.io.File

/**
 * 绑定有效证件/护照
 * cardType 0 绑定护照 1上传有效证件
 */
class BindPassportActivity :AppActivity(){

    /**
     * 0 selects passport mode; any other value read from the "type" extra selects ID mode.
     */
    var cardType = 0

    override fun layoutId(): Int = R.layout.activity_bind_passport

    override fun initUI() {
        // A missing extra defaults to 0, so the screen opens in passport mode.
        cardType = intent.getIntExtra("type",0)
        if (cardType==0){
            centerTitleView.text = "绑定护照"
        }else{
            centerTitleView.text = "上传有效证件"
            findViewById<TextView>(R.id.firstCardTv).text = "身份证正面"
            findViewById<TextView>(R.id.secondCardTv).text = "身份证反面"
        }
        // When no temporary user is held, mUserInfo stays null and submit's success path falls
        // through to the approval dialog.
        if (MyApp.mInstance.tempUser!=null){
            mUserInfo = MyApp.mInstance.tempUser!!
        }
    }
    override fun initData() {
        // Slot numbers 1, 2 and 3 travel through the permission request, the upload and the
        // preview, so they must match the when branches in getPermission and uploadImage.
        findViewById<ImageView>(R.id.faceIv).setOnClickListener { getPermission(1) }
        findViewById<ImageView>(R.id.signIv).setOnClickListener { getPermission(2) }
        findViewById<ImageView>(R.id.withCardIv).setOnClickListener { getPermission(3) }
        findViewById<TextView>(R.id.passportConfirmTv).setOnClickListener {
            // The slot fields are set only by a successful upload, so an image that is still
            // uploading or has failed blocks submission.
            if (facePhotoInfo==null){
                showToast("请上传人脸图片")
                return@setOnClickListener
            }
            if (signPhotoInfo==null){
                showToast("请上传签名页")
                return@setOnClickListener
            }
            if (withCardPhotoInfo==null){
                showToast("请上传人本人手持护照图片")
                return@setOnClickListener
            }
            submit()
        }
    }

    var mType = 0
    private fun getPermission(type: Int) {
        val list = arrayListOf(
            ZPermissionBean(Manifest.permission.CAMERA,"拍照权限","请允许我们访问相机权限"),
            ZPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE,"读写手机存储","请允许我们访问手机存储权限")
        )
        ZPermission.getInstance(mActivity).setPermissionList(list)
            .requestPermission(object :ZPermission.PCallback{
                override fun onComplete() {
                    // mType records the slot for this request and is read later inside the chooser
                    // callback.
                    mType = type
                    IMGChoose.singlePicture(mActivity){
                        val item = it
                        val path = item.path
                        // The preview appears at once, but the slot field is filled only when the
                        // server replies.
                        uploadImage(path,mType)
                        when(mType){
                            1->IMGLoader.load(findViewById<ImageView>(R.id.faceIv),item.uri!!)
                            2->IMGLoader.load(findViewById<ImageView>(R.id.signIv),item.uri!!)
                            3->IMGLoader.load(findViewById<ImageView>(R.id.withCardIv),item.uri!!)
                        }
                    }
                }

                override fun onReject() {
                }
            })
    }

    var facePhotoInfo:AuditPhotoInfo?=null
    var signPhotoInfo:AuditPhotoInfo?=null
    var withCardPhotoInfo:AuditPhotoInfo?=null

    var mUserInfo:UserInfo?=null
    /**
     * cardType 0 护照 1有效证件
     */
    private fun submit() {
        val bean = UploadPassportBean()
        // Each photo record is serialized to JSON, and the same three strings fill both the
        // passport fields and the ID-card fields in either mode: slot 1 goes to FaceAvatar and
        // IdCardFront, slot 2 to Signature and IdCardBack, and slot 3 to Passport and
        // IdCardPerson.
        bean.FaceAvatar = Gson().toJson(facePhotoInfo)
        bean.Signature = Gson().toJson(signPhotoInfo)
        bean.Passport = Gson().toJson(withCardPhotoInfo)
        bean.IdCardFront = bean.FaceAvatar
        bean.IdCardBack = bean.Signature
        bean.IdCardPerson = bean.Passport
        val url = if (cardType==0)"api/SysStaff/SavePassport" else "api/SysStaff/SaveIdCard"
        HttpUtils.getInstance().postClass(mActivity,url,bean,
            UploadPassportBean::class.java,object : MyStringCallBack<Any>(mActivity){
                override fun onSuccess(result: Any?) {
                    // The comparison with true treats both a null user and a null flag as false.
                    if (mUserInfo?.IsNeedBdFace == true){
                        Router.getBdFaceAvatar(mActivity,mUserInfo!!.STAFF_ID,true,true)
                        finish()
                    }else{
                        showApproveDialog()
                    }
                }
            })
    }

    /**
     * 审核提示框
     */
    internal fun showApproveDialog() {
        val dialog = ZPDialog(mActivity, ZPDialog.Type.ALERT)
        dialog.setTitle("审核提示")
        dialog.setMessage("申请成功，管理员将在一个\n工作日内尽快为您审核")
        dialog.show()
        // The screen closes only when the user confirms the dialog.
        dialog.setConfirmClick {
            finish()
        }
    }

    private fun uploadImage(it: String,type:Int) {
        val list = ArrayList<File>()
        list.add(File(it))
        HttpUtils.getInstance().postPassportFiles(mActivity,"api/SysStaff/UploadStaffImage",list,
            object : MyStringCallBack<ArrayList<AuditPhotoInfo>>(mActivity) {
                override fun onSuccess(result: ArrayList<AuditPhotoInfo>?) {
                    if (result!=null){
                        when(type){
                            // One file is sent per upload, so only the first returned record is
                            // kept for the slot.
                            1-> facePhotoInfo = result[0]
                            2-> signPhotoInfo = result[0]
                            3-> withCardPhotoInfo = result[0]
                        }
                    }
                }

                override fun onError() {
                    super.onError()
                    // Clearing the slot makes confirm reject submission, and the placeholder
                    // signals that the photo must be picked again.
                    when (type) {
                        1 -> {
                            facePhotoInfo = null
                            findViewById<ImageView>(R.id.faceIv).setImageResource(R.drawable.bg_add_image)
                        }
                        2 -> {
                            signPhotoInfo = null
                            findViewById<ImageView>(R.id.signIv).setImageResource(R.drawable.bg_add_image)
                        }
                        3 -> {
                            withCardPhotoInfo = null
                            findViewById<ImageView>(R.id.withCardIv).setImageResource(R.drawable.bg_add_image)
                        }
                    }
                }
            })
    }

    override fun onBackPressed() {
        if (mActivity!=null){
            // Back press shows a confirmation dialog instead of closing at once; the screen
            // finishes only through the dialog's callback.
            mDialog = ZDialogUtils.showSelectDialog(mActivity, "", "正在绑定护照信息，是否退出？"){
                finish()
            }
        }
    }
}
