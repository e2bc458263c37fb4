/*
 * Draws module choices as pill-shaped labels, highlighting the one whose id matches the binder's
 * mSelectId. Changing the selection through setSelectId rebinds the whole list, so both the old
 * and the new choice restyle.
 */
package com.android.develop.ui.dynamic;

import android.content.Context;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.ModularInfo;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

public class ModularPublishBinder extends AppItemBinder<ModularInfo> {

    public int mSelectId;//选中的模块 id
    public ModularPublishBinder(Context context, int selectId) {
        mContext = context;
        mSelectId = selectId;
    }
    public void setSelectId(int id) {
        mSelectId = id;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onBindView(AppHolder holder, ModularInfo item) {
        TextView tvModular = holder.getView(R.id.tvModular);
        tvModular.setText(item.getModularName());
        // Each branch sets both text colour and background, so a recycled label never keeps
        // another row's look: white text on the themed shape when selected, gray text on the
        // outlined shape otherwise.
        if (mSelectId == item.getId()){
            tvModular.setTextColor(ZColor.byRes(R.color.white));
            tvModular.setBackgroundResource(R.drawable.shape_con14_app_theme_);
        }else {
            tvModular.setTextColor(ZColor.byRes(R.color.zGray6));
            tvModular.setBackgroundResource(R.drawable.shape_con14_grayc_stoke);
        }
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_modular_publish;
    }
}
