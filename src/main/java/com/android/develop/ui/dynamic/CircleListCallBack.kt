/*
 * Handles the circle list response for PublishSquareActivity. It refills the activity's circleList
 * with only the circles whose IsJoin flag is set, then redraws the circle RecyclerView, whose
 * adapter displays that same list.
 */
package com.android.develop.ui.dynamic

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.bean.Circle
import com.android.develop.http.MyStringCallBack

internal class CircleListCallBack(
    private val activity: PublishSquareActivity,
    mActivity: FragmentActivity
) : MyStringCallBack<List<Circle>>(
    mActivity
) {

    override fun onSuccess(result: List<Circle>) {
        activity.circleList.clear()
        activity.circleList.addAll(result.filter {
            it.IsJoin
        })
        activity.findViewById<RecyclerView>(R.id.recycleCircle).adapter?.notifyDataSetChanged()
    }

}
