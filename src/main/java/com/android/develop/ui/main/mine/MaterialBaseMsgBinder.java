/*
 * Binds one title/value row of a profile detail list. The value area depends on the bean: a nested
 * RecyclerView of past jobs when isHistoryWork has a non-empty list, or else a text view holding
 * newline-joined brands, newline-joined posts or the plain content, with "—" for missing values.
 * When isSelf(true) was called and a current user with a Dealer exists, a few titles show an arrow
 * and pass clicks to the inherited item click listener.
 */
package com.android.develop.ui.main.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.MaterialBaseMsgBean;
import com.android.develop.bean.WorkInfo;
import com.android.develop.common.SPManager;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class MaterialBaseMsgBinder extends AppItemBinder<MaterialBaseMsgBean> {
    
    /**
     * Must be set through isSelf before the list binds; only then can the editable rows show an
     * arrow and take clicks.
     */
    boolean mIsSelf=false;

    public void isSelf(boolean isSelf){
        mIsSelf=isSelf;
    }

    @Override
    protected void onBindView(AppHolder holder, MaterialBaseMsgBean data) {
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        RecyclerView recycleViewWorks = (RecyclerView) holder.getView(R.id.recycleViewWorks);
        tvTitle.setText(data.title);
        ImageView ivRightArrow = (ImageView) holder.getView(com.android.develop.R.id.ivRightArrow);
        // The arrow is hidden first on every bind, so a recycled row that held an editable title
        // does not keep it.
        ivRightArrow.setVisibility(View.GONE);
        // This needs self mode plus a current user with a non-null Dealer. The title check then
        // matches the English-name title by substring and the other four titles exactly.
        if (mIsSelf && SPManager.getInstance().getCurrUser() != null && SPManager.getInstance().getCurrUser().Dealer != null) {
            if (data.title.contains("英文名") || data.title.equals("出生日期") || data.title.equals("手机号") || data.title.equals("邮箱") || data.title.equals("银行卡")) {
                ivRightArrow.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports action code 2 with the bound bean and the holder's position at
                        // click time, not at bind time.
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onClick(2, data, holder.getAdapterPosition());
                    }
                });
            }
        }
        // A fresh adapter is built on each bind. The nested WorkInfoBinder gets the same list so
        // it can tell which work row is last.
        if (data.isHistoryWork && data.historyWorks != null && data.historyWorks.size() > 0) {
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            WorkInfoBinder binder = new WorkInfoBinder(data.historyWorks);

            adapter.setItems(data.historyWorks);
            adapter.register(WorkInfo.class, binder);
            recycleViewWorks.setAdapter(adapter);
            recycleViewWorks.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            recycleViewWorks.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            if (data.isHistoryBrand) {
                // Entries are joined with newlines and no trailing one, so ["A", "B"] becomes
                // "A\nB"; a null or empty list shows the "—" placeholder.
                String str = "";
                if (data.historyBrand != null && data.historyBrand.size() != 0) {
                    for (int i = 0; i < data.historyBrand.size(); i++) {
                        if (i == data.historyBrand.size() - 1) {
                            str += data.historyBrand.get(i);
                        } else {
                            str += data.historyBrand.get(i) + "\n";
                        }
                    }
                    tvContent.setText(str);
                } else {
                    tvContent.setText("—");
                }
            } else if (data.isPost) {
                String str = "";
                if (data.posts != null && data.posts.size() != 0) {
                    for (int i = 0; i < data.posts.size(); i++) {
                        if (i == data.posts.size() - 1) {
                            str += data.posts.get(i);
                        } else {
                            str += data.posts.get(i) + "\n";
                        }
                    }
                    tvContent.setText(str);
                } else {
                    tvContent.setText("—");
                }
            } else {
                // TextUtils.isEmpty treats null and "" alike, so both fall back to "—".
                if (!TextUtils.isEmpty(data.content)) {
                    tvContent.setText(data.content);
                } else {
                    tvContent.setText("—");
                }
            }
        }

    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_base_material_msg;
    }
}
