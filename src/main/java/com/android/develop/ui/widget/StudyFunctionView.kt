/*
 * Lays out function entries as fixed-size tiles in a grid five tiles wide. The first five fill the
 * top row and the next five fill the second row. Entries past ten go column by column after the
 * fifth column, alternating top and bottom. setFunctionList inflates one tile per entry and sets
 * the height, onMeasure widens the view past the screen for extra columns, and onLayout places
 * each child by its index. Tile width is a fifth of the screen width and tile height is 80 dp,
 * both read in init.
 */
package com.android.develop.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.develop.R
import com.android.develop.bean.FunctionTypeBean
import com.android.develop.callBack.CommonCallBack
import com.android.develop.image.IMGLoader
import com.android.zjctools.utils.ZDimen

/**
 * 功能模块每行5个，前10个分两行排列
 */
class StudyFunctionView : RelativeLayout  {


    var itemWidth: Int = 100
    var screenWidth = 1080
    var mWidth: Int= screenWidth
    var mHeight: Int= 100
    var mItemHeight: Int = 100
    var functions: List<FunctionTypeBean> = ArrayList()

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        init()
    }

    private fun init() {
        screenWidth = ZDimen.getScreenSize(context).x

        itemWidth = screenWidth / 5
        mItemHeight = ZDimen.dp2px(context, 80)
    }

    fun setFunctionList(functions: List<FunctionTypeBean>, commonCallBack: CommonCallBack<FunctionTypeBean>){
        this.functions = functions
        removeAllViews()
        // Five or fewer entries fit in one row, and six or more take two.
        mHeight = if (functions.size < 6) mItemHeight else mItemHeight * 2
        for (i in 0 until functions.size) {

            // Children are added in list order, so onLayout can match child i to functions[i].
            val rootView = LayoutInflater.from(context).inflate(R.layout.item_study_funtion_type, null) as RelativeLayout
            val tvTitle = rootView.findViewById<TextView>(com.android.ford.R.id.tvTitle)
            tvTitle.text = functions[i].inlet_name ?: ""
            val icon = rootView.findViewById<ImageView>(R.id.ivIcon)
            IMGLoader.loadCover(icon, functions[i].img_url, default = R.drawable.z_picture_default)
            addView(rootView)
            val rlMain = rootView.findViewById<View>(R.id.itemRv) as RelativeLayout
            val lp = rlMain.layoutParams as RelativeLayout.LayoutParams
            lp.width = itemWidth
            rlMain.layoutParams = lp
            val index = i
            rootView.setOnClickListener {
                commonCallBack.callBack(functions[index])
            }

        }
        postInvalidate()

    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: 13 entries leave 3 past ten. 3/2 is 1, plus one column for the odd entry, so
        // the width is the screen plus two tile widths. With 12 entries it is the screen plus one
        // tile width.
        mWidth = if (functions.size < 11) screenWidth else {
            if (functions.size % 2 == 0) {
                screenWidth + (functions.size - 10) / 2 * itemWidth
            } else {
                screenWidth + (functions.size - 10) / 2 * itemWidth + itemWidth
            }
        }

        this.setMeasuredDimension(mWidth, mHeight)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val count = functions.size
        if (count > 0) {
            var i = 0
            // Runs once per entry, since count is at least 1 here.
            while (true) {
                val v = getChildAt(i)
                if (i < 5) {
                    v.layout(i * itemWidth, 0, itemWidth * (i + 1), mItemHeight)
                } else if (i < 10) {

                    v.layout((i - 5) * itemWidth, mItemHeight, itemWidth * (i - 5 + 1), mItemHeight * 2)
                } else {

                    // Past ten, i / 2 gives the column. Entries 10 and 11 share column 5 (top and
                    // bottom), and entry 12 starts column 6.
                    if (i % 2 == 0) {
                        v.layout(i / 2 * itemWidth, 0, i / 2 * itemWidth + itemWidth, mItemHeight)
                    } else {
                        v.layout(i / 2 * itemWidth, mItemHeight, i / 2 * itemWidth + itemWidth, mItemHeight * 2)
                    }
                }
                i++
                if (i >= count) {
                    break
                }
            }
        }
    }

}
