/*
 * Wires GuideActivity's indicator container, red indicator dot and guide pager to their views, and
 * nulls them when unbound. The activity must have its layout set before the binding is built, and
 * unbind may run only once.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;

/**
 * Binds GuideActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    // Requested as plain View, so any widget type is accepted here and only a missing id can make
    // this lookup fail.
    target.redPointView = Utils.findRequiredViewAsType(source, R.id.view_point_red, "field 'redPointView'", View.class);
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.view_pager_guide, "field 'vpGuide'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGroup = null;
    target.redPointView = null;
    // After this the activity's guide fields are null, so code that runs on them later would hit a
    // NullPointerException.
    target.vpGuide = null;
  }
}
