/*
 * Declares a dealer item binder that keeps the given list and context and uses the area-center row
 * layout, the same layout AreaBinder inflates.
 */
package com.android.develop.ui.main.audit;

import android.content.Context;

import com.android.develop.R;
import com.android.develop.bean.DealerInfo;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class CheckPictureBinder extends AppItemBinder<DealerInfo> {
    List<DealerInfo> mInfos;

    public CheckPictureBinder(List<DealerInfo> list, Context context) {
        mInfos = list;
        mContext = context;
    }

    @Override
    protected void onBindView(final AppHolder holder, final DealerInfo item) {

    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_area_center;
    }
}
