/*
 * Fills InstantConfFragment's refresh layout, its classic header and footer, the room RecyclerView
 * and an empty-state view from the given root view. unbind releases them again.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binds InstantConfFragment's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class InstantConfFragment_ViewBinding implements Unbinder {
  private InstantConfFragment target;

  /**
   * Assigns the fragment's fields directly, so they cannot be private. Each quoted string names
   * the field in the exception raised for a missing or mistyped view. emptyView is looked up as a
   * plain View, so any view type at that id fits.
   */
  public InstantConfFragment_ViewBinding(InstantConfFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sw_swipe, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.top_fractional_layout, "field 'headView'", ClassicsHeader.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.bottom_fractional_layout, "field 'footerView'", ClassicsFooter.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_room, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", View.class);
  }

  @Override
  public void unbind() {
    InstantConfFragment target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes the guard above fire on a repeat call. The field resets stop the
    // fragment from holding the old view tree.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.headView = null;
    target.footerView = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
