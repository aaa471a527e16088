/*
 * Attaches click listeners to the colour picker's close area and its eight colour views, without
 * assigning any fields on the picker. Every colour view forwards to onColorClick with the clicked
 * view, and that handler distinguishes them by id. unbind() detaches all nine listeners and drops
 * the references, and may run only once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class PopWindowColorSelect_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); a null value means the bindings are already cleared.
   */
  private PopWindowColorSelect target;

  /**
   * One reference per bound view (nine in all), kept only so unbind() can detach their listeners.
   */
  private View layoutCloseView;

  private View rbBlackView;

  private View rbGrayView;

  private View rbBlueView;

  private View rbBlue2View;

  private View rbGreenView;

  private View rbYellowView;

  private View rbOrangeView;

  private View rbRedView;

  public PopWindowColorSelect_ViewBinding(final PopWindowColorSelect target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, with this description in the error, if the layout lacks layout_close.
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onCloseClick'");
    layoutCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    // Each colour view forwards the clicked view p0, which onColorClick needs to read the id.
    view = Utils.findRequiredView(source, R.id.rb_black, "method 'onColorClick'");
    rbBlackView = view;
    // Debounced, so a quick second tap on any colour is ignored and the listener is not notified
    // twice by one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gray, "method 'onColorClick'");
    rbGrayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue, "method 'onColorClick'");
    rbBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue2, "method 'onColorClick'");
    rbBlue2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_green, "method 'onColorClick'");
    rbGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_yellow, "method 'onColorClick'");
    rbYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_orange, "method 'onColorClick'");
    rbOrangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red, "method 'onColorClick'");
    rbRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() call throws rather than touching views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed so taps after unbinding no longer reach the picker.
    layoutCloseView.setOnClickListener(null);
    layoutCloseView = null;
    rbBlackView.setOnClickListener(null);
    rbBlackView = null;
    rbGrayView.setOnClickListener(null);
    rbGrayView = null;
    rbBlueView.setOnClickListener(null);
    rbBlueView = null;
    rbBlue2View.setOnClickListener(null);
    rbBlue2View = null;
    rbGreenView.setOnClickListener(null);
    rbGreenView = null;
    rbYellowView.setOnClickListener(null);
    rbYellowView = null;
    rbOrangeView.setOnClickListener(null);
    rbOrangeView = null;
    rbRedView.setOnClickListener(null);
    rbRedView = null;
  }
}
