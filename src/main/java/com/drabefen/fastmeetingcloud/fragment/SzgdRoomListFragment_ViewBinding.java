/*
 * Butter Knife binding for the room list fragment: the constructor finds the search view, tab
 * layout and custom view pager inside the given source view and assigns them to the fragment's
 * fields, and unbind sets those same fields back to null and drops the target.
 */
package com.drabefen.fastmeetingcloud.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.fastmeetingcloud.view.search.SearchView;

public class SzgdRoomListFragment_ViewBinding<T extends SzgdRoomListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SzgdRoomListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name in that error.
    target.roomSearchView = Utils.findRequiredViewAsType(source, R.id.sv_room_search, "field 'roomSearchView'", SearchView.class);
    target.tlRoomTitle = Utils.findRequiredViewAsType(source, R.id.tl_room_title, "field 'tlRoomTitle'", TabLayout.class);
    target.vpRoomList = Utils.findRequiredViewAsType(source, R.id.vp_room_list, "field 'vpRoomList'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomSearchView = null;
    target.tlRoomTitle = null;
    target.vpRoomList = null;

    this.target = null;
  }
}
