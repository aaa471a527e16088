/*
 * Fills PrivateRoomListFragment's empty-state container, its refresh layout with classic header
 * and footer, and its RecyclerView from the given root view. unbind releases them again.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binds PrivateRoomListFragment's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class PrivateRoomListFragment_ViewBinding implements Unbinder {
  private PrivateRoomListFragment target;

  /**
   * Uses the same ids that RoomListFragment2 and ScheduleMeetingFragment look up by hand. The
   * fragment's fields are assigned directly, so they cannot be private. Each quoted string only
   * labels the field in the error for a missing or mistyped view.
   */
  public PrivateRoomListFragment_ViewBinding(PrivateRoomListFragment target, View source) {
    this.target = target;

    target.noMeetingContainer = Utils.findRequiredViewAsType(source, R.id.no_meeting_container, "field 'noMeetingContainer'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.class_header, "field 'classicsHeader'", ClassicsHeader.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.class_footer, "field 'classicsFooter'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    PrivateRoomListFragment target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard. The field resets drop the
    // fragment's references to the old views.
    this.target = null;

    target.noMeetingContainer = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.classicsHeader = null;
    target.classicsFooter = null;
  }
}
