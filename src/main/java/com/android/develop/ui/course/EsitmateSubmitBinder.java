/*
 * Binds the submit row of the estimate form. A tap on the commit button goes to the item listener
 * with type 0 and the row's String item, while the rest of the row does not respond.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.base.NoDoubleClick;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

public class EsitmateSubmitBinder extends AppItemBinder<String> {

    public EsitmateSubmitBinder(Context context) {
        super(context);
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_esimate_commit;
    }

    @Override
    protected void onBindView(AppHolder holder, String item) {
        TextView tvCommit = (TextView) holder.getView(R.id.tvCommit);
        tvCommit.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
                }
            }
        });

        // Removes any click listener on the whole row, which leaves the commit button as the only
        // tap target.
        holder.itemView.setOnClickListener(null);
    }

}
