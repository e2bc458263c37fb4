/*
 * Lets the user pick items from a two-level list of BaseInfo entries: car series when mType is 1,
 * departments and their posts otherwise. The lists come from the base data in SPManager, and three
 * adapters drive the screen: the parent list, the child list of the highlighted parent, and a list
 * of chosen items. The chosen items are held in mSelectedInfos, which is changed in place by both
 * the child and the selected lists. Items saved earlier in MemoryManager are marked again when the
 * screen opens. Saving writes mSelectedInfos back to MemoryManager and finishes with RESULT_OK.
 */
package com.android.develop.ui.main.person

import android.app.Activity
import android.content.Intent
import android.view.View

import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.BaseDataResult
import com.android.develop.bean.BaseInfo
import com.android.develop.common.MemoryManager
import com.android.develop.common.SPManager
import com.android.zjctools.base.AppItemBinder
import com.android.zjctools.utils.ZToast

import kotlinx.android.synthetic.main.activity_select_car_series.*

import me.drakeet.multitype.MultiTypeAdapter

class SelectCarSeriesActivity : AppActivity() {
    /**
     * mSelectedInfos is given to mSelectedAdapter and then edited in place, each edit followed by
     * a notify call on that adapter.
     */
    var mSelectedAdapter = MultiTypeAdapter()
    var mParentAdapter = MultiTypeAdapter()
    var mChildAdapter = MultiTypeAdapter()
    var mSelectedInfos = ArrayList<BaseInfo>()

    /**
     * A value of 1 means car-series mode; any other value means post mode, where full-time posts
     * are limited. The value defaults to 1 when the intent has no "type" extra.
     */
    var mType = 1
    override fun initUI() {
        centerTitleView.text = ""
        imageBack.setImageResource(R.drawable.ic_close)
        endTvView.visibility = View.VISIBLE
        mType = intent.getIntExtra("type", 1)
        if (mType != 1) tvSelectTitle.text = "选择岗位"
        endTvView.setOnClickListener {
            toSave()
        }
    }

    private fun toSave() {
        // Only post mode refuses an empty selection; in car-series mode an empty list is saved.
        if (mType == 2 && mSelectedInfos.size == 0) {
            ZToast.create().showNormal("请选择车系岗位")
            return
        }
        if (mType == 1) {
            MemoryManager.getInstance().setCarBrands(mSelectedInfos)
        } else {
            MemoryManager.getInstance().setPosts(mSelectedInfos)
        }
        // The intent carries no data, so the caller must read the choice from MemoryManager.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun initData() {
        // With no cached base data, no list is built and the screen stays empty.
        val result = SPManager.getInstance().baseDataResult ?: return
        initParentRecycleView(result)
        initSelectedRecycleView()
    }

