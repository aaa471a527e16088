package com.drabefen.fastmeetingcloud.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds the holder's views from the item view. findRequiredViewAsType throws if an id is missing
 * or has another type.
 */
public class ContactAdapter$ViewHolerAboutAllNum_ViewBinding<T extends ContactAdapter.ViewHolerAboutAllNum> implements Unbinder {
  protected T target;

  @UiThread
  public ContactAdapter$ViewHolerAboutAllNum_ViewBinding(T target, View source) {
    this.target = target;

    target.allNum = Utils.findRequiredViewAsType(source, R.id.all_num, "field 'allNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allNum = null;

    this.target = null;
  }
}
