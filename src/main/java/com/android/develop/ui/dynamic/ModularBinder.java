/*
 * Draws a list of modules as selectable labels, highlighting the one whose id equals mSelectId.
 * The selection is held by the binder rather than the items, so setSelectId has to rebind the
 * whole list to move the highlight.
 */
package com.android.develop.ui.dynamic;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.ModularInfo;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

public class ModularBinder extends AppItemBinder<ModularInfo> {

    public int mSelectId;//选中的模块 id

    public ModularBinder(Context context, int selectId) {
        mContext = context;
        mSelectId = selectId;
    }

    /**
     * Calls notifyDataSetChanged on the owning adapter so every row is rebound against the new id;
     * this requires the binder to already be attached to an adapter.
     */
    public void setSelectId(int id) {
        mSelectId = id;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onBindView(AppHolder holder, ModularInfo item) {
        TextView tvModular = holder.getView(R.id.tvModular);
        View viewLine = holder.getView(com.android.ford.R.id.viewLine);

        tvModular.setText(item.getModularName());
        TextPaint paint = tvModular.getPaint();
        // Both branches set size, weight, line visibility and colour, so a recycled row never
        // keeps another row's highlight. Selected is 15sp bold with the line shown; the rest are
        // 14sp regular with it gone.
        if (mSelectId == item.getId()) {
            tvModular.setTextSize(15f);
            paint.setFakeBoldText(true);
            viewLine.setVisibility(View.VISIBLE);
            tvModular.setTextColor(ZColor.byRes(R.color.gray3));
        } else {
            tvModular.setTextSize(14f);
            paint.setFakeBoldText(false);
            viewLine.setVisibility(View.GONE);
            tvModular.setTextColor(ZColor.byRes(R.color.zGray6));
        }
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_modular;
    }
}
