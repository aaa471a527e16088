/*
 * Binds the four views of a meeting-room list row into the view holder's fields and clears them
 * again. The constructor looks up each id in source and throws if a view is missing or has another
 * type. unbind may run once; a second call throws because target is already null.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class CloudMeetingRoomAdapter$CloudMeetingRoomViewHolder_ViewBinding implements Unbinder {
  private CloudMeetingRoomAdapter.CloudMeetingRoomViewHolder target;

  @UiThread
  public CloudMeetingRoomAdapter$CloudMeetingRoomViewHolder_ViewBinding(CloudMeetingRoomAdapter.CloudMeetingRoomViewHolder target,
      View source) {
    this.target = target;

    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvOnlineNumber = Utils.findRequiredViewAsType(source, R.id.tv_online_number, "field 'tvOnlineNumber'", TextView.class);
    target.tvMeetingNumber = Utils.findRequiredViewAsType(source, R.id.tv_meeting_number, "field 'tvMeetingNumber'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMeetingRoomAdapter.CloudMeetingRoomViewHolder target = this.target;
    // target doubles as the bound flag: it is nulled before the fields are cleared, so any later
    // unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomName = null;
    target.tvOnlineNumber = null;
    target.tvMeetingNumber = null;
    target.ivInfo = null;
  }
}
