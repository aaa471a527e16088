/*
 * Butter Knife binding that fills ContactDialog's six @BindView fields by view id from a given
 * root view, and clears them again in unbind.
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

public class ContactDialog_ViewBinding implements Unbinder {
  private ContactDialog target;

  public ContactDialog_ViewBinding(ContactDialog target) {
    // With no root given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ContactDialog_ViewBinding(ContactDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'searchBtn'", ImageView.class);
    target.ivContactBack = Utils.findRequiredViewAsType(source, R.id.iv_contact_cancel, "field 'ivContactBack'", ImageView.class);
    target.departmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'departmentName'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_subdepartment_member, "field 'recyclerView'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactDialog target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBtn = null;
    target.ivContactBack = null;
    target.departmentName = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.ivBack = null;
  }
}
