/*
 * Binds LoadingDialog's spinner image and message text to the dialog's layout and releases them on
 * unbind. Build it after the dialog content is set, since calling unbind a second time throws
 * IllegalStateException.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds LoadingDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    // If this lookup throws, loadingImageView is already set but the binding object never reaches
    // the caller.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'loadingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingImageView = null;
    // After this, the dialog's loading views stay null until a new binding is made.
    target.loadingTextView = null;
  }
}
