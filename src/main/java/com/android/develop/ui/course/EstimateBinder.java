/*
 * Binds one estimate question. It draws a numbered title, an inner or outer divider chosen by
 * item.isOuter, and an extra outer title for type 5. Below that it shows either a fill-in box
 * (type 4) or a nested option list. Answers are kept on the EstimateQuestInfo objects themselves:
 * option taps flip isSelect on the question's OptionList, and typed text is written to item.ANSWER
 * by a focus-gated TextWatcher. Collecting answers therefore means reading those objects back.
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
public class EstimateBinder extends AppItemBinder<EstimateQuestInfo> {

    Context mContext;
    boolean mOuterLayer;

    public EstimateBinder(Context context, boolean outerLayer) {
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
        TextView outerTitle = (TextView) holder.getView(com.android.develop.R.id.outerTitle);
        View viewLineInner = (View) holder.getView(com.android.develop.R.id.viewInnerLine);
        View viewLineOuter = (View) holder.getView(com.android.develop.R.id.viewOuterLine);
        EditText inputAnswer = (EditText) holder.getView(com.android.develop.R.id.inputAnswer);
        TextView tvQuestAnswer = (TextView) holder.getView(com.android.develop.R.id.tvQuestAnswer);
        RelativeLayout rlQuestAnswer = (RelativeLayout) holder.getView(com.android.develop.R.id.rvQuestAnswer);
        LinearLayout lvOption = (LinearLayout) holder.getView(com.android.develop.R.id.lvOption);

        // Both answer areas start hidden so a recycled row does not keep the previous question's
        // area. At most one of the branches below reveals an area, and a non-fill-in question with
        // no options shows neither.
        rlQuestAnswer.setVisibility(View.GONE);
        lvOption.setVisibility(View.GONE);
        // For example, Sort 3 and title "X" give "3、X".
        tvTitle.setText(item.Sort + "、" + item.QuestionTitle);

        if (item.isOuter) {
            viewLineOuter.setVisibility(View.VISIBLE);
            viewLineInner.setVisibility(View.GONE);
        } else {
            viewLineOuter.setVisibility(View.GONE);
            viewLineInner.setVisibility(View.VISIBLE);
        }

        //外套标题
        if (item.outerTitle != null && item.QuestionType == 5) {
            outerTitle.setVisibility(View.VISIBLE);
            outerTitle.setText(item.outerTitle);
        }else {
            outerTitle.setVisibility(View.GONE);
        }


        RecyclerView recyclerView = holder.getView(R.id.recycleView);
        // A new layout manager is set on every bind, replacing the one the recycled view held.
        recyclerView.setLayoutManager(new ControlScrollLayoutManager(mContext,recyclerView));

        //如果是填空题
        if (item.QuestionType == 4) {
            tvQuestAnswer.setText(item.Sort + "、" + item.QuestionTitle);
            rlQuestAnswer.setVisibility(View.VISIBLE);
            addEditTextListener(inputAnswer, item);
        } else if (item.OptionList != null && item.OptionList.size() > 0) {
            lvOption.setVisibility(View.VISIBLE);
            MultiTypeAdapter optionAdapter = new MultiTypeAdapter();
            EstimateOptionBinder optionBinder = new EstimateOptionBinder(mContext, item.QuestionType);
            optionAdapter.setItems(item.OptionList);
            // The lambda captures this question and optionAdapter, so taps change only this
            // question's options and redraw only its list.
            optionBinder.setOnItemClickListener((type, item1, position) -> {
                // setFocusable(false) drops any focus the answer box holds, which lets its focus
                // listener detach the watcher. The box is then made focusable again and asked to
                // take focus.
                inputAnswer.setFocusable(false);
                inputAnswer.setFocusableInTouchMode(true);
                inputAnswer.requestFocus();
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
            // The binder is registered before the adapter is attached, so the first layout can
            // already resolve EstimateOptionInfo rows.
            optionAdapter.register(EstimateOptionInfo.class, optionBinder);
            recyclerView.setAdapter(optionAdapter);
        }
    }

    /**
     * Loads the stored answer (null shows empty) and writes edits back to info.ANSWER. The previous
     * item's watcher is removed before the setText here, so it never overwrites another answer.
     */
    private void addEditTextListener(EditText inputAnswer, EstimateQuestInfo info) {
        // The watcher is stored in the view's tag under the inputAnswer id, so the next bind of
        // this recycled view can find it and detach it.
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
                // Only edits made while the box has focus are stored. A programmatic setText on an
                // unfocused box leaves ANSWER alone.
                if (inputAnswer.hasFocus()) {
                    info.ANSWER = s.toString();
                }
            }
        };
        inputAnswer.setTag(com.android.develop.R.id.inputAnswer, textWatcher);
        // Attaches the watcher at once if the box already has focus, because the focus listener
        // below fires only when focus changes.
        if (inputAnswer.hasFocus()) {
            inputAnswer.addTextChangedListener(textWatcher);
        }
        // Replaces the focus listener from any earlier bind, so only the current item's watcher is
        // added or removed as focus moves.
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
