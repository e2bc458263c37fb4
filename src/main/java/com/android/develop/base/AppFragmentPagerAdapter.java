/*
 * Pairs each fragment page with the title at the same index in titles, and returns "" when that
 * entry is null. titles must be at least as long as the fragment list.
 */
package com.android.develop.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.zjctools.adapter.ZFragmentPagerAdapter;

import java.util.List;

public class AppFragmentPagerAdapter extends ZFragmentPagerAdapter {

    List<String> mTitles;

    public AppFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm, list);
        this.mTitles = titles;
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
