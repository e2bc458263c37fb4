/*
 * Runs the main screen, where a bottom radio group picks which of several fragments fills one
 * shared container. initUI builds the tab bar from stored tab ids and picks a starting tab.
 * switchTab maps a button id to a Constants index and checks that button, and swithFragment then
 * hides every cached fragment and adds or shows the chosen one in a single transaction. initData
 * asks the server for the latest version, checks the APK's SHA-256 when the server requires it,
 * and may open the update screen. mCurrentIndex and mModularId are shared by the radio listener,
 * onNewIntent and swithFragment, and a pending mModularId makes the forum tab show again even when
 * it is already current.
 */
package com.android.develop.ui.main

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.FragmentTransaction

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.UpdateInfo
import com.android.develop.common.Constants
import com.android.develop.common.SPManager
import com.android.develop.http.CommonRequest
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.manager.BdFaceManager
import com.android.develop.router.Router
import com.android.develop.ui.dynamic.ForumFragment
import com.android.develop.ui.main.approve.ApproveFragment
import com.android.develop.ui.main.audit.AuditFragment
import com.android.develop.ui.main.collageperson.CollagePersonFragment
import com.android.develop.ui.main.collegeform.CollegeFormFragment
import com.android.develop.ui.main.hrform.HRFormFragment
import com.android.develop.ui.main.mine.MineFragment
import com.android.develop.ui.main.person.PersonFragment
import com.android.develop.ui.main.study.StudyFragment
import com.android.develop.utils.SystemUtils
import com.android.zjctools.appupdate.ZAppUpdateBean
import com.android.zjctools.pick.ZPicker
import com.android.zjctools.utils.ZSystem
import com.android.zjctools.utils.ZToast

class MainActivity : AppActivity() {

    /**
     * Each field caches its fragment after the first time its tab is selected, so later switches
     * reuse it. Null means that tab has not been opened yet in this activity instance.
     */
    private var studyFragment: StudyFragment? = null
    private var forumFragment: ForumFragment? = null
    private var personFragment: PersonFragment? = null
    private var hrFormFragment: HRFormFragment? = null
    private var mineFragment: MineFragment? = null
    private var personAuditFragment: AuditFragment? = null
    private var collegeFormFragment: CollegeFormFragment? = null
    private var collagePersonFragment: CollagePersonFragment? = null
    private var approveFragment: ApproveFragment? = null


    /**
     * Setting a cached fragment to null makes the next swithFragment call for that tab create and
     * add a new instance. hideFrag only hides fragments still referenced by these fields.
     */
    fun getStudyFragment(): StudyFragment? {
        return studyFragment
    }

    fun setStudyFragment(studyFragment: StudyFragment?) {
        this.studyFragment = studyFragment
    }

    fun getForumFragment(): ForumFragment? {
        return forumFragment
    }

    fun setForumFragment(forumFragment: ForumFragment?) {
        this.forumFragment = forumFragment
    }

    fun getPersonFragment(): PersonFragment? {
        return personFragment
    }

    fun setPersonFragment(personFragment: PersonFragment?) {
        this.personFragment = personFragment
    }

    fun getHrFormFragment(): HRFormFragment? {
        return hrFormFragment
    }

    fun setHrFormFragment(hrFormFragment: HRFormFragment?) {
        this.hrFormFragment = hrFormFragment
    }

    fun getMineFragment(): MineFragment? {
        return mineFragment
    }

    fun setMineFragment(mineFragment: MineFragment?) {
        this.mineFragment = mineFragment
    }

    fun getPersonAuditFragment(): AuditFragment? {
        return personAuditFragment
    }

    fun setPersonAuditFragment(personAuditFragment: AuditFragment?) {
        this.personAuditFragment = personAuditFragment
    }

    fun getCollegeFormFragment(): CollegeFormFragment? {
        return collegeFormFragment
    }

    fun setCollegeFormFragment(collegeFormFragment: CollegeFormFragment?) {
        this.collegeFormFragment = collegeFormFragment
    }

    fun getCollagePersonFragment(): CollagePersonFragment? {
        return collagePersonFragment
    }

    fun setCollagePersonFragment(collagePersonFragment: CollagePersonFragment?) {
        this.collagePersonFragment = collagePersonFragment
    }

    fun getApproveFragment(): ApproveFragment? {
        return approveFragment
    }

    fun setApproveFragment(approveFragment: ApproveFragment?) {
        this.approveFragment = approveFragment
    }

