/*
 * Binds PrivateUpdateDialog's title, description and later and now buttons to the dialog layout
 * and clears them on unbind. It uses the same four ids as PublicUpdateDialog's binding, so any
 * layout used by either dialog must define all of them with matching types. Build it after the
 * content is set and unbind it once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds PrivateUpdateDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class PrivateUpdateDialog_ViewBinding implements Unbinder {
  private PrivateUpdateDialog target;

  public PrivateUpdateDialog_ViewBinding(PrivateUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivateUpdateDialog_ViewBinding(PrivateUpdateDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnUpdateLater = Utils.findRequiredViewAsType(source, R.id.btn_update_later, "field 'btnUpdateLater'", Button.class);
    // If this final lookup fails, the other three fields are already assigned even though
    // construction throws.
    target.btnUpdateNow = Utils.findRequiredViewAsType(source, R.id.btn_update_now, "field 'btnUpdateNow'", Button.class);
  }

  @Override
  public void unbind() {
    PrivateUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnUpdateLater = null;
    target.btnUpdateNow = null;
  }
}
