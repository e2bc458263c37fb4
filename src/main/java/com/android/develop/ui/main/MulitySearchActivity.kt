/*
 * Searches across content types by keyword and shows the paged results in a list of MulityBinder
 * rows. A search runs on the keyboard search action, on pull-to-refresh, on load-more, and when
 * either of two LiveEventBus events arrives. Every path except load-more calls resetRequest first.
 * search rejects blank input and skips while cIsLoading is set, and both callbacks clear that
 * flag. Results go to bindListData, after which load-more is enabled from cHasMore.
 */
package com.android.develop.ui.main

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.EstimateInfo
import com.android.develop.bean.MulityInfo
import com.android.develop.bean.PageResult
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.EdittextUtils
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MulitySearchActivity : AppActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_mulity_search;
    }

    override fun initUI() {
        EdittextUtils.bindClear(findViewById(R.id.evInput), findViewById(R.id.ivClose)) {
        };
        // Only the IME search action is consumed (returns true); other editor actions fall through
        // to default handling.
        findViewById<EditText>(R.id.evInput).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard(findViewById(R.id.evInput));
                resetRequest();
                search(true);
                true
            } else {
                false
            };
        };

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh(500);
            resetRequest();
            search(false);
        };
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener { refreshLayout ->
            refreshLayout.finishLoadMore(500);
            search(true);
        };
        showSoftKeyboard(findViewById(R.id.evInput));
        initRecycle();
    }

    override fun initData() {
        // Either event reloads from the first step whatever its payload; if the input is blank at
        // that moment, the user just sees the toast.
        LiveEventBus.get("event_finish_exam_list", EstimateInfo::class.java).observe(this, Observer {
            resetRequest();
            search(false);
        })
        LiveEventBus.get("event_refresh_examination", Boolean::class.java).observe(this, Observer {
            resetRequest();
            search(false);
        })
    }

    private fun initRecycle() {
        // The adapter is handed cItems as its list before the row type is registered and the
        // adapter is attached.
        cAdapter.items = cItems;
        cAdapter.register(MulityInfo::class.java, MulityBinder());
        findViewById<RecyclerView>(R.id.recycleView).adapter = cAdapter;
    }

    private fun search(isDialog: Boolean) {
        if (findViewById<EditText>(R.id.evInput).text.toString().trim() == "") {
            ZToast.create().showNormal("请输入要搜索的内容");
            return;
        }
        // This check comes after the blank check, so a blank query returns without ever setting
        // cIsLoading.
        if (cIsLoading) {
            return;
        };
        cIsLoading = true;
        val requestMap: HashMap<String, Any> = HashMap();
        // The untrimmed text is sent as LikeName, although the checks use the trimmed text.
        requestMap["LikeName"] =
            if (findViewById<EditText>(R.id.evInput).text.toString().trim() != "") {
                findViewById<EditText>(R.id.evInput).text.toString();
            } else {
                "";
            };
        // page and limit are sent as they stand; load-more does not call resetRequest before them.
        requestMap["PageIndex"] = page;
        requestMap["PageSize"] = limit;
        HttpUtils.getInstance()
                .postMap(mActivity, "api/Meta/GetMultiplePageList", requestMap, object : MyStringCallBack<PageResult<MulityInfo>>(mActivity, isDialog) {
                    override fun onError() {
                        super.onError()
                        cIsLoading = false;
                    }

                    override fun onSuccess(result: PageResult<MulityInfo>?) {
                        // Cleared before the null check, so a null result still allows the next
                        // search.
                        cIsLoading = false;
                        result?.let {
                            bindListData(it.items, it.totalItemCount);
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(
                                    cHasMore);
                        }
                    }
                })
    }
}
