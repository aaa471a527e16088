/*
 * Binds LoadingDialogCompact's image, message and cancel views by id under a root view. Clicks on
 * the cancel view go to onCancelClick through Butter Knife's debouncing listener. unbind() clears
 * the fields and removes that listener, and may run only once.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class LoadingDialogCompact_ViewBinding implements Unbinder {
  private LoadingDialogCompact target;

  /**
   * Kept so that unbind() can remove the click listener after the dialog's field is cleared.
   */
  private View tvCancelView;

  public LoadingDialogCompact_ViewBinding(LoadingDialogCompact target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoadingDialogCompact_ViewBinding(final LoadingDialogCompact target, View source) {
    this.target = target;

    View view;
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'loadingTextView'", TextView.class);
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    // Whichever layout the dialog chose must contain all three ids, since each lookup throws when
    // one is missing.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoadingDialogCompact target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTextView = null;
    target.loadingImageView = null;
    target.tvCancel = null;

    // Dropping the listener stops it from holding target after unbind.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
