/*
 * Connects each of ContactInfoDialog's ten view fields to its view in the layout in one pass.
 * unbind later sets those same fields back to null so the dialog stops holding the views. Binding
 * happens once per instance, and unbinding once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds ContactInfoDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class ContactInfoDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as its once-only flag.
   */
  private ContactInfoDialog target;

  public ContactInfoDialog_ViewBinding(ContactInfoDialog target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must be the root that holds every id below. If a lookup fails, construction throws and
   * leaves the fields assigned before it already set.
   */
  public ContactInfoDialog_ViewBinding(ContactInfoDialog target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the lookup fails.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'emailTextView'", TextView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'rankTextView'", TextView.class);
    target.inputCompanyTextView = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'inputCompanyTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTextView'", TextView.class);
    // This is the only field bound as a Button; the others are TextViews, so changing a view's
    // type in the layout breaks the matching cast.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backButton'", Button.class);
    target.savePhoneBookTextView = Utils.findRequiredViewAsType(source, R.id.tv_save_phone_book, "field 'savePhoneBookTextView'", TextView.class);
    target.openPhoneMeetingTextView = Utils.findRequiredViewAsType(source, R.id.tv_open_phone_meeting, "field 'openPhoneMeetingTextView'", TextView.class);
    target.editTextView = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'editTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactInfoDialog target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind is rejected by the check
    // above.
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a newly bound field needs a
    // matching line.
    target.nameTextView = null;
    target.phoneTextView = null;
    target.emailTextView = null;
    target.rankTextView = null;
    target.inputCompanyTextView = null;
    target.addressTextView = null;
    target.backButton = null;
    target.savePhoneBookTextView = null;
    target.openPhoneMeetingTextView = null;
    target.editTextView = null;
  }
}
