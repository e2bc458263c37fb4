/*
 * List-item binder that shows string options as pill-shaped text buttons with one highlighted
 * selection. The highlighted row is the one whose adapter position equals mSelectPos. setSelect
 * moves the highlight by rebinding the whole adapter. Clicks are taken from the text view instead
 * of the row and passed to the inherited item-click listener.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;

public class WindowOptionBinder extends AppItemBinder<String> {
    /**
     * A value matching no row, for example -1, highlights nothing.
     */
    public int mSelectPos;

    public void setSelect(int p){
        mSelectPos = p;
        // A full refresh rebinds both the old and the new selected rows so their styles swap.
        getAdapter().notifyDataSetChanged();
    }

    public WindowOptionBinder(Context context, int pos) {
        super(context);
        mSelectPos = pos;
    }

    @Override
    protected void onBindView(AppHolder holder, final String item) {
        final TextView view = (TextView) holder.getView(R.id.contentTv);
        view.setText(item);
        // Both branches set the background and the color, so a recycled view never keeps the
        // previous row's style.
        if(holder.getAdapterPosition() == mSelectPos){
            view.setBackgroundResource(R.drawable.shape_con18_app_theme);
            view.setTextColor(ZColor.byRes(R.color.white));
        }else {
            view.setBackgroundResource(R.drawable.shape_con18_stoke_garyc);
            view.setTextColor(ZColor.byRes(R.color.zGray6));
        }
        // 禁止item本身的逻辑
        holder.itemView.setOnClickListener(null);
        // 设置我们自己的逻辑
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not bind time, so it matches the row's
                    // current place. It is passed as both the first and third argument.
                    mOnItemClickListener.onClick(holder.getAdapterPosition(),item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_window_option;
    }


}
