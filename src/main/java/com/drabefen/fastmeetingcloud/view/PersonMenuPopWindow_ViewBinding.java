/*
 * Connects the person-menu popup's four views to its fields and click handlers, and can undo this.
 * The constructor finds each id in the inflated source, casts it into the popup's field, keeps its
 * own reference to the view and installs a debouncing click listener that forwards to the matching
 * handler. unbind() clears the popup's fields, detaches every listener and drops the references,
 * and may run only once.
 */
package com.drabefen.fastmeetingcloud.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class PersonMenuPopWindow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); it doubles as the already-unbound marker.
   */
  private PersonMenuPopWindow target;

  /**
   * These view references are kept separately so unbind() can still remove listeners after the
   * popup's own fields are cleared.
   */
  private View popwindowBackgroundView;

  private View buttonChangeInfoView;

  private View buttonCancelView;

  private View buttonCancellationRegisterView;

  public PersonMenuPopWindow_ViewBinding(final PersonMenuPopWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.popwindow_background, "field 'popBackground' and method 'onBackGroundClick'");
    // castView checks the view type, so a layout that changes this element away from
    // RelativeLayout fails at bind time.
    target.popBackground = Utils.castView(view, R.id.popwindow_background, "field 'popBackground'", RelativeLayout.class);
    popwindowBackgroundView = view;
    // The debouncing listener ignores further clicks until its posted reset has run on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onBackGroundClick takes no parameter, so the clicked view is not passed on, unlike the
        // three button handlers.
        target.onBackGroundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_change_info, "field 'changePersonInfo' and method 'onChangeInfoClick'");
    target.changePersonInfo = Utils.castView(view, R.id.button_change_info, "field 'changePersonInfo'", Button.class);
    buttonChangeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'personCancel' and method 'onCancelClick'");
    target.personCancel = Utils.castView(view, R.id.button_cancel, "field 'personCancel'", Button.class);
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancellation_register, "field 'cancellationRegister' and method 'onCancelRegisterClick'");
    target.cancellationRegister = Utils.castView(view, R.id.button_cancellation_register, "field 'cancellationRegister'", Button.class);
    buttonCancellationRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelRegisterClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is cleared on the next line, before the popup's fields
    // are reset.
    PersonMenuPopWindow target = this.target;
    // A second unbind() call fails here instead of dereferencing already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the popup from holding view references after unbinding.
    target.popBackground = null;
    target.changePersonInfo = null;
    target.personCancel = null;
    target.cancellationRegister = null;

    // Listeners are removed as well, so a tap on a still-attached view no longer reaches the
    // popup.
    popwindowBackgroundView.setOnClickListener(null);
    popwindowBackgroundView = null;
    buttonChangeInfoView.setOnClickListener(null);
    buttonChangeInfoView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
    buttonCancellationRegisterView.setOnClickListener(null);
    buttonCancellationRegisterView = null;
  }
}
