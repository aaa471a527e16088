/*
 * Binds InputPasswordDialog's password field, two buttons and title to the views with those ids
 * under a root view, and clears those four fields on unbind().
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class InputPasswordDialog_ViewBinding implements Unbinder {
  private InputPasswordDialog target;

  public InputPasswordDialog_ViewBinding(InputPasswordDialog target) {
    // This form searches the dialog window's decor view, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public InputPasswordDialog_ViewBinding(InputPasswordDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all four views.
    target.edtTxtPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_room_password, "field 'edtTxtPassword'", EditText.class);
    target.banCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'banCancel'", Button.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InputPasswordDialog target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtTxtPassword = null;
    target.banCancel = null;
    target.btnOK = null;
    target.tvTitle = null;
  }
}
