/*
 * Runs a paged exam screen: question data loaded from SPManager fills a ViewPager, one inflated
 * page per question, and answers are written straight back onto each question and option object as
 * the user types or taps. A page change updates mCurrentIndex, the previous/next button styles,
 * the counter and the type label, reports the position to the host activity and stops playing
 * media. The activity is told to submit when the user taps next on the last page or when the
 * optional countdown ends. The "duration" argument from newInstance decides whether the countdown
 * runs.
 */
package com.android.develop.ui.examination

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.develop.R
import com.android.develop.base.AppFragment
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.ExaminationOptionInfo
import com.android.develop.bean.ExaminationQuestInfo
import com.android.develop.bean.QuestionFile
import com.android.develop.common.SPManager
import com.android.develop.ui.course.ExaminationOptionBinder
import com.android.develop.ui.widget.ExamOptionSelectWindow
import com.android.develop.utils.PeterTimeCountRefresh
import com.android.develop.utils.VideoManager
import com.android.zjctools.utils.ZColor
import com.android.zjctools.utils.ZDialogUtils
import com.android.zjctools.utils.ZDimen
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import me.drakeet.multitype.MultiTypeAdapter

class ExaminationFragment : AppFragment() {
    /**
     * Position of the page on screen; setLastView keeps it in step with the pager, and the
     * previous/next buttons read it to pick their target page.
     */
    var mCurrentIndex: Int = 0
    var questInfos = ArrayList<ExaminationQuestInfo>()
    /**
     * Cache checked by instantiateItem before building a page.
     */
    val mViews = ArrayList<View>()
    /**
     * Null when no duration was given; onDestroy cancels it if it exists.
     */
    var mTimer: PeterTimeCountRefresh? = null
    override fun layoutId(): Int {
        return R.layout.frag_examination
    }

    /**
     * The title row becomes the countdown display and the end text opens the answer card. setView
     * must come before initTimer so the pages and counter are set up before any timer tick or
     * finish.
     */
    override fun init() {
        val leftDrawable = resources.getDrawable(R.drawable.ic_clock_exam)
        leftDrawable.setBounds(0, 0, ZDimen.dp2px(18), ZDimen.dp2px(18))
        zCenterTitle.text = "倒计时"
        zCenterTitle.compoundDrawablePadding = ZDimen.dp2px(3)
        zCenterTitle.setCompoundDrawables(leftDrawable, null, null, null)
        zBottomLine.visibility = View.GONE
        zTvEnd.text = "答题卡"
        zTvEnd.visibility = View.VISIBLE
        initListener()
        setView()
        initTimer()
    }

    private fun initTimer() {
        val args = requireArguments()
        // A zero or missing duration hides the countdown title and starts no timer, so the exam
        // never submits on its own.
        if (args.getInt("duration", 0) == 0) {
            zCenterTitle.visibility = View.GONE
            return
        }
        // Duration is in minutes and becomes milliseconds: 30 gives 30 × 60 × 1000 = 1,800,000 ms,
        // counted down in 1000 ms steps.
        val time = requireArguments().getInt("duration", 0) * 60 * 1000L
        mTimer = PeterTimeCountRefresh(time, 1000)
        mTimer!!.setOnTimerProgressListener { timeStr: String?, time: Long? ->
            zCenterTitle.text = "倒计时 $timeStr"
        }
        // When time runs out the exam is submitted with code 1, unlike the code 0 used by the
        // manual submit on the last page.
        mTimer!!.setOnTimerFinishListener {
            executeSubmit()
            mTimer?.cancel()
        }
        mTimer!!.start()
    }

    /**
     * Moves the pager only when the index differs, which avoids a redundant page selection. The
     * pager's onPageSelected then runs setLastView, which sets mCurrentIndex again and updates the
     * buttons.
     */
    fun currentQuest(index: Int) {
        if (mCurrentIndex != index) {
            mCurrentIndex = index
            requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = mCurrentIndex
        }
    }

    private fun executeSubmit() {
        if (mContext is ExaminationActivity) {
            (mContext as ExaminationActivity).showLoadingAndSubmit(1)
        }
    }

