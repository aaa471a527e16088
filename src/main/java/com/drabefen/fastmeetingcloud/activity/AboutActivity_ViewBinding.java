/*
 * Fills AboutActivity's about-panel and toolbar fields from a view tree and clears them again.
 * Build the binding after the content view is set, keep it, and call unbind once when the screen
 * is torn down.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.AboutLayout;
import com.drabefen.fastmeetingcloud.view.BackToolBar;

/**
 * Binds AboutActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its becoming null is what makes a second unbind
   * throw.
   */
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'aboutLayout'", AboutLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_about, "field 'toolBar'", BackToolBar.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutLayout = null;
    target.toolBar = null;
  }
}
