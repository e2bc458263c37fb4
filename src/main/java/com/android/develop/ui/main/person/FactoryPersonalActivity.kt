/*
 * Shows the signed-in staff member's profile (avatar, name, gender icon and a list of labelled
 * fields) and lets them submit a new avatar. initUI fills the header from the cached current user
 * in SPManager and attaches the binder to cAdapter. initData then binds the default `personal` and
 * requests the staff detail, rebuilding the rows from `personal` whenever it arrives. An avatar
 * change runs a permission request, a single crop, Base64 encoding and then the upload.
 */
package com.android.develop.ui.main.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.FactoryPersonal
import com.android.develop.bean.MaterialBaseMsgBean
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGChoose
import com.android.develop.image.IMGLoader
import com.android.develop.ui.main.mine.MaterialBaseMsgBinder
import com.android.develop.utils.Base64Utils
import com.android.develop.utils.requestCameraStoragePermission
import com.android.zjctools.utils.ZToast
import me.drakeet.multitype.MultiTypeAdapter

class FactoryPersonalActivity: AppActivity() {
    var baseAdapter = MultiTypeAdapter()
    var binder = MaterialBaseMsgBinder()

    /**
     * Starts as a default FactoryPersonal so bindViews can run before the reply arrives; a
     * successful fetch replaces it whole.
     */
    var personal: FactoryPersonal = FactoryPersonal()

    /**
     * Cleared and refilled on every bindViews, so rebinding never stacks duplicate rows.
     */
    var list: MutableList<MaterialBaseMsgBean> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.activity_factory_personal
    }

    override fun initUI() {
        setTopBar(transparentType, "个人资料")
        initRecycle()

        IMGLoader.loadAvatar(
            findViewById(R.id.factoryAvatarIv),
            SPManager.getInstance().currUser?.avatar
        )
        findViewById<TextView>(R.id.factoryNameTv).text = SPManager.getInstance().currUser?.name ?: ""
        // SEX 1 shows the male icon and 2 the female one; any other value, or a null user or
        // StaffInfo, hides the icon.
        if (SPManager.getInstance().currUser?.StaffInfo?.SEX == 1) {
            findViewById<ImageView>(R.id.factoryGenderIv).setImageResource(R.drawable.ic_man)
            findViewById<ImageView>(R.id.factoryGenderIv).visibility = View.VISIBLE
        } else if (SPManager.getInstance().currUser?.StaffInfo?.SEX == 2) {
            findViewById<ImageView>(R.id.factoryGenderIv).setImageResource(R.drawable.ic_femail)
            findViewById<ImageView>(R.id.factoryGenderIv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.factoryGenderIv).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.factoryCameraIv).setOnClickListener(object: NoDoubleClick(){
            override fun myOnSingleClick(v: View?) {
                // The crop screen opens only when the callback reports true; a denial does
                // nothing.
                requestCameraStoragePermission(mActivity) {
                    if (it)
                        IMGChoose.singleCrop(mActivity) {
                            updateAvatar(it.cropUrl)
                        }
                }
            }
        })
    }

    private fun updateAvatar(path: String) {
        Base64Utils.imageToBase64(path) {
            // Missing STAFF_ID falls back to an empty string; success only shows a pending-review
            // toast and leaves the shown avatar as it was.
            HttpUtils.getInstance().postTwoParam(mActivity, "api/AppStaffInfo/UploadAppFastInletPath", "imagebase64", it, "StaffId", SPManager.getInstance().currUser?.STAFF_ID ?: "", object : MyStringCallBack<Any>(mActivity){
                override fun onSuccess(data: Any?) {
                    ZToast.create().showNormal("头像已提交，待审核")
                }
            })
        }
    }

    override fun initData() {
        // Binding first puts rows from the default object on screen; the fetch then rebinds with
        // server data.
        bindViews()
        getFactoryPerson()
    }

    private fun initRecycle() {
        cAdapter.register(MaterialBaseMsgBean::class.java, binder)
        binder.isSelf(true)
        cAdapter.items = cItems
        findViewById<RecyclerView>(R.id.factoryRecycle).adapter = cAdapter
    }

    private fun bindViews() {
        // Reloads the avatar from `personal`, so once the detail arrives the server's image
        // replaces the one from the cached user.
        IMGLoader.loadAvatar(findViewById(R.id.factoryAvatarIv), personal.Avatar)

        list.clear()
        resetRequest()
        list.add(MaterialBaseMsgBean("员工代码", personal.StaffNo))
        list.add(MaterialBaseMsgBean("CDSID", personal.CDSID))
        // Only InternalCode is given a null fallback here; the other fields are passed as they
        // are.
        list.add(MaterialBaseMsgBean("员工编号", personal.InternalCode ?: ""))
        list.add(MaterialBaseMsgBean("部门", personal.FullDepartmentName))
        list.add(MaterialBaseMsgBean("岗位", personal.JobName))
        list.add(MaterialBaseMsgBean("手机号码", personal.PhoneNumber))
        list.add(MaterialBaseMsgBean("邮箱", personal.EMAIL))

        findViewById<TextView>(R.id.factoryPositionTv).text = personal.JobName ?: ""

        // After the clear, this always passes the seven rows just added, so the count is 7.
        bindListData(list, list.size)
        cAdapter.notifyDataSetChanged()
    }

    private fun getFactoryPerson() {
        HttpUtils.getInstance().getNoneParam(
            mActivity,
            "api/SysStaff/GetStaffDetail",
            object : MyStringCallBack<FactoryPersonal>(mActivity, true) {
                override fun onSuccess(data: FactoryPersonal?) {
                    // A null reply leaves the current rows and `personal` untouched.
                    data?.let {
                        personal = it
                        bindViews()
                    }
                }
            })
    }
}