    /**
     * Dismisses the exit dialog kept in mDialog by showBackAlert, if it is still showing.
     */
    fun closeDialog() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tvLast).setOnClickListener {
            // On the first page the previous button does nothing.
            if (mCurrentIndex > 0) {
                requireView().findViewById<ViewPager>(R.id.viewPager)
                    .setCurrentItem(mCurrentIndex - 1)
            }
        }



        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // Below the last index it moves forward. On the last page the same button submits with
            // code 0, matching the label setLastView gives it there.
            if (mCurrentIndex < questInfos.size - 1) {
                requireView().findViewById<ViewPager>(R.id.viewPager)
                    .setCurrentItem(mCurrentIndex + 1)
            } else {
                (activity as ExaminationActivity).showLoadingAndSubmit(0)
            }


        }


        zIvBack.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                showBackAlert()
            }


        })
        // NoDoubleClick wraps the back and answer-card taps.
        zTvEnd.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                if (mContext is ExaminationActivity) {
                    (mContext as ExaminationActivity).currentFragment(1)
                }
            }
        })
    }

    /**
     * Returns early when the fragment is detached, since the dialog needs a host. Exam types 9 and
     * 8 get one prompt and every other type, or a host other than ExaminationActivity, gets the
     * other. Confirming finishes the whole activity, and with it this exam.
     */
    fun showBackAlert() {
        if (activity == null) {
            return
        }
        var tips = ""
        if (mContext is ExaminationActivity) {
            if ((mContext as ExaminationActivity).getExamType() == 9) {
                tips = "确定要退出答题？"
            } else if ((mContext as ExaminationActivity).getExamType() == 8) {
                tips = "确定要退出答题？"
            } else {
                tips = "退出将取消此次的考试"
            }
        } else {
            tips = "退出将取消此次的考试"
        }
        // The dialog is kept in mDialog so closeDialog can dismiss it later.
        mDialog = ZDialogUtils.showSelectDialog(mContext, tips, "", object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity != null) {
                    activity!!.finish()
                }
            }
        })
    }

    /**
     * Reports the page position to the activity, which is called on every page selection and once
     * for page 0 at setup.
     */
    fun handleFace(position: Int) {
        if (mContext is ExaminationActivity) {
            (mContext as ExaminationActivity).handleFaceCount(position)
        }
    }

    private fun setView() {
        // Copies the stored questions into questInfos. For type 5 questions it then builds
        // connectOptions from each option's OPTION_A_NAME in option order, so index i in
        // connectOptions names option i; showConnectWindow depends on that match.
        if (SPManager.getInstance().getTempQuests() != null) {
            questInfos.addAll(SPManager.getInstance().getTempQuests())
            for (questionInfo in questInfos) {
                if (questionInfo.QUESTION_TYPE == 5) {
                    val connectOptions: MutableList<String> = java.util.ArrayList()
                    for (option in questionInfo.OPTION) {
                        connectOptions.add(option.OPTION_A_NAME)
                    }
                    questionInfo.connectOptions = connectOptions
                }
            }
        }
        // The listener is added before the adapter is set.
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Media from the page being left is stopped before the controls are restyled for
                // the new page.
                override fun onPageSelected(position: Int) {
                    handleFace(position)
                    GSYVideoManager.releaseAllVideos()
                    setLastView(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        requireView().findViewById<ViewPager>(R.id.viewPager).setAdapter(object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return questInfos.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }


            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val v: View
                // A cached view is taken off its old parent before being added, because a View can
                // belong to only one parent.
                if (mViews.size > position) {
                    v = mViews[position]
                    (v.parent as ViewGroup).removeView(mViews[position])
                    container.addView(v)
                } else {
                    val questionInfo: ExaminationQuestInfo = questInfos[position]
                    v = getView(questionInfo)
                    container.addView(v)
                }
                return v
            }
        })
        // Guarded because setLastView indexes questInfos[position], which would throw on an empty
        // list; handleFace(0) below still runs for an empty exam.
        if (questInfos.isNotEmpty()) setLastView(0)
        if (mContext is ExaminationActivity) {
            (mContext as ExaminationActivity).setInfos(questInfos)
        }
        handleFace(0)
    }

    /**
     * Styles the navigation buttons for the given page. Page 0 gets the yellow previous button,
     * and the last page turns next into the filled submit button. With a single question both
     * rules apply at once. The counter shows position + 1 and the total, so position 2 of 10 reads
     * "3" and "/10".
     */
    private fun setLastView(position: Int) {
        mCurrentIndex = position
        if (position == 0) {
            requireView().findViewById<TextView>(R.id.tvLast).setTextColor(ZColor.byRes(R.color.yellow_fd))
            requireView().findViewById<TextView>(R.id.tvLast)
                .setBackgroundResource(R.drawable.shape_conr25_yellow_stoke_fd)
        } else {
            requireView().findViewById<TextView>(R.id.tvLast).setTextColor(ZColor.byRes(R.color.app_theme_color))
            requireView().findViewById<TextView>(R.id.tvLast)
                .setBackgroundResource(R.drawable.shape_25_app_theme_stoke)
        }
        if (position == questInfos.size - 1) {
            requireView().findViewById<TextView>(R.id.tvNext)
                .setBackgroundResource(R.drawable.shape_conr25_app_theme_color)
            requireView().findViewById<TextView>(R.id.tvNext).setTextColor(ZColor.byRes(R.color.white))
            requireView().findViewById<TextView>(R.id.tvNext).text = "交卷"
        } else {
            requireView().findViewById<TextView>(R.id.tvNext).setTextColor(ZColor.byRes(R.color.app_theme_color))
            requireView().findViewById<TextView>(R.id.tvNext)
                .setBackgroundResource(R.drawable.shape_25_app_theme_stoke)
            requireView().findViewById<TextView>(R.id.tvNext).text = "下一题"
        }
        var type: String = ""
        // Types 1, 2 and 3 have their own labels. Every other type, including text-input type 4
        // and matching type 5, shares the last label.
        if (questInfos[position].QUESTION_TYPE == 1) {
            type = "单选题"
        } else if (questInfos[position].QUESTION_TYPE == 2) {
            type = "多选题"
        } else if (questInfos[position].QUESTION_TYPE == 3) {
            type = "判断"
        } else {
            type = "简单题"
        }
        requireView().findViewById<TextView>(R.id.tvCurrentCount).text =
            (position + 1).toString() + ""
        requireView().findViewById<TextView>(R.id.questionCountTv).text = "/" + questInfos.size
        requireView().findViewById<TextView>(R.id.questionTypeTv).text = type

    }

    /**
     * Builds one question page. Type 4 returns early with only the text field, filled in from any
     * saved ANSWER, and skips both the media banner and the option list. Other types show a
     * non-looping banner of stem files when there are any, followed by the option list.
     */
    private fun getView(info: ExaminationQuestInfo): View {
        GSYVideoManager.releaseAllVideos()
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_examnation_request, null)
        view.findViewById<TextView>(R.id.tvTitle)?.text=info.CONTENT
        val type: Int = info.QUESTION_TYPE
        val isConnect = info.QUESTION_TYPE == 5
        if (type == 4) {
            if (info.ANSWER != null) {
                view.findViewById<EditText>(R.id.evInput).setText(info.ANSWER)
            }
            view.findViewById<EditText>(R.id.evInput).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.recycleViewItems).visibility = View.GONE
            addEditTextListener(view.findViewById<EditText>(R.id.evInput), info)
            return view
        }
        if (info.QUESTION_BANK_STEMFILE != null && info.QUESTION_BANK_STEMFILE.size != 0) {
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner).visibility = View.VISIBLE
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner).isAutoLoop(false)
            val adapter = MediaAdapter(info.QUESTION_BANK_STEMFILE, requireActivity())
            // The banner is tied to this fragment's lifecycle through addBannerLifecycleObserver.
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner).addBannerLifecycleObserver(this)
                .setAdapter(adapter)
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner)
                .setIndicator(RectangleIndicator(requireActivity()))
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // stop any media still playing on the previous page
                        GSYVideoManager.releaseAllVideos()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
        } else {
            view.findViewById<Banner<QuestionFile, MediaAdapter>>(R.id.fileBanner).visibility = View.GONE
        }
        view.findViewById<EditText>(R.id.evInput).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.recycleViewItems).visibility = View.VISIBLE
        var adapter = MultiTypeAdapter()
        val binder =
            ExaminationOptionBinder(info.OPTION, isConnect)
        // Types 1 and 3 keep a single choice: all options are cleared, then the tapped one is
        // marked. Type 2 toggles the tapped option. Type 5 opens the matching picker. Taps on
        // options of any other type change nothing.
        binder.setOnItemClickListener { viewCtrl, data, pos ->
            if (info.QUESTION_TYPE == 1 || info.QUESTION_TYPE == 3) {
                setUnSelect(info)
                data.isSelect = true
                adapter.notifyDataSetChanged()
            } else if (info.QUESTION_TYPE == 2) {
                data.isSelect = !data.isSelect
                adapter.notifyDataSetChanged()
            } else if (info.QUESTION_TYPE == 5) {
                val recycler = view.findViewById<RecyclerView>(R.id.recycleViewItems)
                showConnectWindow(info, data, recycler)
            }
        }
        adapter.register(ExaminationOptionInfo::class.java, binder)
        adapter.setItems(info.OPTION)
        view.findViewById<RecyclerView>(R.id.recycleViewItems)?.adapter = adapter
        return view
    }

    /**
     * Saves the text to ANSWER after every edit, so nothing needs to be collected from the views
     * when the exam is submitted.
     */
    private fun addEditTextListener(eView: EditText, questInfo: ExaminationQuestInfo) {
        eView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                questInfo.ANSWER = s.toString()
            }
        })
    }

    /**
     * A null or empty option list is left as it is.
     */
    fun setUnSelect(questInfo: ExaminationQuestInfo) {
        if (questInfo.OPTION != null && questInfo.OPTION.size > 0) {
            for (option in questInfo.OPTION) {
                option.isSelect = false
            }
        }
    }

    /**
     * The picker opens with the option's current connectPosition. A pick stores both the index and
     * the matching entry of connectOptions, then refreshes the list so the choice shows.
     */
    private fun showConnectWindow(
        questionInfo: ExaminationQuestInfo,
        option: ExaminationOptionInfo,
        recyclerView: RecyclerView
    ) {
        val window = ExamOptionSelectWindow(
            activity, questionInfo.connectOptions, option.connectPosition
        )
        window.show()
        window.setSelectListener { position ->
            option.connectPosition = position
            option.connectStr = questionInfo.connectOptions[position]
            if (recyclerView.adapter != null) {
                recyclerView.adapter!!.notifyDataSetChanged()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        VideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.onResume()
    }

    /**
     * Cancelling the timer here keeps its finish listener from submitting after the fragment is
     * gone; the shared video player is then released.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        VideoManager.mVideoPlayer = null
        VideoManager.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(duration: Int): ExaminationFragment {
            val args = Bundle()
            val fragment = ExaminationFragment()
            args.putInt("duration", duration)
            fragment.setArguments(args)
            return fragment
        }
    }


}
