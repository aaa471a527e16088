/*
 * Fills LoadingActivity's loading image, progress text and cancel text fields from the layout and
 * clears them again on unbind.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds LoadingActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // With no explicit root, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'progressTextView'", TextView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // Unbinding is one-shot: target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.loadingImageView = null;
    target.progressTextView = null;
    target.cancelTextView = null;
  }
}
