/*
 * Links the three view fields of the contact list's header holder to views found by id under its
 * root view, and nulls them in unbind. A missing id or a wrong view class fails inside the
 * constructor. unbind is allowed once; a repeat call throws because the stored target is already
 * null.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ContactAdapter$ViewHolerHead_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolerHead target;

  @UiThread
  public ContactAdapter$ViewHolerHead_ViewBinding(ContactAdapter.ViewHolerHead target,
      View source) {
    this.target = target;

    target.llMyCollection = Utils.findRequiredViewAsType(source, R.id.my_collection_ll, "field 'llMyCollection'", LinearLayout.class);
    target.llMyGroup = Utils.findRequiredViewAsType(source, R.id.my_group_ll, "field 'llMyGroup'", LinearLayout.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolerHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyCollection = null;
    target.llMyGroup = null;
    target.tvLine = null;
  }
}
