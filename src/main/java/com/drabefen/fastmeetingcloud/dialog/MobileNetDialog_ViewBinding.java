/*
 * Binds MobileNetDialog's don't-show-again checkbox and its continue and exit texts to the dialog
 * content, clearing them on unbind. The lookups share one root and stop at the first missing or
 * mistyped view, leaving the remaining fields unassigned. Build it after setContentView and unbind
 * it once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds MobileNetDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class MobileNetDialog_ViewBinding implements Unbinder {
  private MobileNetDialog target;

  public MobileNetDialog_ViewBinding(MobileNetDialog target) {
    // The decor view covers the whole dialog window, including the content set on it.
    this(target, target.getWindow().getDecorView());
  }

  public MobileNetDialog_ViewBinding(MobileNetDialog target, View source) {
    this.target = target;

    target.noTipCheckBox = Utils.findRequiredViewAsType(source, R.id.no_tip_check_box, "field 'noTipCheckBox'", CheckBox.class);
    target.continueTextView = Utils.findRequiredViewAsType(source, R.id.continue_textview, "field 'continueTextView'", TextView.class);
    target.exitTextView = Utils.findRequiredViewAsType(source, R.id.exit_textview, "field 'exitTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MobileNetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, any further unbind throws instead of clearing again.
    this.target = null;

    target.noTipCheckBox = null;
    target.continueTextView = null;
    target.exitTextView = null;
  }
}
