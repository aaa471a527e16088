/*
 * Binds five ServerSelectActivity view fields by id from a root view and sets them back to null on
 * unbind, in Butter Knife's binder style.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ServerSelectActivity_ViewBinding implements Unbinder {
  private ServerSelectActivity target;

  public ServerSelectActivity_ViewBinding(ServerSelectActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public ServerSelectActivity_ViewBinding(ServerSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view's type does not match, so layout errors
    // surface at bind time.
    target.rgServerSelect = Utils.findRequiredViewAsType(source, R.id.rg_server_select, "field 'rgServerSelect'", RadioGroup.class);
    target.rbDef = Utils.findRequiredViewAsType(source, R.id.rb_def, "field 'rbDef'", RadioButton.class);
    target.rbDiy = Utils.findRequiredViewAsType(source, R.id.rb_diy, "field 'rbDiy'", RadioButton.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ServerSelectActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgServerSelect = null;
    target.rbDef = null;
    target.rbDiy = null;
    target.backImageView = null;
    target.titleTextView = null;
  }
}
