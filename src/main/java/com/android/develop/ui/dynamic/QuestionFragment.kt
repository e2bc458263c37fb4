/*
 * Shows a paged list of forum posts of Type 1, filtered by a horizontal row of modulars whose
 * first entry, id -1, means no filter. The selected id lives in mSelectedModularId and can come
 * from the "modular_id" argument, a tap on a modular chip, a tap on a post's modular label, or
 * currentModular. Each change updates the binder's highlight, resets the inherited request state
 * and calls loadData. getModular fills mModulars from the server and then starts the post load,
 * and an "EVENT_DYNAMIC_REFRESH" event carrying "question" reloads the posts.
 */
package com.android.develop.ui.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.android.develop.R
import com.android.develop.base.AppLazyFragment
import com.android.develop.bean.Dynamic
import com.android.develop.bean.ModularInfo
import com.android.develop.bean.PageResult
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.frag_question.*
import me.drakeet.multitype.MultiTypeAdapter

class QuestionFragment : AppLazyFragment() {

    /**
     * Holds the modular chips; index 0 is always the id -1 entry, both here and after getModular
     * rebuilds the list.
     */
    private val mModulars = ArrayList<ModularInfo>()
    private val mmModularAdapter = MultiTypeAdapter()
    var mModularBinder: ModularPublishBinder? = null

    /**
     * -1 selects the catch-all entry, and loadData then sends no ModularId.
     */
    private var mSelectedModularId = -1    //当前选择的module

    override fun initView() {
        questionRefresh.setOnRefreshListener {
            it.finishRefresh(500)
            resetRequest()
            loadData()
            // A size of 1 means only the placeholder is present, so the modular list is fetched
            // again on pull-to-refresh.
            if (mModulars.size == 1) {
                getModular()
            }
        }
        questionRefresh.setOnLoadMoreListener {
            it.finishLoadMore(500)
            loadData()
        }
        myQuestionRv.setOnClickListener {
            Router.goMyPartTake(mContext, "question")
        }

        // The placeholder and the argument must be set before initRecycleModular, because the
        // binder is built with mSelectedModularId as its initial highlight.
        mModulars.add(ModularInfo().apply {
            modularName = "全部"
            id = -1
        })

        // Falls back to -1 when there are no arguments or no "modular_id" key.
        mSelectedModularId = arguments?.getInt("modular_id", -1) ?: -1

        initRecycleModular()
        initRecycleDynamic()
    }

    private fun initRecycleDynamic() {
        val dynamicQuestionBinder = DynamicQuestionBinder(mContext)
        cAdapter.register(Dynamic::class.java, dynamicQuestionBinder)
        cAdapter.items = cItems
        questionRecycle.adapter = cAdapter
        (questionRecycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false  //去除动画效果，刷新更改内部状态时就不会执行动画

        // Type 1 means like and type 2 means collect when passed on to likeCollect.
        dynamicQuestionBinder.setOnItemClickListener { type, dynamic, pos ->
            when (type) {
                DynamicQuestionBinder.like -> {
                    likeCollect(1, dynamic, pos)
                }

                DynamicQuestionBinder.collect -> {
                    likeCollect(2, dynamic, pos)
                }

                DynamicQuestionBinder.modular -> {
                    // The click is ignored unless the post's modular is already in mModulars.
                    if (mSelectedModularId != dynamic.modularId) {
                        var isMatch = false
                        for (modularInfo in mModulars) {
                            if (modularInfo.id == dynamic.modularId) {
                                isMatch = true
                            }
                        }
                        if (!isMatch) {
                            return@setOnItemClickListener
                        }
                        mSelectedModularId = dynamic.modularId
                        mModularBinder?.setSelectId(mSelectedModularId)
                        resetRequest()
                        loadData()
                    }
                }

                DynamicQuestionBinder.normal -> {
                    Router.goDynamicDetail(mContext, dynamic.postsId, "question")
                }
            }
        }
    }

    /**
     * The callback redraws only row pos and ignores the Boolean it receives, so the row shows
     * whatever state DynamicUtils has left in dynamic.
     */
    private fun likeCollect(type: Int, dynamic: Dynamic, pos: Int) {
        DynamicUtils.likeCollect(mContext, type, dynamic, null, object :
            CommonCallBack<Boolean> {
            override fun callBack(t: Boolean?) {
                cAdapter.notifyItemChanged(pos)
            }
        })
    }

    private fun initRecycleModular() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        questionModularRecycle.layoutManager = manager
        // Both the binder and the fragment track the selected id, so every later change must also
        // call setSelectId to keep the highlight in step.
        mModularBinder = ModularPublishBinder(mContext, mSelectedModularId)
        mmModularAdapter.items = mModulars
        mmModularAdapter.register(
            ModularInfo::class.java,
            mModularBinder!!
        )
        questionModularRecycle.adapter = mmModularAdapter

        // Tapping the chip that is already selected does nothing, which avoids a redundant reload.
        mModularBinder?.setOnItemClickListener { i, t, pos ->
            if (t!!.id == mSelectedModularId) {
                return@setOnItemClickListener
            }
            mSelectedModularId = t.id
            mModularBinder?.setSelectId(t.id)
            resetRequest()
            loadData()
        }
    }

