/*
 * Fills the contact row holder's name TextView from the inflated row and throws if tv_name is
 * missing or not a TextView. unbind nulls the field again, and a second unbind throws because
 * target is already cleared.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ContactViewUserAdapter$ContactViewUser_ViewBinding implements Unbinder {
  private ContactViewUserAdapter.ContactViewUser target;

  @UiThread
  public ContactViewUserAdapter$ContactViewUser_ViewBinding(ContactViewUserAdapter.ContactViewUser target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactViewUserAdapter.ContactViewUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
