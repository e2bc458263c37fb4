/*
 * Binds one survey question with a nested list of options that acts as a single choice. Each bind
 * builds a new MultiTypeAdapter and QuestOptionBinder over item.options. Tapping an option clears
 * isSelect on every option of that question, marks the tapped one, and redraws the inner list. The
 * choice is kept in the option objects themselves, so it survives rebinding.
 */
package com.android.develop.ui.course;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.QuestInfo;
import com.android.develop.bean.QuestOptionInfo;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class QuestBinder extends AppItemBinder<QuestInfo> {
    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_quest;
    }

    @Override
    protected void onBindView(AppHolder holder, QuestInfo item) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        tvTitle.setText(item.title);

        //添加问题项
        RecyclerView recyclerView = holder.getView(R.id.recycleViewItems);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        QuestOptionBinder questOptionBinder = new QuestOptionBinder(item.options);
        questOptionBinder.setOnItemClickListener(new OnItemClickListener<QuestOptionInfo>() {
            @Override
            public void onClick(int action, QuestOptionInfo innerItem, int pos) {
                // Clearing before setting keeps at most one option selected per question.
                setUnSelect(item);
                innerItem.isSelect = true;
                adapter.notifyDataSetChanged();
            }
        });
        adapter.register(QuestOptionInfo.class, questOptionBinder);
        adapter.setItems(item.options);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns early for null or empty options; otherwise sets isSelect false on each option.
     */
    public void setUnSelect(QuestInfo item) {
        if (item.options == null || item.options.size() <= 0) {
            return;
        }
        for (int i = 0; i < item.options.size(); i++) {
            item.options.get(i).isSelect = false;
        }
    }
}
