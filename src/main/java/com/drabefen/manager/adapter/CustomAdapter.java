/*
 * A BaseAdapter over a list. Count, items and ids come from the held list, while row views come
 * from the LayoutView set through setLayoutView, unless a subclass overrides getView.
 */
package com.drabefen.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：持有数据列表，行视图由子类的 getView 或设置的 LayoutView 生成
 */
public class CustomAdapter<T> extends BaseAdapter {

    /**
     * 生成行视图
     */
    public interface LayoutView {
        <T> View setView(int position, View contentView, ViewGroup parent);
    }

    private List<T> adapterData;

    private LayoutView layoutView;

    public CustomAdapter(List<T> list) {
        // A null list is replaced by an empty one, so getCount returns 0. A given list is stored
        // as is, so later outside changes to it show after the next notify.
        adapterData = list != null ? list : new ArrayList<T>();
    }

    public void setLayoutView(LayoutView layoutView) {
        this.layoutView = layoutView;
    }

    public List<T> getAdapterData() {
        return adapterData;
    }

    public void updateData(List<T> list) {
        // Replaces the data without notifying. Call notifyDataSetChanged, or use
        // updateDataAndNotifyDataChanged, to refresh the view.
        adapterData = list != null ? list : new ArrayList<T>();
    }

    public void updateDataAndNotifyDataChanged(List<T> list) {
        updateData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    @Override
    public T getItem(int position) {
        return adapterData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // setLayoutView must be called before rows are drawn, unless a subclass overrides this
        // method.
        return layoutView.setView(position, convertView, parent);
    }
}