    override fun getValues() {
        super.getValues()
        setDarkTextStatusBar(true)
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * onNewIntent calls this again when the intent has no modular_id, so the tab bar is rebuilt
     * and a starting tab is chosen again.
     */
    override fun initUI() {
        initBottomRadioGroup()
        BdFaceManager.initLivenessList()

    }

    private fun initBottomRadioGroup() {
        var rgRadioGroup = findViewById<RadioGroup>(R.id.rgBottomGroup)
        // Checking a button normally routes through switchTab. While mModularId holds anything
        // other than -1, checks of the forum button are ignored here.
        rgRadioGroup.setOnCheckedChangeListener { radioGroup, checkId ->
            if (checkId == com.android.ford.R.id.rbForum && mModularId != -1) {
                return@setOnCheckedChangeListener
            }
            switchTab(checkId)
        }

        // Every tab except Mine is hidden first, so a rebuild from onNewIntent starts clean and
        // only the currently stored ids turn tabs back on.
        findViewById<RadioButton>(R.id.rbCheck).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbStudy).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbForum).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbPerson).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbHrForm).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbApprove).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbCollegeForm).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbCollagePerson).visibility = View.GONE
        findViewById<RadioButton>(R.id.rbMine).visibility = View.VISIBLE

        // An empty stored list leaves only Mine visible and selects it.
        var tabIds = SPManager.getInstance().getMainTabIds()
        if (tabIds.size == 0) {
            switchTab(com.android.ford.R.id.rbMine)
        } else {
            tabIds?.let {
                // Each known id from "1" to "9" makes one button visible. Unknown ids are skipped,
                // and a duplicate only sets the same visibility twice.
                for (mid in it) {
                    when (mid) {
                        "1" -> findViewById<RadioButton>(R.id.rbStudy).visibility = View.VISIBLE//研学
                        "2" -> findViewById<RadioButton>(R.id.rbHrForm).visibility = View.VISIBLE//人事表单
                        "3" -> findViewById<RadioButton>(R.id.rbPerson).visibility = View.VISIBLE//人员管理
                        "4" -> findViewById<RadioButton>(R.id.rbCollegeForm).visibility = View.VISIBLE//校表单
                        "5" -> findViewById<RadioButton>(R.id.rbCollagePerson).visibility = View.VISIBLE//校人员管理
                        "6" -> findViewById<RadioButton>(R.id.rbForum).visibility = View.VISIBLE//论坛
                        "7" -> findViewById<RadioButton>(R.id.rbCheck).visibility = View.VISIBLE//考核
                        "8" -> findViewById<RadioButton>(R.id.rbMine).visibility = View.VISIBLE//我的
                        "9" -> findViewById<RadioButton>(R.id.rbApprove).visibility = View.VISIBLE//审批
                    }
                }
                // Forum is made visible whatever the list holds.
                findViewById<RadioButton>(R.id.rbForum).visibility = View.VISIBLE //论坛始终显示
                // The starting tab follows a fixed priority: 1, 2, 6, 3, 4, 5, 7, 9, then 8. For
                // example, ["3","6"] opens Forum because "6" is tested before "3". A list with
                // only unknown ids, such as ["10"], matches no branch, so no tab is switched to.
                if (it.contains("1")) {
                    switchTab(com.android.ford.R.id.rbStudy)
                } else if (it.contains("2")) {
                    switchTab(com.android.ford.R.id.rbHrForm)
                } else if (it.contains("6")) {
                    switchTab(com.android.ford.R.id.rbForum)
                } else if (it.contains("3")) {
                    switchTab(com.android.ford.R.id.rbPerson)
                } else if (it.contains("4")) {
                    switchTab(com.android.ford.R.id.rbCollegeForm)
                } else if (it.contains("5")) {
                    switchTab(com.android.ford.R.id.rbCollagePerson)
                } else if (it.contains("7")) {
                    switchTab(com.android.ford.R.id.rbCheck)
                } else if (it.contains("9")) {
                    switchTab(com.android.ford.R.id.rbApprove)
                } else if (it.contains("8")) {
                    switchTab(com.android.ford.R.id.rbMine)
                }
            }
        }


    }

    /**
     * The version check is started first, then base data is requested, then the cached camera
     * image file is deleted. Each version check result is handled later in its callback.
     */
    override fun initData() {
        checkVersion()
        CommonRequest.getBaseData(mActivity)
        // 清空相机照片的缓存
        ZPicker.getInstance().deleteCameraImgFile();
    }

    /**
     * Request code passed to Router.goAppUpdate when the update screen is opened.
     */
    var mUpdateCode =8000

    private fun checkVersion() {
        // Asks the server for version info with AppType 2 and handles the UpdateInfo it returns.
        HttpUtils.getInstance()?.getOneParam(mActivity, "api/AppVersion/GetDownVersion", "AppType", 2, object : MyStringCallBack<UpdateInfo?>(mActivity, false) {
            override fun onSuccess(updateInfo: UpdateInfo?) {
                // A response that arrives after the activity has closed or started finishing is
                // dropped.
                if (mActivity == null || mActivity.isFinishing) {
                    return
                }
                // The check runs only when IsVerifySha is exactly TRUE. A null or false value
                // skips straight to the version comparison.
                if (java.lang.Boolean.TRUE== updateInfo?.IsVerifySha){//需要验签
                    updateInfo?.Allsha256Strs.let {
                        // A null or empty hash list skips verification.
                        if (it != null&&it.size>0) {
                            // Hashes the installed APK found at the package code path. The app
                            // counts as tampered when no server hash equals it. For example, a
                            // list of ["a","b"] against a computed "c" shows the toast and
                            // finishes without offering an update.
                            val sha256 = SystemUtils.getApkSHA(this@MainActivity.getPackageCodePath())
                            val isTamper=it.none { oneStr-> oneStr==sha256 }
                            if (isTamper){
                                ZToast.create().showNormal("应用已损坏")
                                finish()
                                return
                            }
                        }
                    }

                }
                // An update is offered only when the server's InnerNo is greater than the
                // installed version code. For example, 12 against 11 opens the update screen,
                // while 11 against 11 does nothing.
                if (updateInfo != null && updateInfo.InnerNo>ZSystem.getVersionCode()) {
                    val updateBean = ZAppUpdateBean(updateInfo.DownloadUrl, null)
                    // IsEnforceUpdate is copied into isForce on the update bean.
                    updateBean.isForce= updateInfo.IsEnforceUpdate
                    updateBean.appLogoIcon =R.drawable.ic_logo
                    val updateLogs: MutableList<String> = mutableListOf()
                    // When VersionLog is empty, a fixed default line is used so the update screen
                    // always has one log entry.
                    updateLogs.add(if (!TextUtils.isEmpty(updateInfo.VersionLog)) updateInfo.VersionLog else "优化用户体验")
                    updateBean.updateContents=updateLogs
                    updateBean.apkNewVersion= updateInfo.VersionNo
                    Router.goAppUpdate(mActivity,updateBean, mUpdateCode)
                }
            }
        })
    }

    /**
     * -1 means no fragment has been shown yet, so the first swithFragment call never returns
     * early.
     */
    var mCurrentIndex = -1
    /**
     * -1 means no modular is pending. onNewIntent sets it, and the forum branch of swithFragment
     * clears it after use.
     */
    var mModularId = -1
    /**
     * An intent carrying a modular_id other than -1 sends the user straight to the forum with that
     * id. Any other intent rebuilds the tabs and reruns initData, which includes a new version
     * check.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getIntExtra("modular_id", -1) != -1) {
            mModularId = intent.getIntExtra("modular_id", -1)
            switchTab(com.android.ford.R.id.rbForum)
        } else {
            initUI()
            initData()
        }
    }

    /**
     * Ids not listed here still load the Mine fragment.
     */
    fun switchTab(rbtnId: Int) {
        when (rbtnId) {
            com.android.ford.R.id.rbApprove -> swithFragment(Constants.FRAG_APPROVE)
            com.android.ford.R.id.rbCheck -> swithFragment(Constants.FRAG_PERSON_AUDIT)
            com.android.ford.R.id.rbCollagePerson -> swithFragment(Constants.FRAG_COLLEGE_PERSON)
            com.android.ford.R.id.rbCollegeForm -> swithFragment(Constants.FRAG_COLLEGE_FORM)
            com.android.ford.R.id.rbForum -> swithFragment(Constants.FRAG_FORUM)
            com.android.ford.R.id.rbHrForm -> swithFragment(Constants.FRAG_HR_FORM)
            com.android.ford.R.id.rbMine -> swithFragment(Constants.FRAG_MINE)
            com.android.ford.R.id.rbPerson -> swithFragment(Constants.FRAG_PERSON)
            com.android.ford.R.id.rbStudy -> swithFragment(Constants.FRAG_STUDY)
            else -> swithFragment(Constants.FRAG_MINE)
        }
        // If the button was not already checked, this fires the group listener, which calls
        // switchTab again. The nested swithFragment returns at once because mCurrentIndex already
        // matches and mModularId is -1 by then.
        findViewById<RadioButton>(rbtnId).isChecked = true
    }

    private fun swithFragment(index: Int) {
        // Reselecting the current tab does nothing unless a modular is pending. In that case the
        // forum is processed again so the new id reaches it.
        if (index == mCurrentIndex && mModularId == -1) {
            return
        }
        mCurrentIndex = index
        // Hide-all and add-or-show share one transaction, so the visible fragment changes in a
        // single commit.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFrag(fragmentTransaction)
        when (index) {
            Constants.FRAG_STUDY -> //研学
                if (studyFragment == null) {
                    studyFragment = StudyFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutFragment, studyFragment!!)
                } else {
                    fragmentTransaction.show(studyFragment!!)
                    // Showing a hidden fragment does not run its onResume again, so it is called
                    // here directly so the tab can refresh. Every existing fragment branch below
                    // does the same.
                    studyFragment?.onResume()
                }
            Constants.FRAG_FORUM -> { //论坛
                if (forumFragment == null) {
                    // A new forum fragment receives mModularId as it is, which may be -1.
                    forumFragment = ForumFragment.newInstance(mModularId)
                    fragmentTransaction.add(R.id.layoutFragment, forumFragment!!)
                } else {
                    fragmentTransaction.show(forumFragment!!)
                    forumFragment?.onResume()
                    if (mModularId != -1) {
                        // An existing forum fragment is told the new modular id only when one is
                        // pending.
                        forumFragment?.currentModular(mModularId)
                    }
                }
                // Clearing the id here lets later forum selections take the normal early return
                // and stop the radio listener from ignoring forum checks.
                mModularId = -1
            }
            Constants.FRAG_PERSON -> //人员管理
                if (personFragment == null) {
                    // The person fragment is built with the current user's Dealer ID, or an empty
                    // string when Dealer or its ID is null.
                    personFragment = PersonFragment.newInstance(SPManager.getInstance().getCurrUser().Dealer?.ID
                            ?: "", "人员")
                    fragmentTransaction.add(R.id.layoutFragment, personFragment!!)
                } else {
                    fragmentTransaction.show(personFragment!!)
                    personFragment?.onResume()
                }
            Constants.FRAG_HR_FORM -> //人事表单
                if (hrFormFragment == null) {
                    hrFormFragment = HRFormFragment.newInstance("")
                    fragmentTransaction.add(R.id.layoutFragment, hrFormFragment!!)
                } else {
                    fragmentTransaction.show(hrFormFragment!!)
                    hrFormFragment?.onResume()
                }
            Constants.FRAG_MINE -> //我的
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutFragment, mineFragment!!)
                } else {
                    fragmentTransaction.show(mineFragment!!)
                    mineFragment?.onResume()
                }
            Constants.FRAG_COLLEGE_FORM -> //校表单
                if (collegeFormFragment == null) {
                    collegeFormFragment = CollegeFormFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutFragment, collegeFormFragment!!)
                } else {
                    fragmentTransaction.show(collegeFormFragment!!)
                    collegeFormFragment?.onResume()
                }
            Constants.FRAG_COLLEGE_PERSON -> //校人员管理
                if (collagePersonFragment == null) {
                    collagePersonFragment = CollagePersonFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutFragment, collagePersonFragment!!)
                } else {
                    fragmentTransaction.show(collagePersonFragment!!)
                    collagePersonFragment?.onResume()
                }
            Constants.FRAG_APPROVE -> //审批
                if (approveFragment == null) {
                    approveFragment = ApproveFragment()
                    fragmentTransaction.add(R.id.layoutFragment, approveFragment!!)
                } else {
                    fragmentTransaction.show(approveFragment!!)
                    approveFragment?.onResume()
                }
            Constants.FRAG_PERSON_AUDIT -> //考核
                if (personAuditFragment == null) {
                    personAuditFragment = AuditFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutFragment, personAuditFragment!!)
                } else {
                    fragmentTransaction.show(personAuditFragment!!)
                    personAuditFragment?.onResume()
                }
        }
        fragmentTransaction.commit()
    }


    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var lastMilli = 0L

    override fun onBackPressed() {
        // Exiting needs two presses less than 2000 ms apart. For example, presses at 10000 and
        // 11500 finish the activity. A second press at 12500 instead shows the toast again and
        // becomes the new reference time.
        if (System.currentTimeMillis() - lastMilli < 2000) {
            finish()
        } else {
            ZToast.create()?.showNormal("再按一次退出")
            lastMilli = System.currentTimeMillis()
        }
    }

    /**
     * Hides every cached fragment, including the one about to be shown. swithFragment then calls
     * show on that one in the same transaction.
     */
    private fun hideFrag(fragmentTransaction: FragmentTransaction) {
        studyFragment?.let { fragmentTransaction.hide(it) }
        forumFragment?.let { fragmentTransaction.hide(it) }
        hrFormFragment?.let { fragmentTransaction.hide(it) }
        personFragment?.let { fragmentTransaction.hide(it) }
        personAuditFragment?.let { fragmentTransaction.hide(it) }
        collegeFormFragment?.let { fragmentTransaction.hide(it) }
        approveFragment?.let { fragmentTransaction.hide(it) }
        mineFragment?.let { fragmentTransaction.hide(it) }
        collagePersonFragment?.let { fragmentTransaction.hide(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


    }

}
