/*
 * Shows groups from the adapter's own list, inflating item_group rows and routing row and delete
 * taps, with their position, to one listener that may be set or replaced at any time.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravodex.clientcommon.beans.GroupDto;
import com.drabefen.fastmeetingcloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表：点行打开群组菜单，点“删除”删除群组，都交给 OnGroupClickLister。
 */
public class GroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Constructor and updateData copy elements into this list, so later changes to a caller's list
     * show only after updateData is called again.
     */
    private final List<GroupDto.GroupInfo> groupInfos = new ArrayList<>();
    private OnGroupClickLister onGroupClickLister;

    public GroupAdapter(Context context, List<GroupDto.GroupInfo> groupInfos) {
        this.context = context;
        this.groupInfos.addAll(groupInfos);
    }

    /**
     * 换成给定列表的内容并刷新
     */
    public void updateData(List<GroupDto.GroupInfo> groupInfos) {
        // Replaces rather than appends: with 5 groups, updateData with 3 leaves 3 rows.
        this.groupInfos.clear();
        this.groupInfos.addAll(groupInfos);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickLister onGroupClickLister) {
        this.onGroupClickLister = onGroupClickLister;
    }

    @Override
    public int getCount() {
        return groupInfos.size();
    }

    @Override
    public GroupDto.GroupInfo getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the groups' own ids, not positions.
        return groupInfos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        }
        // A recycled row keeps its old views, so the name and both click listeners are set again
        // on every call to match the current position.
        TextView nameView = convertView.findViewById(R.id.tv_group_name);
        nameView.setText(getItem(position).getName());
        convertView.setOnClickListener(v -> {
            // The listener field is read at click time, so one set after the rows were built still
            // gets clicks; with none set, taps do nothing.
            if (onGroupClickLister != null) {
                onGroupClickLister.onGroupViewClick(v, position);
            }
        });
        convertView.findViewById(R.id.tv_group_delete).setOnClickListener(v -> {
            if (onGroupClickLister != null) {
                onGroupClickLister.onDeleteClick(v, position);
            }
        });
        return convertView;
    }

    public interface OnGroupClickLister {
        void onGroupViewClick(View view, int position);

        void onDeleteClick(View view, int position);
    }
}
