/*
 * Wires a RoomListListViewAdapter.ViewHolder to its row: the constructor assigns five view fields
 * from views found under source, and unbind sets the same fields and then the stored target back
 * to null.
 */
package com.drabefen.fastmeetingcloud.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds the holder's views from the item view. findRequiredViewAsType throws if an id is missing
 * or has another type.
 */
public class RoomListListViewAdapter$ViewHolder_ViewBinding<T extends RoomListListViewAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  protected T target;

  @UiThread
  public RoomListListViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvOnlineNumber = Utils.findRequiredViewAsType(source, R.id.tv_online_number, "field 'tvOnlineNumber'", TextView.class);
    target.tvMyRole = Utils.findRequiredViewAsType(source, R.id.tv_my_role, "field 'tvMyRole'", TextView.class);
    target.tvMeetingNumber = Utils.findRequiredViewAsType(source, R.id.tv_meeting_number, "field 'tvMeetingNumber'", TextView.class);
    // Bound as a Button, so the layout's view for this id must be a Button or a subclass of it.
    target.ibRoomInfo = Utils.findRequiredViewAsType(source, R.id.ib_room_info, "field 'ibRoomInfo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the holder's references to the row's views.
    target.tvRoomName = null;
    target.tvOnlineNumber = null;
    target.tvMyRole = null;
    target.tvMeetingNumber = null;
    target.ibRoomInfo = null;

    this.target = null;
  }
}
