/*
 * Serves prebuilt page views from the caller's list. instantiateItem adds the view at that
 * position to the container and returns the view itself as the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 会议室列表的分页：每页一个现成的列表 View，标题与页一一对应，没有标题的页显示空标题。
 * 页列表由调用方持有，增删页后调用 notifyDataSetChanged。
 */
public class RoomListViewPagerAdapter extends PagerAdapter {

    private final List<View> views;
    private final List<String> titles;

    public RoomListViewPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        // After notifyDataSetChanged the pager asks where each page went: a view still in the list
        // gets its new index, and a removed one gets POSITION_NONE so the pager destroys it.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 views and 2 titles, page 2 gets "".
        return position < titles.size() ? titles.get(position) : "";
    }
}
