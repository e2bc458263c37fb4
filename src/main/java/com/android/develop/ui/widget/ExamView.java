/*
 * Builds a practice-entry panel in code: a centered title and a start button, hidden until
 * setVisible is called with a live material. setVisible sizes the panel, fills in the title and
 * rebinds the button. Clicking the button hides the panel again and passes the item's course, file
 * and class ids to ExaminationUtils.getExamStatus.
 */
package com.android.develop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.bean.LiveMaterial;
import com.android.develop.utils.ExaminationUtils;
import com.android.zjctools.utils.ZColor;

/**
 * 直播间的在线练习入口：显示试卷名与"开始练习"按钮，点击后按直播试卷进入考试
 */
public class ExamView extends LinearLayout {

    private final TextView mTitleTv;
    private final TextView mStartTv;

    public ExamView(Context context) {
        this(context, null);
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ZColor.byRes(R.color.white));
        setVisibility(GONE);
        // 16dp converted to pixels. At density 3 this is 48px, so the button gets 96px of side
        // padding and 24px top and bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(ZColor.byRes(R.color.gray3));
        mTitleTv.setTextSize(16);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(pad, pad, pad, pad);
        addView(mTitleTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStartTv = new TextView(context);
        mStartTv.setText("开始练习");
        mStartTv.setTextColor(ZColor.byRes(R.color.white));
        mStartTv.setBackgroundColor(ZColor.byRes(R.color.app_theme_color));
        mStartTv.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        addView(mStartTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 以给定高度显示练习入口
     */
    public void setVisible(int height, LiveMaterial item) {
        // The height is applied only when the view already has layout params and the height is
        // positive; otherwise the current height is kept.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0) {
            params.height = height;
            setLayoutParams(params);
        }
        mTitleTv.setText(item.getTitle() != null && !item.getTitle().isEmpty() ? item.getTitle() : item.getName());
        // The listener is replaced on every call, so a click always uses the item from the latest
        // call.
        mStartTv.setOnClickListener(v -> {
            setVisibility(GONE);
            ExaminationUtils.getExamStatus(getContext(), 2, item.getCourseId(), item.getFileid(), item.getClassId());
        });
        setVisibility(VISIBLE);
    }
}
