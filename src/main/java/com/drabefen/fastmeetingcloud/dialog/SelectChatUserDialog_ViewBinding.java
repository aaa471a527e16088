/*
 * Gives SelectChatUserDialog its back icon, title, search bar, attendee list and toolbar row by
 * looking up five ids under one root view, and clears them all on unbind. The search bar must be
 * the app's own SearchView class rather than the platform one, and the list must be a ListView.
 * Build it after the dialog's content is set and unbind it only once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.search.SearchView;

/**
 * Binds SelectChatUserDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class SelectChatUserDialog_ViewBinding implements Unbinder {
  private SelectChatUserDialog target;

  public SelectChatUserDialog_ViewBinding(SelectChatUserDialog target) {
    // The decor view is the dialog window's top view, so every view in the content is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public SelectChatUserDialog_ViewBinding(SelectChatUserDialog target, View source) {
    this.target = target;

    target.backImageview = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageview'", ImageView.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.attenderListview = Utils.findRequiredViewAsType(source, R.id.attender_listview, "field 'attenderListview'", ListView.class);
    target.toolbarLinearlayout = Utils.findRequiredViewAsType(source, R.id.toolbar_linearlayout, "field 'toolbarLinearlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectChatUserDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check catches a repeat call.
    this.target = null;

    target.backImageview = null;
    target.titleTextview = null;
    target.searchView = null;
    target.attenderListview = null;
    target.toolbarLinearlayout = null;
  }
}
