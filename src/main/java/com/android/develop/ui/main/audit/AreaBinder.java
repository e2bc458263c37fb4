/*
 * Binds one dealer row in the area list: the name, the code and, for some list types, a head
 * count. A tap routes to a screen chosen by the same type value passed to the constructor.
 */
package com.android.develop.ui.main.audit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.DealerInfo;
import com.android.develop.router.Router;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import java.util.List;

public class AreaBinder extends AppItemBinder<DealerInfo> {
    /**
     * Types 0 and 7 are the only values with a count and their own navigation; any other value
     * shows no count and opens the dealer form.
     */
    int mType;

    public AreaBinder(List<DealerInfo> list, Context context, int type) {
        mContext = context;
        // The list argument is not kept; rows come from the adapter's items.
        mType = type;
    }

    @Override
    protected void onBindView(final AppHolder holder, final DealerInfo item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvNo = (TextView) holder.getView(com.android.develop.R.id.tvNo);
        TextView tvCount = (TextView) holder.getView(R.id.tvCount);
        tvTitle.setText(item.DealerName);
        tvNo.setText(item.DealerCode);
        if (mType == 0 || mType == 7) {
            tvCount.setText(item.Number + "人");
        } else {
            tvCount.setText("");
        }
        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View view) {
                // Type 0 and the default branch pass DealerCode, type 7 passes DealerID, and the
                // dealer form is always opened with true.
                if (mType == 0) {
                    Router.goDealerCenter(mContext, item.DealerCode, item.DealerName);
                } else if (mType == 7) {
                    Router.goCollegeAreaCenter(mContext, item.DealerID, item.DealerName);
                } else {
                    Router.goDealerForm(mContext, item.DealerCode, true);
                }
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_area_center;
    }
}
