/*
 * Base row holder. Subclasses fill their item view in onBindViewHolder, which the adapter calls
 * with the position and that position's item, possibly null.
 */
package com.bravodex.meetingui.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项，由 RecyclerViewAdapter 把位置与数据交给 onBindViewHolder
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBindViewHolder(int position, T item);
}
