package com.drabefen.fastmeetingcloud.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds a server row's address text and delete icon from the item view. findRequiredViewAsType
 * throws if an id is missing or has another type.
 */
public class ServerListPopWindow$ViewHolder_ViewBinding<T extends ServerListPopWindow.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ServerListPopWindow$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.serverAddressTextView = Utils.findRequiredViewAsType(source, R.id.server_address_textview, "field 'serverAddressTextView'", TextView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is one-shot; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serverAddressTextView = null;
    target.deleteImageView = null;

    this.target = null;
  }
}
