// Stands in for XTabLayout (com.androidkun.xtablayout): a row of equal-width tabs, one per page of an androidx
// ViewPager, titled by the adapter's page titles or showing a custom view; it follows the pager and a tap selects
// the tab's page. The selected tab is drawn in a darker colour with a line under it.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = 0xff333333;
    private static final int NORMAL_COLOR = 0xff999999;

    private final List<Tab> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private OnTabSelectedListener mListener;
    private int mSelected = -1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to LinearLayout; the library's XTabLayout reads its tab colours and
     * indicator from them, while here the colours are fixed.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        mTabs.clear();
        mSelected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            mTabs.add(tab);
            addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Each call adds a listener and never removes one; the mViewPager check keeps listeners on
        // a pager replaced later from changing the tabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mViewPager == viewPager) select(position);
            }
        });
        if (count > 0) select(viewPager.getCurrentItem());
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    private void select(int position) {
        if (position < 0 || position >= mTabs.size()) return;
        int old = mSelected;
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) mTabs.get(i).mView.setSelected(i == position);
        invalidate();
        if (mListener == null) return;
        if (old == position) {
            mListener.onTabReselected(mTabs.get(position));
            return;
        }
        if (old >= 0) mListener.onTabUnselected(mTabs.get(old));
        mListener.onTabSelected(mTabs.get(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected < 0 || mSelected >= getChildCount()) return;
        View tab = getChildAt(mSelected);
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
    }

    public class Tab {
        private final int mPosition;
        private final FrameLayout mView;
        private final TextView mText;
        private View mCustomView;

        Tab(int position, CharSequence title) {
            mPosition = position;
            mView = new FrameLayout(getContext());
            mText = new TextView(getContext());
            mText.setText(title);
            mText.setGravity(Gravity.CENTER);
            mText.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{SELECTED_COLOR, NORMAL_COLOR}));
            mView.addView(mText, new FrameLayout.LayoutParams(-1, -1));
            mView.setOnClickListener(v -> {
                if (mViewPager != null && mViewPager.getCurrentItem() != mPosition) {
                    mViewPager.setCurrentItem(mPosition);
                } else {
                    select(mPosition);
                }
            });
        }

        public int getPosition() {
            return mPosition;
        }

        public View getCustomView() {
            return mCustomView;
        }

        /**
         * Returns nothing, while the library's Tab.setCustomView returns the tab so calls can be
         * chained.
         */
        public void setCustomView(View view) {
            mCustomView = view;
            mView.removeAllViews();
            if (view == null) {
                mView.addView(mText, new FrameLayout.LayoutParams(-1, -1));
            } else {
                // The custom view keeps the size its layout gave it, centred in the tab.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                FrameLayout.LayoutParams params = lp instanceof MarginLayoutParams
                        ? new FrameLayout.LayoutParams((MarginLayoutParams) lp)
                        : lp != null ? new FrameLayout.LayoutParams(lp) : new FrameLayout.LayoutParams(-2, -2);
                params.gravity = Gravity.CENTER;
                mView.addView(view, params);
            }
            mView.setSelected(mPosition == mSelected);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