    override fun initData() {
        getModular()

        // The observer is tied to this fragment's lifecycle; a null payload becomes "" and only
        // "question" triggers a reload.
        LiveEventBus.get("EVENT_DYNAMIC_REFRESH", String::class.java)
            .observe(this, {
                val type = it ?: ""
                if (type == "question") {
                    resetRequest()
                    loadData()
                }
            })
    }

    /**
     * The id is kept only if it is in mModulars. If this runs before getModular returns, the list
     * holds just the placeholder, so any id such as 7 resets to -1 and all posts load.
     */
    fun currentModular(modularId: Int) {
        mSelectedModularId = modularId

        if (modularId != -1 && mModulars != null) {
            // pos ends as the last index whose id matches, or -1 when none does.
            var pos = -1
            for (mModular in mModulars) {
                for (i in 0 until mModulars.size) {
                    if (modularId == mModulars[i].id) {
                        pos = i
                    }
                }
            }
            // questionModularRecycle is a synthetic view reference, so this needs the fragment's
            // view to exist.
            if (pos != -1) {
                questionModularRecycle.scrollToPosition(pos)
            } else {
                mSelectedModularId = -1
            }
        }
        mModularBinder?.setSelectId(mSelectedModularId)

        resetRequest()
        loadData()
    }

    private fun getModular() {
        HttpUtils.getInstance().getNoneParam(
            mContext, "api/WebForum/GetForumModeularList",
            object : MyStringCallBack<ArrayList<ModularInfo>?>(mContext, true) {
                // A null result leaves the current chips unchanged.
                override fun onSuccess(result: ArrayList<ModularInfo>?) {
                    result?.let {
                        mModulars.clear()
                        mModulars.add(ModularInfo().apply {
                            modularName = "全部"
                            id = -1
                        })
                        mModulars.addAll(it)

                        // An id that the new list no longer has falls back to -1; both branches
                        // then refresh the chips and reload page data.
                        if (mSelectedModularId != -1) {
                            var pos = -1
                            for (mModular in mModulars) {
                                for (i in 0 until mModulars.size) {
                                    if (mSelectedModularId == mModulars[i].id) {
                                        pos = i
                                    }
                                }
                            }
                            if (pos != -1) {
                                questionModularRecycle.scrollToPosition(pos)
                            } else {
                                mSelectedModularId = -1
                                mModularBinder?.setSelectId(mSelectedModularId)
                            }
                            mmModularAdapter.notifyDataSetChanged()

                            resetRequest()
                            loadData()
                        } else {
                            questionModularRecycle.scrollToPosition(0)
                            mmModularAdapter.notifyDataSetChanged()

                            resetRequest()
                            loadData()
                        }
                    }
                }
            })
    }

    private fun loadData(isShowDialog: Boolean = false) {

        val params = HashMap<String, Any>()
        params["Type"] = 1
        // Leaving ModularId out is how the catch-all selection asks for every modular.
        if (mSelectedModularId != -1) {
            params["ModularId"] = mSelectedModularId
        }
        params["PageIndex"] = page
        params["PageSize"] = limit

        HttpUtils.getInstance().postMap(
            mContext, "api/WebForum/GetForumPostsList", params,
            object : MyStringCallBack<PageResult<Dynamic>>(mContext, isShowDialog) {
                override fun onSuccess(result: PageResult<Dynamic>) {
                    bindListData(result.items, result.totalItemCount)
                    // Load-more stays enabled only while the base class reports more pages after
                    // binding.
                    questionRefresh.setEnableLoadMore(cHasMore)
                }
            })
    }

    companion object {

        /**
         * The id is read back in initView under the same "modular_id" key.
         */
        fun newInstance(modularId: Int): QuestionFragment {

            val qFragment = QuestionFragment()
            val bundle = Bundle()
            bundle.putInt("modular_id", modularId)
            qFragment.arguments = bundle
            return qFragment
        }
    }

    override fun layoutId(): Int {
        return R.layout.frag_question
    }
}
