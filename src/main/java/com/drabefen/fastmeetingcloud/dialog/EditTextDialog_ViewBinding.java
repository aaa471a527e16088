/*
 * Gives EditTextDialog its clearable input field and its left and right buttons by id lookup in
 * the dialog window, and nulls all three on unbind. Construction needs the dialog's layout in
 * place, and unbind is valid only once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.EditTextClear;

/**
 * Binds EditTextDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class EditTextDialog_ViewBinding implements Unbinder {
  private EditTextDialog target;

  public EditTextDialog_ViewBinding(EditTextDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
    this.target = target;

    // The view at this id must be the custom EditTextClear class or a subclass, so a plain
    // EditText there fails the type check.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", EditTextClear.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'leftButton'", Button.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", Button.class);
  }

  @Override
  public void unbind() {
    EditTextDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.leftButton = null;
    target.rightButton = null;
  }
}
