/*
 * Searches forum posts by keyword and shows the results in a paged list with pull-to-refresh. The
 * keyboard's search action resets paging and posts the keyword with a progress dialog. Each
 * successful response is passed to bindListData, and load-more stays on only while the list holds
 * fewer items than the reported total. Scrolling to the end asks for more results without a
 * dialog. Row taps either toggle like or collect and redraw that row, or open the post's detail
 * screen.
 */
package com.android.develop.ui.dynamic

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.Dynamic
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.router.Router
import com.android.develop.utils.DynamicUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 搜索广场
 */
class DynamicSearchActivity : AppActivity() {
    override fun getValues() {
        setDarkTextStatusBar(true)
    }

    override fun initUI() {
        initRecycleDynamic()
        // Clearing the text fires afterTextChanged, which hides this clear icon again.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<EditText>(R.id.evInput).setText("")
        }
    }

    private fun initRecycleDynamic() {
        val binder = DynamicBinder(mActivity)
        cAdapter.register(Dynamic::class.java, binder)
        cAdapter.items = cItems
        findViewById<RecyclerView>(R.id.dynamicSearchRecycle).adapter = cAdapter
        binder.setOnItemClickListener { type, dynamic, position ->
            if (type == DynamicBinder.like) {
                // 1 = like
                likeCollect(1, dynamic, position)
            } else if (type == DynamicBinder.collect) {
                // 2 = collect
                likeCollect(2, dynamic, position)
            } else if (type == DynamicBinder.normal) {
                // A post whose type is 2 opens as "square"; every other type opens as "question".
                Router.goDynamicDetail(mActivity, dynamic.postsId, if (dynamic.type == 2) "square" else "question")
            }
        }
    }

    private fun likeCollect(type: Int, dynamic: Dynamic, pos: Int) {
        DynamicUtils.likeCollect(mActivity, type, dynamic) {
            // Only the tapped row is redrawn, once DynamicUtils calls back.
            cAdapter.notifyItemChanged(pos)
        }
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.dynamicSearchRefresh).setOnLoadMoreListener {
            // The load-more animation is told to end after 500 ms without waiting for the request
            // to finish.
            it.finishLoadMore(500)
            search(false)
        }
        findViewById<SmartRefreshLayout>(R.id.dynamicSearchRefresh).setOnRefreshListener {
            resetRequest()
            it.finishRefresh(500)
        }
        findViewById<EditText>(R.id.evInput)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the search action; any other action returns false so
                    // the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideSoftKey()
                        resetRequest()
                        search(true)
                        return true
                    }
                    return false
                }
            })
        findViewById<EditText>(R.id.evInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
                } else if (findViewById<ImageView>(R.id.ivClose).visibility == View.GONE) {
                    findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
                }
            }
        })
        // The keyboard opens as soon as the screen appears, so the user can type right away.
        showSoftKeyboard(findViewById<EditText>(R.id.evInput))
    }

    private fun search(isShowDialog: Boolean = false) {
        val map: MutableMap<String, Any> = HashMap()
        map["PageIndex"] = page
        map["PageSize"] = limit
        // The current input text is sent as typed, so an empty field sends an empty keyword.
        map["KeyWords"] = findViewById<EditText>(R.id.evInput).text.toString()

        HttpUtils.getInstance().postMap(
            mActivity,
            "api/WebForum/GetForumPostsList",
            map,
            object : MyStringCallBack<PageResult<Dynamic>>(mActivity, isShowDialog) {
                override fun onSuccess(result: PageResult<Dynamic>) {
                    bindListData(result.items, result.totalItemCount)
                    // This runs after bindListData so that cItems already includes the new page.
                    // For example, 20 items shown of 45 keeps load-more on, and 45 of 45 turns it
                    // off.
                    findViewById<SmartRefreshLayout>(R.id.dynamicSearchRefresh).setEnableLoadMore(cItems.size < result.totalItemCount)
                }
            }
        )
    }

    private fun hideSoftKey() {
        // The keyboard is hidden using the input field's window token.
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.evInput).windowToken, 0);
    }

    override fun layoutId(): Int {
        return R.layout.activity_dynamic_search
    }
}
