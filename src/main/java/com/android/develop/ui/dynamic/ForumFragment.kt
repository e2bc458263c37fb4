/*
 * Hosts two pages, a SquareFragment and a QuestionFragment built for the modular id from the
 * arguments, in a ViewPager tied to an XTabLayout. The selected tab index is kept in mType, and
 * the publish button reads it to choose "square" or "question" for Router.goDynamicPublish.
 * currentModular lets the owner change the modular id later and passes it on to the question page.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.android.develop.R
import com.android.develop.base.AppFragmentPagerAdapter
import com.android.develop.base.AppLazyFragment
import com.android.develop.router.Router
import com.android.develop.utils.StringUtils
import com.androidkun.xtablayout.XTabLayout
import com.tencent.liteav.demo.play.view.WaterMarkBg

class ForumFragment : AppLazyFragment() {

    private var mFragmentList = ArrayList<Fragment>()
    lateinit var mAdapter: AppFragmentPagerAdapter
    /**
     * The titles are in page order, matching index 0 and 1 of mFragmentList for the adapter.
     */
    var titles = arrayListOf("广场", "问答")
    var mType = 0
    var mSelectedModularId = -1

    companion object {
        @JvmStatic
        fun newInstance(modularId: Int): ForumFragment {
            val fragment = ForumFragment()
            val args = Bundle()
            args.putInt("modular_id", modularId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_dynamic
    }

    override fun initView() {
        // If the arguments or the key are missing, the id falls back to -1, its starting value.
        mSelectedModularId = arguments?.getInt("modular_id", -1) ?: -1
        requireView().findViewById<RelativeLayout>(R.id.searchRv).setOnClickListener {
            Router.goDynamicSearch(mContext)
        }
        requireView().findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            // Any tab other than 0 counts as the question page.
            if (mType == 0){
                Router.goDynamicPublish(mContext, mSelectedModularId, "square")
            }else{
                Router.goDynamicPublish(mContext, mSelectedModularId, "question")
            }
        }
        mFragmentList.add(SquareFragment())
        mFragmentList.add(QuestionFragment.newInstance(mSelectedModularId))
        mAdapter = AppFragmentPagerAdapter(childFragmentManager, mFragmentList, titles)
        requireView().findViewById<ViewPager>(R.id.dynamicPager).adapter = mAdapter
        // A limit equal to the page count, 2 here, keeps both pages alive while switching.
        requireView().findViewById<ViewPager>(R.id.dynamicPager).offscreenPageLimit = mFragmentList.size
        requireView().findViewById<XTabLayout>(R.id.dynamicTabLayout).setupWithViewPager(requireView().findViewById(R.id.dynamicPager))
        requireView().findViewById<XTabLayout>(R.id.dynamicTabLayout).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // This moves the pager and records the index that the publish button reads.
                requireView().findViewById<ViewPager>(R.id.dynamicPager).currentItem = tab!!.position
                mType = tab.position
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
        //水印
        val waterList = arrayListOf(StringUtils.getWaterString())
        requireView().findViewById<ImageView>(R.id.forumWaterView).background = WaterMarkBg(mContext, waterList, -30, 14)
    }

    fun currentModular(modularId: Int){
        mSelectedModularId = modularId
        // The question page sits at index 1; while the list is empty, only the field changes, and
        // the square page is never told.
        if (mFragmentList.size > 1){
            mFragmentList[1].let {
                (it as QuestionFragment).currentModular(mSelectedModularId)
            }
        }
    }

    override fun initData() {
    }
}
