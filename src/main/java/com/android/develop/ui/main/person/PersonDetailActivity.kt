/*
 * Shows one staff member's profile (avatar, position, base, dealer and work rows, achievement
 * counts and honours), fetched from the server by the staff id passed in the intent. initUI reads
 * the intent extras and builds the four lists with no data yet; initData loads the detail and
 * reloads it whenever an "event_add_bank" event arrives. Every load ends in setViews, which stores
 * the result in mPersonDetailInfo and rebuilds all lists from it. Field edits change
 * mPersonDetailInfo, redraw it and post the whole object back, while a successful avatar upload
 * sets isUpdate so that leaving the screen returns RESULT_OK.
 */
package com.android.develop.ui.main.person

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.HonourInfo
import com.android.develop.bean.MaterialBaseMsgBean
import com.android.develop.bean.PersonDetailInfo
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGChoose
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.ui.account.BankListActivity
import com.android.develop.ui.main.mine.HonourInfoBinder
import com.android.develop.ui.main.mine.MaterialBaseMsgBinder
import com.android.develop.ui.widget.ZDateWindow
import com.android.develop.utils.Base64Utils
import com.android.develop.utils.DateTimeUtils
import com.android.develop.utils.PersonMaterialUtils
import com.android.develop.utils.UserUtils
import com.android.develop.utils.requestCameraStoragePermission
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_material.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 个人资料
 */
class PersonDetailActivity : AppActivity() {

    var mIsLeave = false
    /**
     * Null until the first successful load. updateBaseMsg returns early while it is null, but
     * showDate and onActivityResult dereference it with !!.
     */
    var mPersonDetailInfo: PersonDetailInfo? = null
    var mFormType = ""

    var baseInfos = arrayListOf<MaterialBaseMsgBean>()
    var baseBinder = MaterialBaseMsgBinder()
    var baseAdapter = MultiTypeAdapter()

    var dealerInfos = arrayListOf<MaterialBaseMsgBean>()
    var dealerBinder = MaterialBaseMsgBinder()
    var dealerAdapter = MultiTypeAdapter()

    var workInfos = arrayListOf<MaterialBaseMsgBean>()
    var workBinder = MaterialBaseMsgBinder()
    var workAdapter = MultiTypeAdapter()

    var honourInfos = arrayListOf<HonourInfo>()
    var honourAdapter = MultiTypeAdapter()
    var honourBinder: HonourInfoBinder? = null
    /**
     * Taken from the "id" extra, or empty when that extra is missing. It is sent as StaffId by the
     * load and by the avatar upload, and it is compared with the current user to decide whether
     * the camera icon shows.
     */
    var staffId = ""

    override fun layoutId(): Int {
        return R.layout.activity_material
    }

    override fun getValues() {
        setDarkTextStatusBar(true)
    }

    override fun initUI() {
        setTopTitle("个人资料", R.color.gray3)
        staffId = intent.getStringExtra("id") ?: ""
        mFormType = intent.getStringExtra("from_type") ?: ""
        mIsLeave = intent.getBooleanExtra("is_leave", false)

        initBase()

        initDealer()

        initWorks()

        initHonours()

    }

    override fun initData() {
        LiveEventBus.get("event_add_bank", Boolean::class.java).observe(this) {
            loadPersonDetail()
        }
        loadPersonDetail()
    }


    /**
     * Runs once from initUI with no details, then again on every setViews. The self flag is true
     * only when the "id" extra equals the logged-in user's STAFF_ID.
     */
    private fun initBase() {
        baseInfos.clear()
        baseInfos.addAll(
            PersonMaterialUtils.getBaseData(
                mPersonDetailInfo,
                intent.getStringExtra("id") == SPManager.getInstance().currUser.getSTAFF_ID()
            )
        )
        baseAdapter.register(MaterialBaseMsgBean::class.java, baseBinder)
        baseBinder.isSelf(intent.getStringExtra("id") == SPManager.getInstance().currUser.getSTAFF_ID())
        // Only clicks reported with action 2 start an edit; updateBaseMsg then picks the editor
        // by the row title.
        baseBinder.setOnItemClickListener { action, item, position ->
            if (action == 2) {
                updateBaseMsg(item)
            }
        }
        baseAdapter.items = baseInfos
        recycleViewBase.adapter = baseAdapter
    }

