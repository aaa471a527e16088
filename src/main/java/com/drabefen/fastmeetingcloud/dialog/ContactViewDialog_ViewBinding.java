/*
 * Connects a ContactViewDialog's view fields to the views in its layout with Butter Knife, and
 * later releases them. The constructor looks up each field's view by id under a root view and
 * assigns it straight into the dialog's fields, so the dialog can use those fields only after this
 * binding is built. unbind() clears all eleven fields and may run only once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ContactViewDialog_ViewBinding implements Unbinder {
  private ContactViewDialog target;

  /**
   * Uses the dialog window's decor view as the search root, so the dialog's content must already
   * be set when this runs.
   */
  public ContactViewDialog_ViewBinding(ContactViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactViewDialog_ViewBinding(ContactViewDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_contact, "field 'recyclerView'",
        RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.image_emptyview, "field 'emptyImageView'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_show_empty, "field 'emptyTextView'", TextView.class);
    target.backImageview = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageview'", ImageView.class);
    target.closeImageview = Utils.findRequiredViewAsType(source, R.id.close_imageview, "field 'closeImageview'", ImageView.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.header_title_tv, "field 'titleTextview'", TextView.class);
    target.llUserData = Utils.findRequiredViewAsType(source, R.id.ll_userdata, "field 'llUserData'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_remind_tag, "field 'tvTag'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactViewDialog target = this.target;
    // A second unbind() fails here rather than doing nothing. target is cleared before the fields,
    // so the binding no longer holds the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImageView = null;
    target.emptyTextView = null;
    target.backImageview = null;
    target.closeImageview = null;
    target.titleTextview = null;
    target.llUserData = null;
    target.tvTag = null;
    target.tvLimit = null;
  }
}
