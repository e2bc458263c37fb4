package com.android.develop.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 懒加载页面适配器：只有当前页进入resume状态，其余页停在started
 */
public class AppLazyFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> mFragments;
    List<String> mTitles;

    public AppLazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragments = list;
        this.mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles.get(position) != null) {
            return mTitles.get(position);
        } else {
            return "";
        }
    }
}