    /**
     * The row title selects the editor. The request codes 1, 2 and 3 must match the branches in
     * onActivityResult. The English name row is matched with contains and the others by exact
     * title, and any other title does nothing.
     */
    private fun updateBaseMsg(item: MaterialBaseMsgBean) {
        if (mPersonDetailInfo == null) {
            return
        }
        if (item.title.contains("英文名")) {
            Router.goSingleInputActivity(
                mActivity,
                "英文名",
                item.content,
                "english",
                1
            )
        } else if (item.title == "出生日期") {
            showDate()
        } else if (item.title == "手机号") {
            Router.goSingleInputActivity(
                mActivity,
                "手机号",
                item.content,
                "mobile",
                2
            )
        } else if (item.title == "邮箱") {
            Router.goSingleInputActivity(
                mActivity,
                "邮箱",
                item.content,
                "email",
                3
            )
        } else if (item.title == "银行卡") {
            // After a card is added, the "event_add_bank" event observed in initData reloads the
            // profile.
            Router.go(mActivity, BankListActivity::class.java)
        }
    }

    private fun showDate() {
        // The latest selectable date is January 1 of the year sixty years before the current one,
        // so a current year Y gives "(Y-60)-01-01".
        val endDate = "${DateTimeUtils.currentYear() - 60}-01-01"
        ZDateWindow(mActivity, "1990-01-01", endDate) {
            // The chosen date string is written to both fields before the redraw and the save.
            mPersonDetailInfo?.REQ_NUM = it
            mPersonDetailInfo?.REQ_NUMSTR = it
            setViews(mPersonDetailInfo!!)
            updatePersonal()
        }.show()
    }


    private fun initDealer() {
        dealerInfos.clear()
        dealerInfos.addAll(PersonMaterialUtils.getDealerData(mPersonDetailInfo))
        dealerAdapter.register(MaterialBaseMsgBean::class.java, dealerBinder)
        dealerAdapter.items = dealerInfos
        recycleViewDealer.adapter = dealerAdapter
    }

    private fun initWorks() {
        workInfos.clear()
        workInfos.addAll(PersonMaterialUtils.getWorkData(mPersonDetailInfo))
        workAdapter.register(MaterialBaseMsgBean::class.java, workBinder)
        workAdapter.items = workInfos
        recycleViewWorks.adapter = workAdapter
    }

    private fun initHonours() {
        honourInfos.clear()
        // A fresh binder wraps the same honourInfos list on each call, and that list is refilled
        // at the end of setViews.
        honourBinder = HonourInfoBinder(honourInfos)
        honourAdapter.register(HonourInfo::class.java, honourBinder!!)
        honourAdapter.items = honourInfos
        recycleViewHonour.adapter = honourAdapter

    }

