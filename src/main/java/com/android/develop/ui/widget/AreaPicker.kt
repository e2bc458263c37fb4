/*
 * Shows two linked wheel pickers: one for a region, and one for an area within that region.
 * setRegions stores the regions, and initPicker fills the first wheel with their names. Each
 * selection on the first wheel calls fillCityAndArea, which swaps the second wheel's list for that
 * region's sRegionAll. The region and area getters read the current wheel positions against these
 * two lists.
 */
package com.android.develop.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.android.develop.R
import com.android.develop.bean.Area
import com.android.develop.bean.Region
import kotlinx.android.synthetic.main.widget_picker_area.view.*

class AreaPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
                : LinearLayout(context, attrs, defStyleAttr) {

    private val mRegionList: MutableList<Region> = ArrayList()

    private var mCityList = listOf<Area>()

    // The index comes straight from the wheel position, so it is only valid while the wheel data
    // matches mRegionList.
    val region: Region
        get() = mRegionList[commonPickerProvince.currentItemPosition]

    val area: Area
        get() = mCityList[commonPickerCity.currentItemPosition]

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_picker_area, this)
    }

    fun setRegions(provinces: MutableList<Region>) {
        if (mRegionList.size > 0) {
            commonPickerProvince.selectedItemPosition = 0
        }
        mRegionList.clear()
        mRegionList.addAll(provinces)
        initPicker()
    }

    private fun initPicker() {

        commonPickerProvince.setOnItemSelectedListener { _, _, position->
            fillCityAndArea(position)
        }
        commonPickerCity.setOnItemSelectedListener { _, _, _ ->

        }

        commonPickerProvince.data = mRegionList.map { it.name }

        commonPickerProvince?.post {
            commonPickerProvince.selectedItemPosition = 0
        }

        // Fills the second wheel for the first region at once, so provinces must hold at least one
        // region or this index fails.
        fillCityAndArea(0)

    }

    /**
     * 根据省级信息刷新市级
     */
    private fun fillCityAndArea(position: Int) {
        // Replacing mCityList here keeps the area getter pointing at the chosen region's areas.
        mCityList = mRegionList[position].sRegionAll
        val cityNames = mCityList.map { it.name }
        commonPickerCity.selectedItemPosition = 0
        commonPickerCity.data = cityNames
        // The selection is set again after posting, so it also applies once the wheel has taken
        // the new data.
        commonPickerCity?.post {
            commonPickerCity.selectedItemPosition = 0
        }
    }


}
