/*
 * Binds LoginSuccessActivity's back, binding and register buttons to its layout and clears them
 * again on unbind. All three lookups share one root view, which is the decor view unless a source
 * is passed in. The binding must be built after the layout is set and unbound once.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds LoginSuccessActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class LoginSuccessActivity_ViewBinding implements Unbinder {
  private LoginSuccessActivity target;

  public LoginSuccessActivity_ViewBinding(LoginSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSuccessActivity_ViewBinding(LoginSuccessActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    // BindingActivity's binding looks up the same id, so each activity's own layout must define
    // it.
    target.btnBinding = Utils.findRequiredViewAsType(source, R.id.btn_binding, "field 'btnBinding'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
  }

  @Override
  public void unbind() {
    LoginSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnBinding = null;
    target.btnRegister = null;
  }
}
