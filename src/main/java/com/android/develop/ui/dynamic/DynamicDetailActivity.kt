/*
 * Shows one forum post with its comments and lets the user like, collect or reply to the post or
 * to a comment. initData loads the post by the "id" extra, adds it and a tab header row to the
 * shared cItems list, and then fetches pages of comments that setInfos appends below them.
 * mCommentInfos tracks the comment rows inside cItems so that a first-page load can remove exactly
 * those rows. mType and mCommentId, set by showKeyboard, decide whether the send button posts a
 * top-level reply or a reply to a comment. Any successful like, collect or reply sets isOperate,
 * and onDestroy then posts a refresh event.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.base.NoDoubleClick
import com.android.develop.bean.CommentEmptyBean
import com.android.develop.bean.CommentInfo
import com.android.develop.bean.CommentResult
import com.android.develop.bean.CommentTabBean
import com.android.develop.bean.Dynamic
import com.android.develop.callBack.CommonCallBack
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.DynamicUtils
import com.android.develop.utils.SoftKeyBoardListener
import com.android.develop.utils.StringUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.liteav.demo.play.view.WaterMarkBg
import kotlinx.android.synthetic.main.activity_dynamic_detail.*

class DynamicDetailActivity : AppActivity() {

    lateinit var commentBinder: CommentBinder
    lateinit var infoBinder: DetailInfoBinder
    // Null until loadDetail succeeds, so a like or collect before then passes null to
    // DynamicUtils.
    var detailBean: Dynamic? = null
    // 2 for "square" and 1 for "question" from the intent extra; loadDetail later replaces it with
    // the type the server returns.
    var dynamicType: Int = 0
    // Set by any successful like, collect or reply; onDestroy reads it to decide whether to
    // broadcast a refresh.
    var isOperate = false
    var mId = ""
    // 0 means send a reply to the post itself; any other value means reply to the comment in
    // mCommentId.
    var mType = 0
    var mCommentId = ""
    // Holds the same comment objects that were added to cItems, so setInfos can remove them on a
    // first-page reload while keeping the detail and tab rows.
    var mCommentInfos = arrayListOf<CommentInfo>()
    // Identifies the latest comment request; replies from older requests are ignored.
    private var requestSeq = 0
    // Placeholder row, shown only while mCommentInfos is empty.
    var emptyBean = CommentEmptyBean()
    var tabBean = CommentTabBean()

    override fun initUI() {
        // Sets the title before the detail arrives; any other extra leaves dynamicType at 0 and no
        // title until loadDetail sets it.
        when (intent.getStringExtra("type") ?: "") {
            "square" -> {
                dynamicType = 2
                setTopTile()
            }
            "question" -> {
                dynamicType = 1
                setTopTile()
            }
        }
        Z5497Workaround.assistActivity(mActivity)
        initRecycleView()
        // Load-more does not reset paging, so it asks for the current page; both indicators stop
        // after a fixed 500 ms, whether or not the request has finished.
        mRefreshLayout.setOnLoadMoreListener {
            getComments(false)
            mRefreshLayout.finishLoadMore(500)
        }
        mRefreshLayout.setOnRefreshListener {
            freshComment()
            mRefreshLayout.finishRefresh(500)
        }
        addInputListener()
        // NoDoubleClick guards against repeated taps sending the same text twice.
        tvSendMsg.setOnClickListener(object : NoDoubleClick() {
            override fun myOnSingleClick(v: View) {
                if (mType == 0) {
                    commentDynamic()
                } else {
                    replyComment()
                }
            }
        })
        SoftKeyBoardListener.setListener(mActivity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {}
            // Hiding the keyboard drops back to post-reply mode, so an abandoned comment reply
            // doesn't send the next message to that comment.
            override fun keyBoardHide(height: Int) {
                mType = 0
                evInput.hint = "我要回复"
            }
        })

        var list = arrayListOf(StringUtils.getWaterString())
        detailWaterView.background = WaterMarkBg(mActivity,list,-30, 14)
    }

    private fun setTopTile() {
        if (dynamicType == 2) {
            setTopBar(transparentType, "帖子详情")
        } else if (dynamicType == 1) {
            setTopBar(transparentType, "问答详情")
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_detail
    }

    private fun freshComment() {
        resetRequest()
        getComments(false)
    }

    override fun initData() {
        loadDetail()
    }

    private fun addInputListener() {
        evInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The send button appears only when the trimmed text is non-empty; for example, "  "
            // keeps it hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var msg = s.toString()
                if (!TextUtils.isEmpty(msg.trim())) {
                    tvSendMsg.visibility = View.VISIBLE
                } else {
                    tvSendMsg.visibility = View.GONE
                }
            }
        })
    }

    //初始化列表数据
    private fun initRecycleView() {
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        infoBinder = DetailInfoBinder(mActivity)
        var tabBinder = CommentTabBinder(mActivity)
        commentBinder = CommentBinder(mActivity)
        var emptyBinder = EmptyBinder(mActivity)
        cAdapter.register(CommentTabBean::class.java, tabBinder)
        cAdapter.register(Dynamic::class.java, infoBinder)
        cAdapter.register(CommentInfo::class.java, commentBinder)
        cAdapter.register(CommentEmptyBean::class.java, emptyBinder)
        // Nothing is loaded yet, so mCommentInfos is empty and this adds no rows.
        cItems.addAll(mCommentInfos)
        cAdapter.items = cItems
        recycleView.adapter = cAdapter
        (recycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Clicks on the detail row map to type 1 (like) or 2 (collect) and refresh row 0; a
        // comment click opens the keyboard in post-reply mode.
        infoBinder.setOnItemClickListener { type, data, pos ->
            if (type == DetailInfoBinder.like) {
                dynamicLikeCollect(1, detailBean, 0)
            } else if (type == DetailInfoBinder.comment) {
                this@DynamicDetailActivity.showKeyboard(0, "", "我要回复")
            } else if (type == DetailInfoBinder.collect) {
                dynamicLikeCollect(2, detailBean, 0)
            }
        }
    }

    // Type 1 is like and 2 is collect; the callback marks isOperate and refreshes row pos whatever
    // Boolean it receives.
    private fun dynamicLikeCollect(type: Int, dynamic: Dynamic? = null, pos: Int) {
        DynamicUtils.likeCollect(mActivity, type, dynamic, null, object : CommonCallBack<Boolean> {
            override fun callBack(data: Boolean?) {
                isOperate = true
                cAdapter.notifyItemChanged(pos)
            }
        })
    }

    // Called for comment rows; it always uses type 1 and passes the comment instead of the post.
    fun commentLike(commentInfo: CommentInfo? = null, pos: Int) {
        DynamicUtils.likeCollect(mActivity, 1, null, commentInfo, object : CommonCallBack<Boolean> {
            override fun callBack(data: Boolean?) {
                isOperate = true
                cAdapter.notifyItemChanged(pos)
            }
        })
    }

    private fun loadDetail() {
        mId = intent.getStringExtra("id") ?: ""
        // The id is placed in the path and is also sent as the "Id" parameter.
        val url = "api/WebForum/GetForumPostsDetails/{" + mId + "}"
        HttpUtils.getInstance().getOneParam(mActivity, url, "Id", mId, object : MyStringCallBack<Dynamic>(mActivity) {
            override fun onSuccess(result: Dynamic?) {
                if (result != null) {
                    dynamicType = result.type
                    setTopTile()
                    infoBinder.setType(result.type)
                    detailBean = result
                    // The detail and tab rows go in first, so comments added later by setInfos
                    // appear below them.
                    cItems.add(detailBean)
                    cItems.add(tabBean)
                    recycleView.adapter?.notifyDataSetChanged()
                    if (commentBinder != null) commentBinder.setDynamicOwerId(result.staffId)
                }
                // Runs even when result is null, so comments still load if the detail fails to
                // parse.
                getComments(false)
            }
        })
    }

    //重新加载评论
    fun currentTabIndex() {
        resetRequest()
        getComments(true)
    }

    //列表更新处理
    private fun setInfos(infos: List<CommentInfo>?) {
        // Skips list changes once the activity is finishing, since replies can arrive after the
        // user leaves.
        if (mActivity == null || mActivity.isFinishing) return
        // On page 1 the old comments and the placeholder are removed, so a refresh replaces the
        // list rather than adding to it.
        if (page == 1) {
            cItems.removeAll(mCommentInfos)
            mCommentInfos.clear()
            cItems.remove(emptyBean)
        }
        if (infos != null && infos.size > 0) {
            mCommentInfos.addAll(infos)
            cItems.addAll(infos)
        }
        // If page 2 comes back empty, the earlier comments stay and no placeholder is added; the
        // placeholder appears only when there are no comments at all.
        if (mCommentInfos.size == 0) {
            cItems.add(emptyBean)
        }
        cAdapter.notifyDataSetChanged()
    }

    private fun getComments(isShowDialog: Boolean) {
        // The cIsLoading flag drops overlapping load-mores; resetRequest clears it, so a refresh
        // still goes out and replies from older requests are ignored. Both onSuccess and onError
        // of the latest request must clear it or comments never load again.
        if (cIsLoading) return
        cIsLoading = true
        // Captured by both callbacks so that they can recognise whether they belong to the latest
        // request.
        val seq = ++requestSeq
        val params = HashMap<String, Any?>()
        params["PageIndex"] = page
        params["PageSize"] = 20
        params["PostsId"] = mId
        // Tab index 1 adds State=1 to filter the comments; other tabs send no State.
        if (tabBean.index == 1) {
            params["State"] = 1
        }
        HttpUtils.getInstance().postMap(mActivity, "api/WebForum/GetForumPostsCommentDetails", params, object : MyStringCallBack<CommentResult>(mActivity, isShowDialog) {
            override fun onSuccess(result: CommentResult?) {
                if (seq != requestSeq) return
                // page advances only when items arrive, so an empty page is asked for again on the
                // next load-more.
                if (result?.Items != null && result?.Items!!.size > 0) {
                    setInfos(result?.Items)
                    page++
                } else {
                    // An empty list still goes through setInfos, so an empty first page shows the
                    // placeholder.
                    setInfos(arrayListOf())
                }
                cIsLoading = false
            }

            override fun onError() {
                super.onError()
                if (seq != requestSeq) return
                cIsLoading = false
            }
        })
    }

    //主贴回复
    private fun commentDynamic() {
        // The text is sent untrimmed, exactly as typed.
        HttpUtils.getInstance().postTwoParam(mActivity, "api/WebForum/AddReplyPosts", "PostsId", mId, "DetailsText", evInput.text.toString(), object : MyStringCallBack<Any>(mActivity) {
            override fun onSuccess(result: Any?) {
                mType = 0
                ZToast.create().showNormal("回复已进入审核")
                evInput.setText("")
                isOperate = true
                // Reloads comments through freshComment after the reply succeeds.
                freshComment()
            }
        })
    }

    //评论或者回复
    private fun replyComment() {
        val map = HashMap<String, Any>()
        map["PostsId"] = mId
        map["CommentId"] = mCommentId
        map["DetailsText"] = evInput.text.toString()
        HttpUtils.getInstance().postMap(mActivity, "api/WebForum/AddCommentReplyPosts", map, object : MyStringCallBack<Any>(mActivity) {
            override fun onSuccess(result: Any?) {
                isOperate = true
                mType = 0
                ZToast.create().showNormal("回复已进入审核")
                evInput.setText("")
                freshComment()
            }
        })
    }

    //显示键盘
    fun showKeyboard(type: Int, commentId: String, hint: String) {
        // Stored here and read later by the send button, which chooses commentDynamic or
        // replyComment.
        mCommentId = commentId
        mType = type
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        evInput.requestFocus()
        imm.showSoftInput(evInput, 0)
        // In mode 0 the hint is used as given; otherwise it is prefixed to show the user being
        // replied to.
        if (mType == 0) {
            evInput.hint = hint
        } else {
            evInput.hint = "回复：$hint"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event carries the original "type" extra and is posted only if something changed on
        // this screen.
        if (isOperate) {
            LiveEventBus.get<String>("EVENT_DYNAMIC_REFRESH").post(intent.getStringExtra("type") ?: "")
        }
    }

}
