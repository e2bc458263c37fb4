/*
 * Adds no behaviour of its own: the constructor hands the fragment manager, page fragments and
 * titles straight to AppFragmentPagerAdapter, so every paging rule comes from that parent class.
 */
package com.android.develop.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 懒加载页面适配器：只有当前页进入resume状态，其余页停在started（AppFragmentPagerAdapter already does this）
 */
public class AppLazyFragmentPagerAdapter extends AppFragmentPagerAdapter {

    public AppLazyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm, list, titles);
    }
}
