/*
 * Returns the very Fragment instances it was given, never new ones; page count and order come
 * straight from the array.
 */
package com.drabefen.fastmeetingcloud.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 固定几页 Fragment 的 ViewPager 适配器，页序即数组顺序。
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public FragmentTabAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
        // Only the visible page is resumed; other created pages stay at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside the array throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
