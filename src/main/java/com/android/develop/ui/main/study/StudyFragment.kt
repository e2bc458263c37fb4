/*
 * Builds the study home screen: a header with avatar and name, a banner carousel, a shortcut grid
 * and a mixed list of titles and courses. init wires the list adapter, the banner and
 * pull-to-refresh. Data comes from loadHome, which runs on every resume and on every refresh and
 * hands the response to bindHome. bindHome rebuilds cItems from scratch: an optional live-course
 * section, then each topic's title followed by its courses. jump routes a shortcut by folder, by
 * topic, or by its module key.
 */
package com.android.develop.ui.main.study

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.bean.Banner
import com.android.develop.bean.CourseInfo
import com.android.develop.bean.FunctionTypeBean
import com.android.develop.bean.StudyHomeResult
import com.android.develop.bean.StudyTitle
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.http.Urls
import com.android.develop.image.IMGLoader
import com.android.develop.router.Router
import com.android.develop.ui.course.CourseBinder
import com.android.develop.ui.course.UnderLineActivity
import com.android.develop.ui.examination.OnlineExamActivity
import com.android.develop.ui.library.LibraryActivity
import com.android.develop.ui.main.MulitySearchActivity
import com.android.develop.ui.queset.QuestionnairActivity
import com.android.develop.ui.widget.StudyFunctionView
import com.android.zjctools.utils.ZToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.Banner as BannerView

/**
 * 学习：头像姓名、轮播图、快捷入口、直播课程和专题课程
 */
class StudyFragment : AppFragment() {

    override fun layoutId(): Int {
        return R.layout.frag_study
    }

    override fun init() {
        setOnlyStatusBarColor(R.color.white)
        // cItems is the adapter's backing list, so bindHome changes it in place and then notifies
        // the adapter.
        cAdapter.items = cItems
        cAdapter.register(StudyTitle::class.java, StudyTitleBinder(mContext))
        cAdapter.register(CourseInfo::class.java, CourseBinder(mContext))
        requireView().findViewById<RecyclerView>(R.id.studyRecycle).adapter = cAdapter
        val banner = requireView().findViewById<BannerView<Banner, BannerImageAdapter<Banner>>>(R.id.studyBanner)
        // Ties banner autoplay to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)
        banner.indicator = CircleIndicator(mContext)
        // The banner starts with an empty list, and setDatas in bindHome supplies the real
        // banners.
        banner.setAdapter(object : BannerImageAdapter<Banner>(ArrayList()) {
            override fun onBindView(holder: BannerImageHolder, data: Banner, position: Int, size: Int) {
                IMGLoader.loadCover(holder.imageView, data.ImgUrl)
            }
        })
        banner.setOnBannerListener { data, _ ->
            // LinkType 1 opens the online course in LinkParam; other banners only show their message.
            if (data.LinkType == 1) {
                Router.goOnlineCourseDetail(mContext, data.LinkParam)
            } else if (data.Msg.isNotEmpty()) {
                ZToast.create().showNormal(data.Msg)
            }
        }
        // The refresh indicator is closed after 500 ms whatever the request does, and the reload
        // runs separately.
        requireView().findViewById<SmartRefreshLayout>(R.id.studyRefresh).setOnRefreshListener {
            it.finishRefresh(500)
            loadHome()
        }
    }

    /**
     * Reloading on every resume keeps the screen current after returning from a course or other
     * screen.
     */
    override fun onResume() {
        super.onResume()
        loadHome()
    }

    private fun loadHome() {
        HttpUtils.getInstance().getNoneParam(mContext, Urls.GET_LEARN_HOME, object : MyStringCallBack<StudyHomeResult>(mContext, false) {
            override fun onSuccess(result: StudyHomeResult?) {
                // The response can arrive after the fragment's view is gone. Without the view
                // check, requireView in bindHome would throw.
                if (result == null || view == null) return
                bindHome(result)
            }
        })
    }

    private fun bindHome(result: StudyHomeResult) {
        IMGLoader.loadAvatar(requireView().findViewById<ImageView>(R.id.studyAvatarIv), result.Avatar)
        requireView().findViewById<TextView>(R.id.studyNameTv).text = result.StaffName
        requireView().findViewById<BannerView<Banner, BannerImageAdapter<Banner>>>(R.id.studyBanner).setDatas(result.Banners)
        requireView().findViewById<StudyFunctionView>(R.id.studyFunctionView).setFunctionList(result.FastInlets) { jump(it) }

        // Clearing first stops repeated loads from stacking duplicate sections.
        cItems.clear()
        // The live lessons come first under a "-99" title, whose "更多" opens the live list.
        if (result.MyOnLiveCourse.isNotEmpty()) {
            cItems.add(StudyTitle("直播课程", "-99", ""))
            result.MyOnLiveCourse.forEach {
                cItems.add(CourseInfo().apply {
                    type = "L"
                    // A null CLASS_ID becomes an empty string. The name and cover prefer the live
                    // fields and fall back to the course fields.
                    classId = it.CLASS_ID ?: ""
                    courseID = it.COURSE_ID
                    courseName = it.LIVE_NAME ?: it.COURSE_NAME
                    cover = it.LIVE_IMAGE_URL ?: it.COVER
                    startDate = it.StrStartDate
                    endDate = it.StrEndDate
                    liveStatus = it.LIVE_STATUS
                    requiredStudy = it.RequiredStudy
                    tags = it.Tags
                })
            }
        }
        result.MyTopics.forEach {
            cItems.add(StudyTitle(it.TopicName, it.TopicId, it.Type))
            // Each topic adds its title row and then its courses, so a topic with no courses still
            // shows a title.
            cItems.addAll(it.CourseList)
        }
        // The whole list is rebuilt, so a full refresh is used instead of per-item notifications.
        cAdapter.notifyDataSetChanged()
    }

    /**
     * A shortcut opens the library folder or course topic it names, otherwise the screen of its
     * jump_moudle.
     */
    private fun jump(item: FunctionTypeBean) {
        // Checks run in order: a folder id, then a topic id, then the module key. A topic id of
        // "-99" does not count as a topic and falls through to jump_moudle.
        if (!item.folderId.isNullOrEmpty()) {
            Router.goLibraryFolder(mContext, item.folderId)
            return
        }
        if (!item.TopicId.isNullOrEmpty() && item.TopicId != "-99") {
            Router.goOnLineTopic(mContext, item.inlet_name, item.TopicId)
            return
        }
        // A module key that is not listed here, or is null, does nothing.
        when (item.jump_moudle) {
            "online" -> Router.goOnLine(mContext)
            "offline" -> Router.go(mContext, UnderLineActivity::class.java)
            "live" -> Router.goLive(mContext, 0)
            "exam" -> Router.go(mContext, OnlineExamActivity::class.java)
            "questionnaire" -> Router.go(mContext, QuestionnairActivity::class.java)
            "library" -> Router.go(mContext, LibraryActivity::class.java)
            "everyday" -> Router.goEveryDayAnswer(mContext)
            "search" -> Router.go(mContext, MulitySearchActivity::class.java)
            "scan" -> Router.goScan(mContext)
            "clock" -> Router.goClockInfo(mContext)
        }
    }

    companion object {
        fun newInstance(): StudyFragment {
            return StudyFragment()
        }
    }
}
