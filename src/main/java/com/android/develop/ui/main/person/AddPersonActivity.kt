/*
 * Shows an add-or-edit form for one staff member as a RecyclerView list and posts it to the
 * server. initData takes the record from the optional "model" extra and copies its service-car
 * history into the shared MemoryManager car-brand list. It then builds mItems as a base-info
 * header, base rows, a work-info header and work rows, drawn by two binders that are handed the
 * same mDetailBean. Results from child screens (request codes 1 and 2) and the face event write
 * into both mDetailBean and the matching row, so the list and the request body stay in step.
 * Submitting validates the record, posts it, broadcasts an update event and closes the screen.
 */
package com.android.develop.ui.main.person

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.develop.R
import com.android.develop.base.AppActivity
import com.android.develop.bean.AddPeronTitleBean
import com.android.develop.bean.AddPersonMsgBean
import com.android.develop.bean.BaseInfo
import com.android.develop.bean.CarInfo
import com.android.develop.bean.PersonDetailInfo
import com.android.develop.common.MemoryManager
import com.android.develop.http.HttpUtils
import com.android.develop.http.MyStringCallBack
import com.android.develop.utils.AddPeronUtils
import com.android.zjctools.utils.Z5497Workaround
import com.android.zjctools.utils.ZToast
import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.MultiTypeAdapter

class AddPersonActivity : AppActivity() {

    /**
     * Form rows. initData adds the base-info header first, and addFaceListener relies on that when
     * it casts index 0 to AddPeronTitleBean.
     */
    var mItems: ArrayList<Any> = ArrayList()
    /**
     * The record being edited and the body sent by toSave. initData replaces it with the intent's
     * "model" before the binders are created, so the binders hold this same instance.
     */
    var mDetailBean: PersonDetailInfo = PersonDetailInfo()
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Kept so the face event can call refreshByte on the header binder.
     */
    var binderTitle: AddPersonTitleBinder? = null

    override fun layoutId(): Int {
        return R.layout.activity_add_person
    }

    override fun initUI() {
        Z5497Workaround.assistActivity(mActivity)

        centerTitleView.text = "添加人员"
        endTvView.visibility = View.VISIBLE
        endTvView.text = "提交"
        endTvView.setOnClickListener {
            toSave()
        }

        addFaceListener()
    }

    /**
     * Chooses the endpoint from the record. An empty EMP_CODE means a new person and goes to
     * StaffInfoAdd; otherwise the record goes to StaffInfoEdit. For example, EMP_CODE "A1" with
     * EMP_STATUS "2" is edited, but with status "3" it is added. Nothing is sent when
     * AddPeronUtils.isCanSave rejects the record.
     */
    private fun toSave() {
        if(AddPeronUtils.isCanSave(mDetailBean)){
            var isAdd = true
            var url = "api/AppStaffInfo/StaffInfoEdit"
            if(TextUtils.isEmpty(mDetailBean.EMP_CODE)){
                isAdd = true
                url = "api/AppStaffInfo/StaffInfoAdd"
            } else{
                isAdd = false
                url = "api/AppStaffInfo/StaffInfoEdit"
            }
                //员工编号不为空且状态为3时,也按添加提交
            if(!TextUtils.isEmpty(mDetailBean.EMP_CODE) && !TextUtils.isEmpty(mDetailBean.EMP_STATUS) && mDetailBean.EMP_STATUS == "3"){
                url = "api/AppStaffInfo/StaffInfoAdd"
                isAdd = true
            }
            HttpUtils.getInstance()
                .postClass(
                    mActivity,
                    url,
                    mDetailBean,
                    PersonDetailInfo::class.java,
                    object : MyStringCallBack<Any>(mActivity){
                        override fun onSuccess(result: Any?) {
                            // isAdd only chooses which toast is shown.
                            if(isAdd){
                                ZToast.create().showNormal("人员已添加")
                            } else{
                                ZToast.create().showNormal("人员已修改")
                            }
                            // DepartmentActivity observes this key and reloads its list from page
                            // 1.
                            LiveEventBus.get<Boolean>("event_update_person").post(true)
                            finish()
                        }
                    }
                )

        }
    }

    /**
     * Observes avatar strings on "event_notify_face" for as long as this activity lives. Each
     * string becomes mDetailBean.Avatar and the header row's avatar, marked isBase64Image, and
     * only row 0 is redrawn.
     */
    private fun addFaceListener() {
        LiveEventBus.get("event_notify_face", String::class.java)
            .observe(this){
                binderTitle?.refreshByte()
                mDetailBean.Avatar = it
                val bean: AddPeronTitleBean = mItems[0] as AddPeronTitleBean
                bean.avatar = it
                bean.isBase64Image = true
                findViewById<RecyclerView>(R.id.recycleViewBase).adapter?.notifyItemChanged(0)
            }
    }

