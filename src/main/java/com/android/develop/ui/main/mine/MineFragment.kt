/*
 * Fills the "mine" profile tab from the cached current user held by SPManager and links each entry
 * to its screen through Router. init reads the user to set the name, gender icon, dealer, position
 * and avatar, hides three entries when the user has no Dealer, and attaches listeners through
 * listener(). onResume then refreshes server data: points and avatar every time, and the honour
 * and sign-in counts only while zvMyCert is visible. Because that visibility is decided in init,
 * init must run before onResume for the hidden entries to suppress the count request. Every view
 * lookup goes through requireView(), so these methods need the fragment's view to exist.
 */
package com.android.develop.ui.main.mine

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.common.SPManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.bean.SignHonourCountInfo
import com.android.develop.ui.cultivate.CultivateActivity
import com.android.develop.ui.dynamic.MyCollectActivity
import com.android.develop.ui.main.mine.achievement.AchievementActivity
import com.android.develop.ui.main.mine.certificate.MyCertificateActivity
import com.android.develop.ui.main.mine.enroll.MyEnrollActivity
import com.android.develop.ui.main.person.FactoryPersonalActivity
import com.android.develop.ui.schedule.ScheduleActivity
import com.android.develop.utils.UserUtils
import com.android.zjctools.utils.ZColor
import com.android.zjctools.widget.ZSettingView

/**
 * 我的
 */
class MineFragment : AppFragment() {

    override fun init() {
        setOnlyStatusBarColor(R.color.app_bg)
        listener()

        // Users without a Dealer lose the certification, sign-in training and certificate entries.
        // If no user is cached, the condition is false and the entries stay visible.
        if (SPManager.getInstance().getCurrUser() != null && SPManager.getInstance().getCurrUser().Dealer == null) {
            requireView().findViewById<ZSettingView>(R.id.zvMyCert).visibility = View.GONE
            requireView().findViewById<ZSettingView>(R.id.zvSignTrain).visibility = View.GONE
            requireView().findViewById<ZSettingView>(R.id.zvCertificate).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.mineNameTV).text = SPManager.getInstance().getCurrUser()?.getName() ?: ""
        // The elvis operator binds tighter than ==, so a missing user, StaffInfo or SEX compares
        // as 0. Only 1 and 2 show an icon; any other value hides the ImageView.
        if (SPManager.getInstance().getCurrUser()?.StaffInfo?.SEX ?: 0 == 1) {
            requireView().findViewById<ImageView>(R.id.mineGenderIv).setImageResource(R.drawable.ic_man)
            requireView().findViewById<ImageView>(R.id.mineGenderIv).visibility = View.VISIBLE
        } else if (SPManager.getInstance().getCurrUser()?.StaffInfo?.SEX ?: 0 == 2) {
            requireView().findViewById<ImageView>(R.id.mineGenderIv).setImageResource(R.drawable.ic_femail)
            requireView().findViewById<ImageView>(R.id.mineGenderIv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.mineGenderIv).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.mineDealerTv).text = SPManager.getInstance().getCurrUser()?.Dealer?.DEALER_NAME ?: ""

        // The avatar is loaded here only when the cached value is non-empty; onResume fetches it
        // again through UserUtils either way.
        if (!TextUtils.isEmpty(SPManager.getInstance().getAvatar())) {
            IMGLoader.loadAvatar(requireView().findViewById(R.id.mineAvatarIv), SPManager.getInstance().getAvatar())
        }

        // A null part-time description becomes "", so only the main job is shown. Otherwise both
        // are joined, e.g. "Sales" and "Trainer" give "Sales/Trainer".
        val partJobDesc = SPManager.getInstance().getCurrUser()?.SYSPARTTIMEJOB_ID_DESC ?: ""
        if (partJobDesc == "") {
            requireView().findViewById<TextView>(R.id.minePositionTv).text = SPManager.getInstance().getCurrUser()?.SYSJOB_ID_DESC
        } else {
            requireView().findViewById<TextView>(R.id.minePositionTv).text = SPManager.getInstance().getCurrUser()?.SYSJOB_ID_DESC + "/" + SPManager.getInstance().getCurrUser()?.SYSPARTTIMEJOB_ID_DESC
        }

        // Avatar clicks are intentionally ignored
        requireView().findViewById<ImageView>(R.id.mineAvatarIv).setOnClickListener {
        }
    }

    override fun onResume() {
        super.onResume()
        // zvMyCert is GONE only for users hidden in init, so those users never make the
        // honour-count request.
        if (requireView().findViewById<ZSettingView>(R.id.zvMyCert).visibility == View.VISIBLE) {
            getSignHonourCount();

        }
        getIntegral()
        UserUtils.getAvatar(requireView().findViewById(R.id.mineAvatarIv), activity)
    }

    var needRefreshHead = true

