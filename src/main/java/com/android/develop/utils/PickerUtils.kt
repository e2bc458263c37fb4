/*
 * Extension functions turn a LinearLayout holding a shared picker panel into one of three pickers:
 * an area picker, a single wheel list, or a two-column position list. Each show function makes the
 * panel visible, shows only its own body and hides the other two, sets the title, and sets click
 * listeners on the cancel view, the confirm view and the panel itself, replacing any set by an
 * earlier call. Each listener hides the panel before calling the callback once. Confirm passes the
 * current selection, while cancel and a tap on the panel pass null or -1.
 */
package com.android.develop.utils

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aigestudio.wheelpicker.WheelPicker
import com.android.develop.R
import com.android.develop.bean.Area
import com.android.develop.bean.Position
import com.android.develop.bean.Region
import com.android.develop.ui.main.person.SelectPositionBinder
import com.android.develop.ui.widget.AreaPicker
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZColor

import me.drakeet.multitype.MultiTypeAdapter

fun LinearLayout.showRegion(
    title: String = "",
    regions: MutableList<Region> = mutableListOf<Region>(),
    block: (region: Region?, area: Area?) -> Unit
) {
    visibility = View.VISIBLE

    findViewById<AreaPicker>(R.id.pickerAreaView).visibility = View.VISIBLE
    findViewById<WheelPicker>(R.id.wheelPicker).visibility = View.GONE
    findViewById<RelativeLayout>(R.id.selectPositionRv).visibility = View.GONE

    // The area picker is filled before the panel can be confirmed, so confirm reads region and
    // area from this list.
    findViewById<AreaPicker>(R.id.pickerAreaView).setRegions(regions)

    findViewById<TextView>(R.id.pickerTitleTV).text = title

    findViewById<TextView>(R.id.pickerCancelTV).setOnClickListener {
        visibility = View.GONE
        block(null, null)
    }

    findViewById<TextView>(R.id.pickerConfirmTV).setOnClickListener {
        visibility = View.GONE
        // Region and area are read from the picker at confirm time, not when the panel opened.
        block(findViewById<AreaPicker>(R.id.pickerAreaView).region, findViewById<AreaPicker>(R.id.pickerAreaView).area)
    }

    // A tap on the panel outside child views that take their own clicks counts as cancel.
    setOnClickListener {
        visibility = View.GONE
        block(null, null)
    }
}

fun LinearLayout.showCommonPicker(title: String = "", listData: MutableList<String>, block: (index: Int) -> Unit) {
    visibility = View.VISIBLE

    findViewById<AreaPicker>(R.id.pickerAreaView).visibility = View.GONE
    findViewById<RelativeLayout>(R.id.selectPositionRv).visibility = View.GONE
    findViewById<WheelPicker>(R.id.wheelPicker).visibility = View.VISIBLE

    findViewById<TextView>(R.id.pickerTitleTV).text = title

    // Finds the longest item to size the wheel: for ["A", "BBB", "CCC"] max is "BBB", because the
    // strict > keeps the first of equal lengths. An empty list leaves max empty, so only the
    // suffix sets the width.
    var max = ""
    listData.forEach {
        if (it.length > max.length) max = it
    }
    // The fixed suffix makes the measured width wider than the longest item.
    findViewById<WheelPicker>(R.id.wheelPicker).setMaximumWidthText("${max}测试长度")
    findViewById<WheelPicker>(R.id.wheelPicker).setIndicator(true)
    findViewById<WheelPicker>(R.id.wheelPicker).indicatorColor = ZColor.byRes(R.color.gray_e6)
    findViewById<WheelPicker>(R.id.wheelPicker).data = listData

    findViewById<TextView>(R.id.pickerCancelTV).setOnClickListener {
        visibility = View.GONE
        block(-1)
    }

    findViewById<TextView>(R.id.pickerConfirmTV).setOnClickListener {
        visibility = View.GONE
        // Confirm passes the wheel's current index into listData. Cancel and a tap on the panel
        // pass -1.
        block(findViewById<WheelPicker>(R.id.wheelPicker).currentItemPosition)
    }

    setOnClickListener {
        visibility = View.GONE
        block(-1)
    }
}

/**
 * Needs parentPosition and the first item's list to be non-empty, and every parent that can be
 * tapped needs a non-empty list, or the [0] lookups throw.
 */
fun LinearLayout.showPositionPicker(parentPosition: MutableList<Position>, block: (position: Position?) -> Unit) {
    visibility = View.VISIBLE

    findViewById<AreaPicker>(R.id.pickerAreaView).visibility = View.GONE
    findViewById<WheelPicker>(R.id.wheelPicker).visibility = View.GONE
    findViewById<RelativeLayout>(R.id.selectPositionRv).visibility = View.VISIBLE

    findViewById<TextView>(R.id.pickerTitleTV).text = "岗位"

    // The current parent and child are held both in these captured locals and in each item's
    // select flag. The listeners change both, so the flags and the locals stay in step across
    // clicks.
    var selectParentPosition = parentPosition[0]
    selectParentPosition.select = true

    var selectPosition = parentPosition[0].list[0]
    selectPosition.select = true

    val parentAdapter = MultiTypeAdapter()
    val childAdapter = MultiTypeAdapter()

    val parentBind = SelectPositionBinder(true)
    parentAdapter.register(Position::class.java, parentBind)

    parentAdapter.items = parentPosition
    parentBind.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<Position> {
        override fun onClick(action: Int, item: Position, position: Int) {
            // Parents are matched by dealerType, so tapping the current parent, or any parent with
            // the same dealerType, changes nothing.
            if (item.dealerType == selectParentPosition.dealerType) {
                return
            }
            selectParentPosition.select = false
            selectParentPosition = item
            selectParentPosition.select = true

            // Switching parent resets the child choice to the new parent's first child and swaps
            // the child list.
            selectPosition.select = false
            selectPosition = selectParentPosition.list[0]
            selectPosition.select = true

            childAdapter.items = selectParentPosition.list
            // Both adapters redraw so the binders pick up the changed select flags.
            parentAdapter.notifyDataSetChanged()
            childAdapter.notifyDataSetChanged()
        }
    })

    val childBind = SelectPositionBinder(false)

    childAdapter.items = selectParentPosition.list
    childAdapter.register(Position::class.java, childBind)
    childBind.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<Position> {
        override fun onClick(action: Int, item: Position, position: Int) {
            // Children are matched by jobId, so tapping the selected child changes nothing.
            if (item.jobId == selectPosition.jobId) {
                return
            }
            selectPosition.select = false
            selectPosition = item
            selectPosition.select = true
            childAdapter.notifyDataSetChanged()
        }
    })

    findViewById<RecyclerView>(R.id.recycleParent).adapter = parentAdapter
    findViewById<RecyclerView>(R.id.recycleChild).adapter = childAdapter

    findViewById<TextView>(R.id.pickerCancelTV).setOnClickListener {
        visibility = View.GONE

        // Clearing the flags on close keeps these Position objects unselected if the same list is
        // shown again. The next call then marks only the first items.
        selectParentPosition.select = false
        selectPosition.select = false
        block(null)
    }

    findViewById<TextView>(R.id.pickerConfirmTV).setOnClickListener {
        visibility = View.GONE

        selectParentPosition.select = false
        selectPosition.select = false
        // Confirm returns the selected child Position object itself, with its select flag already
        // cleared.
        block(selectPosition)
    }

    setOnClickListener {
        visibility = View.GONE

        selectParentPosition.select = false
        selectPosition.select = false
        block(null)
    }
}
