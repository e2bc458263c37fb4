/*
 * Binds an estimate question that can nest sub-questions. A non-fill-in question with
 * SubQuestionTitle entries gets its own list, drawn by a new EstimateInnerBinder built with
 * outerLayer false. A type-4 question gets a fill-in box that writes to ANSWER. Any other question
 * with options gets an option list whose taps change isSelect. Unlike EstimateBinder, this binder
 * picks the divider from its constructor flag, not from the item.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.bean.EstimateOptionInfo;
import com.android.develop.bean.EstimateQuestInfo;
import com.android.develop.ui.widget.ControlScrollLayoutManager;
import com.android.ford.R;
import com.android.zjctools.base.AppItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 作业
 */
public class EstimateInnerBinder extends AppItemBinder<EstimateQuestInfo> {

    Context mContext;
    /**
     * When true, every row this binder draws uses the outer divider. Nested binders are created
     * with false, so sub-questions always use the inner divider.
     */
    boolean mOuterLayer;

    public EstimateInnerBinder(Context context, boolean outerLayer) {
        this.mContext = context;
        mOuterLayer = outerLayer;
    }

    @Override
    protected int loadItemLayoutId() {
        return com.android.develop.R.layout.item_upline_estimate;
    }


    @Override
    protected void onBindView(AppHolder holder, EstimateQuestInfo item) {
        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
        View viewLineInner = (View) holder.getView(com.android.develop.R.id.viewInnerLine);
        View viewLineOuter = (View) holder.getView(com.android.develop.R.id.viewOuterLine);
        EditText inputAnswer = (EditText) holder.getView(com.android.develop.R.id.inputAnswer);
        TextView tvQuestAnswer = (TextView) holder.getView(com.android.develop.R.id.tvQuestAnswer);
        RelativeLayout rlQuestAnswer = (RelativeLayout) holder.getView(com.android.develop.R.id.rvQuestAnswer);
        LinearLayout lvOption = (LinearLayout) holder.getView(com.android.develop.R.id.lvOption);

        // Both areas start hidden, and at most one branch below reveals an area. This keeps a
        // recycled row from showing the previous question's answer area.
        rlQuestAnswer.setVisibility(View.GONE);
        lvOption.setVisibility(View.GONE);
        tvTitle.setText(item.Sort + "、" + item.QuestionTitle);

        if (mOuterLayer) {
            viewLineOuter.setVisibility(View.VISIBLE);
            viewLineInner.setVisibility(View.GONE);
        } else {
            viewLineOuter.setVisibility(View.GONE);
            viewLineInner.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = holder.getView(R.id.recycleView);
        recyclerView.setLayoutManager(new ControlScrollLayoutManager(mContext, recyclerView));

        //如果是有子标题
        if (item.QuestionType != 4 && item.SubQuestionTitle != null && item.SubQuestionTitle.size() > 0) {
            lvOption.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // Each bind builds a fresh adapter and binder, so the nesting goes as deep as the
            // SubQuestionTitle data does.
            EstimateInnerBinder binder = new EstimateInnerBinder(mContext, false);
            adapter.setItems(item.SubQuestionTitle);
            adapter.register(EstimateQuestInfo.class, binder);
            recyclerView.setAdapter(adapter);
        } else if (item.QuestionType == 4) {
            //如果是填空题
            tvQuestAnswer.setText(item.Sort + "、" + item.QuestionTitle);
            rlQuestAnswer.setVisibility(View.VISIBLE);
            // Restores touch focusability, which the option-tap listener below may have removed on
            // an earlier bind of this recycled view.
            inputAnswer.setFocusableInTouchMode(true);
            addEditTextListener(inputAnswer, item);
        } else if (item.OptionList != null && item.OptionList.size() > 0) {
            lvOption.setVisibility(View.VISIBLE);
            MultiTypeAdapter optionAdapter = new MultiTypeAdapter();
            EstimateOptionBinder optionBinder = new EstimateOptionBinder(mContext, item.QuestionType);
            optionAdapter.setItems(item.OptionList);
            optionBinder.setOnItemClickListener((type, item1, position) -> {
                // Unlike EstimateBinder, focus is not requested back here. The box stays
                // non-focusable until this view is bound as a fill-in question again.
                inputAnswer.setFocusable(false);
                //单选、判断题需要重置其他答案，多选题切换选中状态
                if (item.QuestionType == 1 || item.QuestionType == 3 || (item.QuestionType == 5 && !item1.isSelect)) {
                    for (int i = 0; i < item.OptionList.size(); i++) {
                        item.OptionList.get(i).isSelect = false;
                    }
                    item1.isSelect = true;
                    optionAdapter.notifyDataSetChanged();
                } else if (item.QuestionType == 2) {
                    item1.isSelect = !item1.isSelect;
                    optionAdapter.notifyDataSetChanged();
                }
            });
            optionAdapter.register(EstimateOptionInfo.class, optionBinder);
            recyclerView.setAdapter(optionAdapter);
        }


    }

    /**
     * Loads the stored answer, showing empty for null, and detaches the watcher left by the view's
     * previous item before calling setText. The new watcher is kept in the view tag and is
     * attached only while the box has focus, so typing updates only this item's ANSWER.
     */
    private void addEditTextListener(EditText inputAnswer, EstimateQuestInfo info) {
        Object oldWatcher = inputAnswer.getTag(com.android.develop.R.id.inputAnswer);
        if (oldWatcher instanceof TextWatcher) {
            inputAnswer.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if (info.ANSWER != null) {
            inputAnswer.setText(info.ANSWER);
        } else {
            inputAnswer.setText("");
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic text changes on an unfocused box are not stored, so the setText
                // above cannot overwrite the answer.
                if (inputAnswer.hasFocus()) {
                    info.ANSWER = s.toString();
                }
            }
        };
        inputAnswer.setTag(com.android.develop.R.id.inputAnswer, textWatcher);
        // The focus listener fires only on a change, so a box that is already focused needs the
        // watcher attached here.
        if (inputAnswer.hasFocus()) {
            inputAnswer.addTextChangedListener(textWatcher);
        }
        // Replaces the previous item's focus listener, so later focus changes add or remove only
        // this item's watcher.
        inputAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputAnswer.addTextChangedListener(textWatcher);
                } else {
                    inputAnswer.removeTextChangedListener(textWatcher);
                }
            }
        });
    }

}
