/*
 * Gives BindingActivity its back, username, password, forget-password and binding controls by
 * looking each id up under one root view, and later drops all five references. Construction must
 * follow setContentView, since the one-argument form searches the window's decor view. Unbind is
 * the matching single teardown call.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds BindingActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  public BindingActivity_ViewBinding(BindingActivity target) {
    // Uses the whole window's decor view as the search root, so it reaches the content layout and
    // any other views attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  public BindingActivity_ViewBinding(BindingActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_login_user_name, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_login_password, "field 'edtPassword'", EditText.class);
    target.btnForget = Utils.findRequiredViewAsType(source, R.id.btn_forget_password_account, "field 'btnForget'", Button.class);
    target.btnBinding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'btnBinding'", Button.class);
  }

  @Override
  public void unbind() {
    BindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding can never unbind twice.
    this.target = null;

    target.btnBack = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.btnForget = null;
    target.btnBinding = null;
  }
}
