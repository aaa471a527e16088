/*
 * Backs a ListView of rooms the user created, from the adapter's own copy of the room list. Each
 * row shows the room name, the room id formatted as a meeting number, and a menu of edit, share
 * and delete that is visible only on the row at menuOpenPosition. Tapping "more" toggles that
 * row's menu and redraws the list; tapping a menu item closes the menu and then reports the row
 * position to OnRoomItemClickListener. setMenuOpenPosition is the single place that changes the
 * open row, and it tells OnMenuStateChangeListener only when the state moves between no menu and
 * some menu.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.OnMenuStateChangeListener;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * “我创建的”会议室列表。每行的“更多”展开编辑、分享、删除菜单，同一时间只展开一行；
 * 菜单展开或收起时通过 OnMenuStateChangeListener 告知（展开时为 true）。
 */
public class RoomListCreateItemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A copy: the constructor and updateData add the given rooms here, so later changes to the
     * caller's list are not seen.
     */
    private final List<MeetingRoomInfo> meetingRoomInfos = new ArrayList<>();
    private OnMenuStateChangeListener menuStateChangeListener;
    private OnRoomItemClickListener roomItemClickListener;
    /**
     * 展开菜单的行，-1 表示没有
     */
    private int menuOpenPosition = -1;

    public RoomListCreateItemAdapter(Context context, List<MeetingRoomInfo> meetingRoomInfos) {
        this.context = context;
        this.meetingRoomInfos.addAll(meetingRoomInfos);
    }

    /**
     * 换成给定列表的内容并收起菜单；调用方负责 notifyDataSetChanged
     */
    public void updateData(List<MeetingRoomInfo> meetingRoomInfos) {
        this.meetingRoomInfos.clear();
        this.meetingRoomInfos.addAll(meetingRoomInfos);
        // The same positions may now hold other rooms, so any open menu is closed; this fires the
        // state listener with false if a menu was open.
        setMenuOpenPosition(-1);
    }

    public void setMenuStateChangeListener(OnMenuStateChangeListener menuStateChangeListener) {
        this.menuStateChangeListener = menuStateChangeListener;
    }

    public void setRoomItemClickListener(OnRoomItemClickListener roomItemClickListener) {
        this.roomItemClickListener = roomItemClickListener;
    }

    @Override
    public int getCount() {
        return meetingRoomInfos.size();
    }

    @Override
    public MeetingRoomInfo getItem(int position) {
        return meetingRoomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow a room when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_create, parent, false);
        }
        MeetingRoomInfo roomInfo = meetingRoomInfos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_room_name)).setText(roomInfo.getRoomName());
        ((TextView) convertView.findViewById(R.id.tv_meeting_number)).setText(
                String.format(context.getString(R.string.hst_list_meeting_number), roomInfo.getRoomId() + ""));
        // A recycled view keeps the last row's menu visibility, so it is set on every call.
        convertView.findViewById(R.id.ll_menu).setVisibility(position == menuOpenPosition ? View.VISIBLE : View.GONE);
        // All listeners are set again on each getView so they capture this row's position rather
        // than the one the recycled view last showed.
        convertView.findViewById(R.id.tv_more).setOnClickListener(v -> {
            // Tapping "more" on the open row closes it, and on another row moves the menu there;
            // going from row 2 to row 5 leaves a menu open, so the state listener is not called.
            setMenuOpenPosition(menuOpenPosition == position ? -1 : position);
            // Redraws every row so the row that was open hides its menu.
            notifyDataSetChanged();
        });
        convertView.findViewById(R.id.tv_edit).setOnClickListener(v -> onMenuClick(v, position));
        convertView.findViewById(R.id.tv_share).setOnClickListener(v -> onMenuClick(v, position));
        convertView.findViewById(R.id.tv_delete).setOnClickListener(v -> onMenuClick(v, position));
        return convertView;
    }

    private void onMenuClick(View view, int position) {
        // The menu closes before dispatch, even when no listener is set.
        setMenuOpenPosition(-1);
        notifyDataSetChanged();
        if (roomItemClickListener == null) {
            return;
        }
        // All three items share this handler and the view id picks the callback; any other id is
        // ignored.
        int id = view.getId();
        if (id == R.id.tv_edit) {
            roomItemClickListener.onEditeClick(position);
        } else if (id == R.id.tv_share) {
            roomItemClickListener.onShareClick(position);
        } else if (id == R.id.tv_delete) {
            roomItemClickListener.onDeleteClick(position);
        }
    }

    private void setMenuOpenPosition(int position) {
        // True only when moving between -1 and a row: -1 to 3 is true, 3 to 5 is false, 3 to -1 is
        // true, -1 to -1 is false.
        boolean changed = (menuOpenPosition == -1) != (position == -1);
        menuOpenPosition = position;
        if (changed && menuStateChangeListener != null) {
            // Passes true when a menu has just opened and false when the open menu has closed.
            menuStateChangeListener.onStateChange(position != -1);
        }
    }

    public interface OnRoomItemClickListener {
        void onDeleteClick(int position);

        void onEditeClick(int position);

        void onShareClick(int position);
    }
}
