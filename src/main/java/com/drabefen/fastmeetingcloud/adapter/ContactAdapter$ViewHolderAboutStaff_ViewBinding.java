/*
 * Links the six view fields of a staff row holder to views found by id under the row's root view,
 * and releases them in unbind. Each lookup goes through ButterKnife's required-view helper, which
 * checks both that the id exists and that the view has the declared class. A layout that lacks one
 * of these ids fails when the holder is built, not later when the row is bound. The holder must
 * not touch these fields after unbind, since each is then null.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ContactAdapter$ViewHolderAboutStaff_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolderAboutStaff target;

  @UiThread
  public ContactAdapter$ViewHolderAboutStaff_ViewBinding(ContactAdapter.ViewHolderAboutStaff target,
      View source) {
    this.target = target;

    // Order does not matter here: every lookup is independent and searches only beneath the source
    // view.
    target.contactsStaffName = Utils.findRequiredViewAsType(source, R.id.contacts_staff_name, "field 'contactsStaffName'", TextView.class);
    target.contactsStaffStatus = Utils.findRequiredViewAsType(source, R.id.contacts_staff_status, "field 'contactsStaffStatus'", TextView.class);
    target.contactsMycollectionIcon = Utils.findRequiredViewAsType(source, R.id.contacts_my_collection_iv, "field 'contactsMycollectionIcon'", ImageView.class);
    target.itemStaff = Utils.findRequiredViewAsType(source, R.id.item_staff_ll, "field 'itemStaff'", LinearLayout.class);
    target.addUserView = Utils.findRequiredViewAsType(source, R.id.cb_add_user, "field 'addUserView'", CheckBox.class);
    target.tvDivide = Utils.findRequiredViewAsType(source, R.id.tv_divide, "field 'tvDivide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolderAboutStaff target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any repeated unbind throw at the null check above.
    this.target = null;

    target.contactsStaffName = null;
    target.contactsStaffStatus = null;
    target.contactsMycollectionIcon = null;
    target.itemStaff = null;
    target.addUserView = null;
    target.tvDivide = null;
  }
}