    fun setViews(result: PersonDetailInfo) {
        // Network callbacks can arrive after the screen starts closing, so no view is touched
        // then.
        if(mActivity == null || mActivity.isFinishing) return
        mPersonDetailInfo = result
        // Overwrites the server's STAFF_ID with the "id" extra, so the object later posted by
        // updatePersonal carries the id this screen was opened for.
        mPersonDetailInfo?.STAFF_ID = intent.getStringExtra("id")

        // A null or empty part-time job gives "JOB\nDEALER"; otherwise the result is
        // "JOB/PARTTIME\nDEALER".
        if (mPersonDetailInfo?.SYSPARTTIMEJOB_ID_DESC ?: "" == "") {
            tvPosition.text =
                "${mPersonDetailInfo?.SYSJOB_ID_DESC ?: ""}\n${mPersonDetailInfo?.DEALER_NAME ?: ""}"
        } else {
            tvPosition.text =
                "${mPersonDetailInfo?.SYSJOB_ID_DESC ?: ""}/${mPersonDetailInfo?.SYSPARTTIMEJOB_ID_DESC ?: ""}\n${mPersonDetailInfo?.DEALER_NAME ?: ""}"
        }

        IMGLoader.loadAvatar(ivAvatar, result.Avatar)
        tvName.text = result.EMP_NAME ?: ""
        // SEX null or 0 hides the icon, 1 and 2 pick the male and female images, and any other
        // value leaves the icon visible with its previous image.
        ivGender.visibility = if (result.SEX ?: 0 == 0) View.GONE else View.VISIBLE
        if (result.SEX ?: 0 == 1) {
            ivGender.setImageResource(R.drawable.ic_man)
        } else if (result.SEX ?: 0 == 2) {
            ivGender.setImageResource(R.drawable.ic_femail)
        }
        // The camera icon shows only when the person has a DEALER_CODE and the profile belongs to
        // the logged-in user.
        if (!TextUtils.isEmpty(result.DEALER_CODE)) {
            if ((SPManager.getInstance().currUser?.getSTAFF_ID() ?: "") == staffId) {
                ivUpdateCamera.visibility = View.VISIBLE
            } else {
                ivUpdateCamera.visibility = View.GONE
            }
        } else {
            ivUpdateCamera.visibility = View.GONE
        }

        // The listener is replaced on every setViews, so repeated loads do not stack click
        // handlers.
        ivUpdateCamera.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                // If permission is denied, nothing happens. If it is granted, the user picks and
                // crops one image, and its cropped path is uploaded.
                requestCameraStoragePermission(mActivity) {
                    if (!it) return@requestCameraStoragePermission
                    IMGChoose.singleCrop(mActivity) { imageItem ->
                        updateAvatar(imageItem.cropUrl)
                    }
                }
            }
        })

        // The row lists are rebuilt from the new mPersonDetailInfo.
        initBase()

        initDealer()

        initWorks()

        // initHonours clears honourInfos, so the honours must be filled after this call and never
        // before it.
        initHonours()

        tvCurrentYearCount.text = "${result.ThatYearAchievement}"
        tvLastMonthCount.text = "${result.LastMonthAchievement}"
        honourInfos.clear()
        if (result.LsStaffHonour != null) {
            honourInfos.addAll(result.LsStaffHonour!!)
        }
        recycleViewHonour.adapter?.notifyDataSetChanged()
    }

    /**
     * Set only after a successful avatar upload and read by onBackPressed.
     */
    var isUpdate = false

    /**
     * A GET with the single StaffId parameter. A null result is ignored and the screen keeps its
     * current contents.
     */
    private fun loadPersonDetail() {
        HttpUtils.getInstance()
            .getOneParam(mActivity, "api/AppStaffInfo/GetStaffInfoDetailByEmpCode",
                "StaffId", staffId,
                object :
                    MyStringCallBack<PersonDetailInfo>(mActivity) {
                    override fun onSuccess(result: PersonDetailInfo?) {
                        result?.let {
                            setViews(it)
                        }
                    }
                })
    }

    /**
     * Posts the whole mPersonDetailInfo object. On success it only shows a toast, and the returned
     * object is not applied to the screen.
     */
    private fun updatePersonal() {
        HttpUtils.getInstance().postClass(mActivity,
            "api/AppStaffInfo/StaffInfoEditByAPP", mPersonDetailInfo,
            PersonDetailInfo::class.java, object :
                MyStringCallBack<PersonDetailInfo>(mActivity) {
                override fun onSuccess(result: PersonDetailInfo?) {
                    showToast("个人资料已更新")
                }
            })
    }

    /**
     * The Base64 conversion reports its result through a callback, and the upload runs inside that
     * callback with the encoded image and StaffId.
     */
    fun updateAvatar(path: String) {
        Base64Utils.imageToBase64(path) {
            HttpUtils.getInstance().postTwoParam(
                mActivity,
                "api/AppStaffInfo/UploadAppFastInletPath",
                "imagebase64", it,
                "StaffId", staffId,
                object :
                    MyStringCallBack<Any>(mActivity) {
                    override fun onSuccess(result: Any?) {
                        isUpdate = true
                        ZToast.create().showNormal("头像已提交，待审核")
                        // Reloads the avatar view through UserUtils, then broadcasts
                        // "event_update_person" so that observers elsewhere can refresh.
                        UserUtils.getAvatar(ivAvatar, mActivity)
                        LiveEventBus.get<Boolean>("event_update_person").post(true)
                    }
                })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled edits and results without data are ignored. A missing CONTENT extra is stored
        // as an empty string.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    mPersonDetailInfo?.EMP_NAME_EN = data.getStringExtra("CONTENT") ?: ""
                    setViews(mPersonDetailInfo!!)
                    updatePersonal()
                }
                2 -> {
                    mPersonDetailInfo?.MOBILE_NO = data.getStringExtra("CONTENT") ?: ""
                    setViews(mPersonDetailInfo!!)
                    updatePersonal()
                }
                3 -> {
                    mPersonDetailInfo?.EMAIL = data.getStringExtra("CONTENT") ?: ""
                    setViews(
                        mPersonDetailInfo!!
                    )
                    updatePersonal()
                }
            }

        }
    }

    /**
     * Only an avatar upload makes the caller receive RESULT_OK, and edits to the other fields
     * alone do not.
     */
    override fun onBackPressed() {
        if (isUpdate) {
            setResult(Activity.RESULT_OK, Intent())
        }
        finish()
    }

}
