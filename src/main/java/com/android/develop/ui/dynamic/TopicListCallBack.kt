/*
 * Replaces PublishSquareActivity's topicList with every topic the server returns, then redraws the
 * topic RecyclerView, whose adapter displays that same list, so the old entries' selections go
 * with them.
 */
package com.android.develop.ui.dynamic

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.bean.Topic
import com.android.develop.http.MyStringCallBack

internal class TopicListCallBack(
    private val activity: PublishSquareActivity,
    mActivity: FragmentActivity
) : MyStringCallBack<List<Topic>>(
    mActivity
) {

    override fun onSuccess(result: List<Topic>) {
        activity.topicList.clear()
        activity.topicList.addAll(result)
        activity.findViewById<RecyclerView>(R.id.recycleTopic).adapter?.notifyDataSetChanged()
    }

}
