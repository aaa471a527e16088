/*
 * Binds a file-list row holder's icon, name and arrow views from the row's item view and clears
 * them on unbind. Each binding serves one holder and is built on the UI thread with the row's item
 * view as the source.
 */
package com.drabefen.fastmeetingcloud.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds the holder's views from the item view. findRequiredViewAsType throws if an id is missing
 * or has another type.
 */
public class FileListAdapter$ViewHolder_ViewBinding<T extends FileListAdapter.ViewHolder> implements Unbinder {
  /**
   * Generic and protected, so a binding for a subclass of the holder can extend this one and reach
   * the target.
   */
  protected T target;

  @UiThread
  public FileListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIco = null;
    target.tvName = null;
    target.ivArrow = null;

    // Unlike the activity and dialog bindings, the target is released only after its fields are
    // cleared.
    this.target = null;
  }
}
