/*
 * Binds the catalogue rows of an online course and enforces the order in which they may be opened.
 * Type 0 is a lesson, type 1 is a questionnaire, and any other type is treated as the final item.
 * Taps are checked against the whole mInfos list: lessons must be taken in order, and the
 * questionnaire and exam need every lesson learned. The exam also needs the questionnaire
 * completed. Taps that pass reach mOnItemClickListener with action 0. Positions from the adapter
 * are used directly as indexes into mInfos, so that list must match the adapter's items.
 */
package com.android.develop.ui.course;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.OnLineLessonInfo;
import com.android.zjctools.base.AppItemBinder;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZToast;

import java.util.ArrayList;

public class OnLineLessonBinder extends AppItemBinder<OnLineLessonInfo> {
    /**
     * Shared by all rows and set only while a type-1 row is bound, so it holds the IsCompleted of
     * the last questionnaire row bound; it stays true if none has been bound.
     */
    boolean mIsCompleteQuestionnaire = true;

    Context mContext;
    ArrayList<OnLineLessonInfo> mInfos;
    private int mType;

    public OnLineLessonBinder(Context mContext, ArrayList<OnLineLessonInfo> mInfos) {
        this.mContext = mContext;
        this.mInfos = mInfos;
    }

    /**
     * The shown code reads mType only when picking the lesson icon.
     */
    public void setLessonType(int type) {
        this.mType = type;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_catalogue;
    }

    @Override
    protected void onBindView(AppHolder holder, OnLineLessonInfo item) {
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        TextView tvTitle = holder.getView(com.android.ford.R.id.tvTitle);
        TextView tvStatus = holder.getView(com.android.ford.R.id.tvStatus);

        // The status view is reset to visible, with no background and grey text, so styling from a
        // recycled row does not carry over.
        tvStatus.setVisibility(View.VISIBLE);
        tvTitle.setText(item.CatalogName != null ? item.CatalogName : "");
        tvStatus.setBackgroundResource(0);
        tvStatus.setTextColor(ZColor.byRes(R.color.zGray9));
        if (item.type == 0) {
            if (mType == 0) {
                ivIcon.setImageResource(R.drawable.icon_video);
            } else {
                ivIcon.setImageResource(R.drawable.icon_video);
            }

            // A lesson counts as finished only when it is both learned and completed; anything
            // else shows "not studied".
            if (item.IsLearned && item.CompletionStatus) {
                if (item.IsLastLearned) {
                    // The "last studied here" highlight needs a next row that is also a lesson.
                    // For example, with 5 rows, row 2 is highlighted if row 3 has type 0; row 4,
                    // the last row, shows "finished" instead.
                    if (holder.getAdapterPosition() != mInfos.size() - 1 && (mInfos.size() - 1 > holder.getAdapterPosition() && mInfos.get(holder.getAdapterPosition() + 1).type == 0)) {
                        tvStatus.setText("上次学到这里");
                        tvStatus.setTextColor(ZColor.byRes(R.color.app_theme_color));
                        tvStatus.setBackgroundResource(R.drawable.shape_conr2_gray_e5);
                    } else {
                        tvStatus.setText("已学完");
                    }

                } else {
                    tvStatus.setText("已学完");
                }

            } else {
                tvStatus.setText("未学习");
            }
        } else if (item.type == 1) {
            if (item.IsCompleted) {
                mIsCompleteQuestionnaire = true;
            } else {
                mIsCompleteQuestionnaire = false;
            }
            tvStatus.setText(item.content);
            ivIcon.setImageResource(R.drawable.ic_estimate);
        } else {
            tvStatus.setText(item.content);
            ivIcon.setImageResource(R.drawable.ic_go_estimate);
        }

        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                 if (item.type == 0) {
                    int position = getLastUnLearnIndex();
                    // getLastUnLearnIndex gives the first unlearned lesson. A lesson after it is
                    // blocked; that lesson itself and earlier rows are allowed. For example, if
                    // index 1 is unlearned, tapping row 3 shows the "study in order" toast. Row 0
                    // is never blocked.
                    if (position != -1&&holder.getAdapterPosition()!=0) {
                        if (position < holder.getAdapterPosition()) {
                            ZToast.create().showNormal("请按照课程顺学习");
                            return;
                        }
                    }
                } else if (item.type == 1) {
                    if (mIsCompleteQuestionnaire) {
                        ZToast.create().showNormal("问卷已填写");
                        return;
                    }

                    if (!isLearnAll()) {
                        ZToast.create().showNormal("您还有未学习的课时");
                        return;
                    }

                } else if (item.type == 2) {

                    if (!isLearnAll()) {
                        ZToast.create().showNormal("您还有未学习的课时");
                        return;
                    }

                    // Checked after the lessons check, so with lessons left the user sees the
                    // unlearned-lessons toast first.
                    if (!mIsCompleteQuestionnaire) {
                        ZToast.create().showNormal("请先填写问卷");
                        return;
                    }
                }

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(0, item, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Despite its name, returns the lowest index of a type-0 entry with IsLearned false, or -1 if
     * none exists or the list is empty.
     */
    private int getLastUnLearnIndex() {
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).type == 0) {
                if (!mInfos.get(i).IsLearned) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True when no type-0 entry is unlearned; an empty list or one with no lessons gives true.
     */
    private boolean isLearnAll() {
        boolean is = true;
        for (int i = 0; i < mInfos.size(); i++) {
            if (mInfos.get(i).type == 0) {
                if (!mInfos.get(i).IsLearned) {
                    is = false;
                    break;
                }
            }
        }
        return is;
    }
}
