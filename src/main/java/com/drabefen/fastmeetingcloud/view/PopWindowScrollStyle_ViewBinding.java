/*
 * Attaches debouncing click listeners to the style popup's scroll button, fix button and close
 * area, each forwarding to the matching handler. No fields on the popup are assigned. unbind()
 * detaches the three listeners and drops the references, and may run only once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class PopWindowScrollStyle_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); null marks the bindings as cleared.
   */
  private PopWindowScrollStyle target;

  private View buttonScrollView;

  private View buttonFixView;

  private View layoutCloseView;

  public PopWindowScrollStyle_ViewBinding(final PopWindowScrollStyle target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming onScrollClick in the error, if button_scroll is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.button_scroll, "method 'onScrollClick'");
    buttonScrollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_fix, "method 'onFixClick'");
    buttonFixView = view;
    // Debounced, so a rapid double tap does not report the fixed style twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFixClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onCloseClick'");
    layoutCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners stops later taps from reaching the popup.
    buttonScrollView.setOnClickListener(null);
    buttonScrollView = null;
    buttonFixView.setOnClickListener(null);
    buttonFixView = null;
    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
  }
}
