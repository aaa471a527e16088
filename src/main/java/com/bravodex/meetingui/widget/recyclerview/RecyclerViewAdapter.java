/*
 * Base adapter that owns a list of items and hands each holder its position plus the item at that
 * position. clear and addAll change the list without notifying RecyclerView, so callers must call
 * a notify method afterwards.
 */
package com.bravodex.meetingui.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 持有数据列表的通用适配器；位置超出数据（如列表尾）时 getItem 返回 null
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {
    /**
     * Starts empty; subclasses can read or change it directly.
     */
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void clear() {
        data.clear();
    }

    /**
     * A null collection is ignored instead of throwing.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder<T> holder, int position) {
        holder.onBindViewHolder(position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
