/*
 * Looks up the seven views of SelectTimeDialog in a given view, stores them in the dialog's
 * fields, and unbind sets them back to null. A lookup fails when the layout lacks the id or the
 * view there has another type, so the layout and the field types must stay in step.
 */
package com.drabefen.fastmeetingcloud.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.datawidget.DjLinerTimerPick;

public class SelectTimeDialog_ViewBinding<T extends SelectTimeDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SelectTimeDialog_ViewBinding(T target, View source) {
    // target is kept so that unbind can later clear this same dialog's fields.
    this.target = target;

    target.btn_turn_back = Utils.findRequiredViewAsType(source, R.id.btn_turn_back, "field 'btn_turn_back'", Button.class);
    target.dlt_start_time = Utils.findRequiredViewAsType(source, R.id.dlt_start_time, "field 'dlt_start_time'", DjLinerTimerPick.class);
    target.sc_hide = Utils.findRequiredViewAsType(source, R.id.sc_hide, "field 'sc_hide'", SwitchCompat.class);
    target.tv_require_info = Utils.findRequiredViewAsType(source, R.id.tv_require_info, "field 'tv_require_info'", TextView.class);
    target.tv_no_content = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tv_no_content'", TextView.class);
    target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
    target.rlc_left_time = Utils.findRequiredViewAsType(source, R.id.rlc_left_time, "field 'rlc_left_time'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_turn_back = null;
    target.dlt_start_time = null;
    target.sc_hide = null;
    target.tv_require_info = null;
    target.tv_no_content = null;
    target.tv_loading = null;
    target.rlc_left_time = null;

    // Dropping the reference releases the dialog and also marks the binding as cleared.
    this.target = null;
  }
}
