/*
 * Lists meeting users by nickname in a ListView from the adapter's own filtered copy. setUsers
 * rebuilds that copy from the given list, leaving out the local user when excludeLocalUser is set;
 * it runs both at construction and in updateDataAndNotifyDataChanged.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.ixrodor.meeting.entities.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表，每行显示昵称。
 */
public class UserListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filtered copy of the given users, emptied and refilled by setUsers.
     */
    private final List<BaseUser> users = new ArrayList<>();
    /**
     * 为 true 时不列出本人（不能选自己）
     */
    private final boolean excludeLocalUser;

    public UserListAdapter(Context context, List<BaseUser> users, boolean excludeLocalUser) {
        this.context = context;
        this.excludeLocalUser = excludeLocalUser;
        setUsers(users);
    }

    public void updateDataAndNotifyDataChanged(List<BaseUser> users) {
        setUsers(users);
        notifyDataSetChanged();
    }

    private void setUsers(List<BaseUser> list) {
        users.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list == null) {
            return;
        }
        for (BaseUser user : list) {
            // A user is dropped only when exclusion is on and isLocalUser is true; with exclusion
            // off, every user is kept.
            if (!(excludeLocalUser && user.isLocalUser())) {
                users.add(user);
            }
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public BaseUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the user's id, not the row position, so an id stays with its user when the
        // order changes.
        return users.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled view; the name is set on every call either
            // way.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getNickName());
        return convertView;
    }
}
