/*
 * Connects LocalContactsDialog's contact list, its pull-to-refresh wrapper, the search bar and the
 * back button to the dialog layout, and clears them on unbind. The list and refresh types come
 * from the androidx RecyclerView and SwipeRefreshLayout libraries, so the layout must declare
 * those classes or subclasses at these ids. Create it after the content is set and unbind it once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.search.SearchView;

/**
 * Binds LocalContactsDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class LocalContactsDialog_ViewBinding implements Unbinder {
  private LocalContactsDialog target;

  public LocalContactsDialog_ViewBinding(LocalContactsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocalContactsDialog_ViewBinding(LocalContactsDialog target, View source) {
    this.target = target;

    target.localMemberView = Utils.findRequiredViewAsType(source, R.id.local_member_view, "field 'localMemberView'", RecyclerView.class);
    // The generic swipeRefreshLayout id is searched only under this dialog's root, so the same id
    // in other layouts does not interfere.
    target.contactsListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'contactsListRefreshLayout'", SwipeRefreshLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backButton'", Button.class);
  }

  @Override
  public void unbind() {
    LocalContactsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localMemberView = null;
    target.contactsListRefreshLayout = null;
    target.searchView = null;
    target.backButton = null;
  }
}