    /**
     * 显示已选择的车系列表
     */
    private fun initSelectedRecycleView() {
        val binder = SelectCarBinder(mActivity)
        mSelectedAdapter.setItems(mSelectedInfos)
        mSelectedAdapter.register(BaseInfo::class.java, binder)
        recycleSelected.adapter = mSelectedAdapter
        // Tapping a chosen chip clears its mark and removes it. The child list is then redrawn so
        // the same object loses its highlight there too.
        binder.setOnItemClickListener { state, info, position ->
            run {
                info!!.isSelect = false
                val indexOf = mSelectedInfos.indexOf(info)
                mSelectedAdapter.notifyItemRemoved(indexOf)
                mSelectedInfos.remove(info)
                mChildAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 判断每一条数据是否选中
     * carSeries：是总数据源
     * data：是选中的数据源
     */
    private fun setSelected(carSeries: List<BaseInfo>?, data: List<BaseInfo>?) {
        // Each saved item is matched against every child of every parent. Both Value and
        // ValueParent must be equal, so a saved Value 5 under parent 2 matches only the child with
        // Value 5 and ValueParent 2. The matching child object from the base data, not the saved
        // one, goes into mSelectedInfos, so later contains and remove calls work on the objects
        // the child list shows.
        if (data == null) return
        for (info in data) {
            if (carSeries == null) continue
            for (baseInfo in carSeries) {
                val childList = baseInfo.ListChild ?: continue
                for (childInfo in childList) {
                    if (childInfo.Value == info.Value && childInfo.ValueParent == info.ValueParent) {
                        childInfo.isSelect = true
                        mSelectedInfos.add(childInfo)
                    }
                }
            }
        }
    }

    /**
     * 显示车系大类列表
     */
    private fun initParentRecycleView(result: BaseDataResult) {
        // The first parent is highlighted by default, and its children are shown further down.
        if (mType == 1) {
            if (result.CarSer != null) {
                result.CarSer[0].isSelect = true
            }
            //进行数据判断
            if (MemoryManager.getInstance().getCarBrands() != null) {
                setSelected(result.CarSer, MemoryManager.getInstance().getCarBrands())
            }
        } else {
            if (result.SysDepartment != null) {
                result.SysDepartment[0].isSelect = true
            }
            //进行数据判断
            if (MemoryManager.getInstance().getPosts() != null) {
                setSelected(result.SysDepartment, MemoryManager.getInstance().getPosts())
            }
        }
        val binder = SelectParentBinder(mActivity, result.CarSer)
        mParentAdapter.setItems(if (mType == 1) result.CarSer else result.SysDepartment)
        mParentAdapter.register(BaseInfo::class.java, binder)
        recycleParent.adapter = mParentAdapter
        //默认第一条
        if (mType == 1) {
            val list = result.CarSer[0].ListChild
            setChildRecycleView(list)
        } else {
            val list = result.SysDepartment[0].ListChild
            setChildRecycleView(list)
        }
        // A tap on the parent that is already highlighted does nothing. Otherwise all parent flags
        // are cleared, the tapped parent is marked, and the child list is rebuilt from its
        // ListChild.
        binder.setOnItemClickListener { state, info, position ->
            run {
                if (!info!!.isSelect) {
                    if (mType == 1) {
                        for (temps in result.CarSer) {
                            temps.isSelect = false
                        }
                    } else {
                        for (temps in result.SysDepartment) {
                            temps.isSelect = false
                        }
                    }
                    info.isSelect = true
                    mParentAdapter.notifyDataSetChanged()
                    val list = info.ListChild
                    setChildRecycleView(list)
                }
            }
        }
    }

    /**
     * 显示车系小类列表
     */
    private fun setChildRecycleView(list: List<BaseInfo>) {
        // Each call builds a new binder and registers it, then points the shared child adapter at
        // the list of the current parent.
        val binder = SelectChildBinder(mActivity)
        mChildAdapter.setItems(list)
        mChildAdapter.register(BaseInfo::class.java, binder)
        recycleChild.adapter = mChildAdapter
        binder.setOnItemClickListener(object : AppItemBinder.OnItemClickListener<BaseInfo> {
            override fun onClick(state: Int, item: BaseInfo?, position: Int) {
                // If the item is already chosen, it is removed, its flag is flipped back, and its
                // row in the current child list is redrawn.
                if (mSelectedInfos.contains(item)) {
                    //判断同一车系是否添加过，如果添加过，删除
                    val indexOf = mSelectedInfos.indexOf(item)
                    mSelectedAdapter.notifyItemRemoved(indexOf)
                    mSelectedInfos.remove(item)
                    item!!.isSelect = !item.isSelect
                    recycleChild.adapter!!.notifyItemChanged(list.indexOf(item))
                } else {
                    //判断是车系还添加部门岗位
                    if (mType == 1) {
                        addSelectInfo(item!!, list)
                    } else {
                        //如果已选岗位为空，直接添加
                        if (mSelectedInfos.size == 0) {
                            addSelectInfo(item!!, list)
                        } else {
                            //验证添加的是不是专职岗位
                            var allAdd = true
                            // In post mode, a JobProperty 1 post must be the only one chosen. If
                            // [A(0)] is chosen and B(1) is tapped, the tap is refused. If nothing
                            // is chosen, B(1) is added, and every later tap is then refused.
                            for (selectedInfo in mSelectedInfos) {
                                //如果已添加专职岗位，无法继续添加，弹出提示
                                if (selectedInfo.JobProperty == 1) {
                                    allAdd = false
                                    break
                                }
                            }
                            if (!allAdd) {
                                ZToast.create().showNormal("已选择专职岗位，无法继续添加")
                            } else {
                                //已添加兼职岗位，如果选中专职岗位，弹出提示
                                if (item!!.JobProperty == 1) {
                                    ZToast.create().showNormal("该岗位为专职岗位，无法继续添加")
                                } else {
                                    addSelectInfo(item, list)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The new item goes to the front of the selected list and the list scrolls to index 0 so it
     * stays visible.
     */
    private fun addSelectInfo(item: BaseInfo, list: List<BaseInfo>) {
        item.isSelect = !item.isSelect
        recycleChild.adapter!!.notifyItemChanged(list.indexOf(item))
        mSelectedInfos.add(0, item)
        mSelectedAdapter.notifyItemInserted(0)
        recycleSelected.scrollToPosition(0)
    }

    override fun layoutId(): Int {
        return R.layout.activity_select_car_series
    }
}