    private fun listener() {
        requireView().findViewById<TextView>(R.id.mineCollectTv).setOnClickListener {
            //我的收藏
            Router.go(mContext,MyCollectActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.minePublishTv).setOnClickListener {
            // 我发布的
            Router.goMyPartTake(mContext, "square")
        }
        requireView().findViewById<TextView>(R.id.mineQuestionTv).setOnClickListener {
            // 我参与的
            Router.goMyPartTake(mContext, "question")
        }
        requireView().findViewById<ZSettingView>(R.id.zvMaterial).setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View?) {
                // A cached user with at least one role menu id and no Dealer opens the factory
                // personal page. Everyone else opens their own material page with request code
                // 100, whose result onActivityResult handles.
                if (SPManager.getInstance().getCurrUser() != null && SPManager.getInstance().getCurrUser().AppRoleMenuIds.size > 0 && SPManager.getInstance().getCurrUser().Dealer == null) {
                    Router.go(mContext, FactoryPersonalActivity::class.java)
                } else {
                    Router.goSelfMaterial(
                        this@MineFragment,
                        mContext, SPManager.getInstance().getCurrUser()?.STAFF_ID ?: "",
                        "person_detail_self", false, 100
                    )
                }
            }
        })
        requireView().findViewById<ZSettingView>(R.id.zvSet).setOnClickListener {
            Router.goSet(mContext)
        }
        requireView().findViewById<ZSettingView>(R.id.zvSignTrain).setOnClickListener {
            Router.goSignTrain(mContext)
        }
        requireView().findViewById<ZSettingView>(R.id.zvAchievement).setOnClickListener {
            Router.go(mContext, AchievementActivity::class.java)
        }
        requireView().findViewById<ZSettingView>(R.id.zvTrain).setOnClickListener {
            Router.go(mContext, CultivateActivity::class.java)
        }
        requireView().findViewById<ZSettingView>(R.id.zvMyCert).setOnClickListener {
            Router.goMyCert(mContext)
        }
        requireView().findViewById<ZSettingView>(R.id.zvCertificate).setOnClickListener {
            Router.go(mContext, MyCertificateActivity::class.java)
        }
        requireView().findViewById<ZSettingView>(R.id.zvEnroll).setOnClickListener {
            Router.go(mContext, MyEnrollActivity::class.java)
        }
        requireView().findViewById<ZSettingView>(R.id.zvCalendar).setOnClickListener {
            Router.go(mContext, ScheduleActivity::class.java)
        }
        requireView().findViewById<NestedScrollView>(R.id.mineScroll)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY >= 100) {
                    getZStatusBarHeightView().setBackgroundColor(ZColor.byRes(R.color.white))
                } else {
                    getZStatusBarHeightView().setBackgroundColor(ZColor.byRes(R.color.transparent));
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.frag_mine
    }




    /**
     * Both ZSettingView descriptions come from a single parameterless request.
     */
    private fun getSignHonourCount() {
        HttpUtils.getInstance().getNoneParam(
            mContext,
            "api/AppPersonal/GetHonourOrCourseCount",
            object : MyStringCallBack<SignHonourCountInfo>(mContext, false) {
                override fun onSuccess(result: SignHonourCountInfo?) {
                    // The response can arrive after the view is destroyed. Checking view before
                    // calling requireView() avoids the exception requireView() throws when no view
                    // exists.
                    if (view?.findViewById<ZSettingView>(R.id.zvMyCert) != null && result != null) {
                        // A null HonourName shows a fixed placeholder text. The description is
                        // forced onto one line and cut with an ellipsis at the end.
                        requireView().findViewById<ZSettingView>(R.id.zvMyCert).setDesc(result.HonourName ?: "未获得岗位认证数据")
                        requireView().findViewById<ZSettingView>(R.id.zvMyCert).getTvDesc().setSingleLine()
                        requireView().findViewById<ZSettingView>(R.id.zvMyCert).getTvDesc().setEllipsize(TextUtils.TruncateAt.END)
                        requireView().findViewById<ZSettingView>(R.id.zvSignTrain)
                            .setDesc(result.SignInCount.toString())

                    }
                }
            })
    }

    /**
     * Posts an empty map and expects the point total as a bare Int.
     */
    private fun getIntegral() {
        HttpUtils.getInstance().postMap(mContext, "api/AppStaffInfo/GetMyPoints", HashMap<Any?, Any?>(),
            object : MyStringCallBack<Int>(mContext, false) {
                override fun onSuccess(result: Int) {
                    // The safe calls skip the update when the view is already gone, so a late
                    // response does nothing.
                    view?.findViewById<TextView>(R.id.integralCountTv)?.text = "$result"
                }
            })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the avatar, whatever the requestCode, so a result from another
        // screen also triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            UserUtils.getAvatar(requireView().findViewById(R.id.mineAvatarIv), activity)
        }
    }

    companion object {
        /**
         * Creates a new instance of MineFragment.
         *
         * @return A new instance of fragment MineFragment.
         */
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