    override fun initData() {
        //清空职位和车系信息
        MemoryManager.getInstance().setPosts(ArrayList())
        MemoryManager.getInstance().carBrands = ArrayList<BaseInfo>()

        if(intent.getSerializableExtra("model") != null){
            mDetailBean = intent.getSerializableExtra("model") as PersonDetailInfo
            // isHaveFace follows whether the stored record already has an avatar.
            mDetailBean.isHaveFace = !TextUtils.isEmpty(mDetailBean.Avatar)
            //赋值品牌
            if(mDetailBean.LsStaffServicecarHistory != null && mDetailBean.LsStaffServicecarHistory.size > 0){
                for(item in mDetailBean.LsStaffServicecarHistory){
                    // The shared car-brand list is what request code 2 later reads back into
                    // LsStaffServicecarHistory.
                    MemoryManager.getInstance().carBrands.add(AddPeronUtils.carToBaseInfo(item) )
                }

            }

        }
        val titleBean = AddPeronTitleBean("基本信息",true)
        titleBean.avatar = mDetailBean.Avatar
        mItems.add(titleBean)
        mItems.addAll(AddPeronUtils.getBaseData(mDetailBean))
        mItems.add(AddPeronTitleBean("任职信息",false))
        mItems.addAll(AddPeronUtils.getWorkData(mDetailBean))
        val addPersonMsgBinder = AddPersonMsgBinder(mActivity,mDetailBean)
        binderTitle = AddPersonTitleBinder(mActivity,mDetailBean)
        // Items are matched to binders by class, so header rows and message rows render
        // differently; both binders are registered before the adapter is attached.
        adapter.register(AddPeronTitleBean::class.java,binderTitle!!)
        adapter.register(AddPersonMsgBean::class.java,addPersonMsgBinder)
        adapter.items = mItems
        findViewById<RecyclerView>(R.id.recycleViewBase).adapter = adapter
    }

     /**
      * Clears every row whose title contains "岗位名称", together with SYSJOB_ID and SYSJOB_ID_DESC on
      * mDetailBean. The whole list is then redrawn because the row positions are not tracked.
      */
     fun resetPostByPostType() {
         for(item in mItems){
             if(item is AddPersonMsgBean){
                 val bean:AddPersonMsgBean = item
                 if(bean.title.contains("岗位名称")){
                     bean.desc = ""
                     mDetailBean.SYSJOB_ID = ""
                     mDetailBean.SYSJOB_ID_DESC = ""
                 }
             }
         }
         findViewById<RecyclerView>(R.id.recycleViewBase).adapter?.notifyDataSetChanged()
     }

    //回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results that carry data are handled; a cancelled child screen leaves the
        // form unchanged.
        if(resultCode == Activity.RESULT_OK && data != null){
            when(requestCode){
                // Request 1 returns text in the "CONTENT" extra. The text goes to the first row
                // whose title contains "备注" and to COMMENTS.
                1 -> {
                    val content = data.getStringExtra("CONTENT")
                    for(item in mItems){
                        if(item is AddPersonMsgBean){
                            val bean:AddPersonMsgBean = item
                            if(bean.title.contains("备注")){
                                bean.desc = content
                                mDetailBean.COMMENTS = content
                                findViewById<RecyclerView>(R.id.recycleViewBase).adapter?.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
                // Request 2 reads the car brands from MemoryManager.carBrands, not from the result
                // Intent. They are converted back to CarInfo, and a null or empty list becomes an
                // empty history, so clearing every brand also clears LsStaffServicecarHistory.
                2 -> {
                    if(MemoryManager.getInstance().carBrands != null && MemoryManager.getInstance().carBrands.size >0){
                        val carinfos = ArrayList<CarInfo>()
                        //车产品线的汇总,赋值给mDetailBean
                        for(item in MemoryManager.getInstance().carBrands){
                            carinfos.add(AddPeronUtils.baseInfoToCar(item))
                        }
                        mDetailBean.LsStaffServicecarHistory = carinfos
                    } else{
                        mDetailBean.LsStaffServicecarHistory = ArrayList<CarInfo>()
                    }

                    for(item in mItems){
                        if(item is AddPersonMsgBean){
                            val bean:AddPersonMsgBean = item
                            if(bean.title.contains("车系")){
                                // The row gets a reference to the same MemoryManager list, not a
                                // separate list.
                                bean.carBrands = MemoryManager.getInstance().carBrands
                                findViewById<RecyclerView>(R.id.recycleViewBase).adapter?.notifyDataSetChanged()
                                break
                            }
                        }
                    }

                }
            }
        }
    }



}
