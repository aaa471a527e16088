/*
 * Binds the two text views of a LeftTimeAdapter row holder from its item view and clears them
 * again. The constructor must run before the holder's fields are used, and unbind may run only
 * once.
 */
package com.drabefen.fastmeetingcloud.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class LeftTimeAdapter$ViewHolder_ViewBinding<T extends LeftTimeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LeftTimeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_left_num = Utils.findRequiredViewAsType(source, R.id.tv_left_num, "field 'tv_left_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_left_num = null;

    this.target = null;
  }
}
