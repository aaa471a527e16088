/*
 * Connects BindingSuccessActivity's confirm button and tip text to the views in its layout, then
 * releases them on unbind. Create it after the layout is inflated and call unbind exactly once,
 * because a repeat call throws IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds BindingSuccessActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class BindingSuccessActivity_ViewBinding implements Unbinder {
  private BindingSuccessActivity target;

  public BindingSuccessActivity_ViewBinding(BindingSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingSuccessActivity_ViewBinding(BindingSuccessActivity target, View source) {
    this.target = target;

    target.btnIKnow = Utils.findRequiredViewAsType(source, R.id.btn_i_know, "field 'btnIKnow'", Button.class);
    // The tip must be a TextView or a subclass of it, and any other widget at this id fails the
    // type check.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_success_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    BindingSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnIKnow = null;
    target.tvTip = null;
  }
}
