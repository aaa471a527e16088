/*
 * Adapter for the people chosen for an invitation, keyed by user id so that each person appears at
 * most once. addItem appends a person and removeItem deletes the matching entry. Each notifies
 * only the affected position instead of redrawing the whole list. Rows are plain TextViews built
 * in code that show the display name.
 */
package com.bravodex.meetingui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewAdapter;
import com.bravodex.meetingui.widget.recyclerview.RecyclerViewHolder;
import com.drabefen.manager.beans.CompanyUserInfo;

/**
 * 邀请时已选人员的横向名单
 */
public class ContactSelectedAdapter extends RecyclerViewAdapter<CompanyUserInfo> {

    public void addItem(CompanyUserInfo item) {
        // A duplicate user id is ignored even when it arrives as a different CompanyUserInfo
        // object.
        if (indexOf(item) >= 0) {
            return;
        }
        data.add(item);
        // Items are always appended, so the inserted position is the last index.
        notifyItemInserted(data.size() - 1);
    }

    public void removeItem(CompanyUserInfo item) {
        int index = indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan that compares getUserId values; returns -1 when the user is absent.
     */
    private int indexOf(CompanyUserInfo item) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUserId() == item.getUserId()) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerViewHolder<CompanyUserInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Padding of 8 dp on all sides, converted to pixels for the current screen density.
        int padding = Utils.dp2px(parent.getContext(), 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#3290F6"));
        // Each chip's width wraps the name and its height fills the list.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerViewHolder<CompanyUserInfo>(textView) {
            @Override
            protected void onBindViewHolder(int position, CompanyUserInfo item) {
                ((TextView) itemView).setText(item.getDisplayName());
            }
        };
    }
}
