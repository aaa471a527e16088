/*
 * Links the five view fields of a department row holder to views looked up by id under the given
 * root view, and clears them again in unbind. The constructor uses ButterKnife's required-view
 * helper, which fails when an id is absent or the view has another type. The quoted field name is
 * the label used in that failure message. unbind may be called only once per binding.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ContactAdapter$ViewHolderAboutDepartment_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolderAboutDepartment target;

  @UiThread
  public ContactAdapter$ViewHolderAboutDepartment_ViewBinding(
      ContactAdapter.ViewHolderAboutDepartment target, View source) {
    this.target = target;

    target.contactsDepartmentName = Utils.findRequiredViewAsType(source, R.id.contacts_department_name, "field 'contactsDepartmentName'", TextView.class);
    target.itemDepartment = Utils.findRequiredViewAsType(source, R.id.item_department_ll, "field 'itemDepartment'", LinearLayout.class);
    target.addGroupView = Utils.findRequiredViewAsType(source, R.id.cb_add_group, "field 'addGroupView'", CheckBox.class);
    target.departmentNumber = Utils.findRequiredViewAsType(source, R.id.tv_department_number, "field 'departmentNumber'", TextView.class);
    target.tvDivide = Utils.findRequiredViewAsType(source, R.id.tv_divide, "field 'tvDivide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolderAboutDepartment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is nulled before the fields are cleared, so a second unbind reaches the
    // null check above and throws instead of silently succeeding.
    this.target = null;

    target.contactsDepartmentName = null;
    target.itemDepartment = null;
    target.addGroupView = null;
    target.departmentNumber = null;
    target.tvDivide = null;
  }
}
