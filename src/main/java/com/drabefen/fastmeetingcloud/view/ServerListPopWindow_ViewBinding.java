/*
 * Wires ServerListPopWindow's list view and bottom view from the inflated root view and clears
 * them again on unbind. Both lookups use the required-view helpers, so a missing id or a view of
 * the wrong type fails at bind time instead of leaving a null field.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ServerListPopWindow_ViewBinding implements Unbinder {
  private ServerListPopWindow target;

  public ServerListPopWindow_ViewBinding(ServerListPopWindow target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when the view is missing or not a
    // ListView.
    target.serverAddressListView = Utils.findRequiredViewAsType(source, R.id.server_address_listview, "field 'serverAddressListView'", ListView.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'viewBottom'");
  }

  @Override
  public void unbind() {
    ServerListPopWindow target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverAddressListView = null;
    target.viewBottom = null;
  }
}
