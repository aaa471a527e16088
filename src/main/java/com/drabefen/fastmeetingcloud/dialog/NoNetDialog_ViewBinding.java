/*
 * Gives NoNetDialog its cancel and check-network buttons from the dialog's view tree and drops
 * them on unbind. The binding must be made after the dialog's content is set and unbound at most
 * once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds NoNetDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class NoNetDialog_ViewBinding implements Unbinder {
  private NoNetDialog target;

  public NoNetDialog_ViewBinding(NoNetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoNetDialog_ViewBinding(NoNetDialog target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The field name and the id differ, and the id is what the lookup uses and what the layout
    // must define.
    target.btnCheckNet = Utils.findRequiredViewAsType(source, R.id.btn_to_check, "field 'btnCheckNet'", Button.class);
  }

  @Override
  public void unbind() {
    NoNetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnCheckNet = null;
  }
}
