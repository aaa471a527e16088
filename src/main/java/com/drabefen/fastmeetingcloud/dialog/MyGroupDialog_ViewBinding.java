/*
 * Binds the six @BindView fields of MyGroupDialog to the matching views in its window and nulls
 * them again in unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws as
 * soon as an id is missing or the view has another type, so the layout set in MyGroupDialog must
 * contain all six ids.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MyGroupDialog_ViewBinding implements Unbinder {
  private MyGroupDialog target;

  @UiThread
  public MyGroupDialog_ViewBinding(MyGroupDialog target) {
    // Uses the window's decor view as root, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupDialog_ViewBinding(MyGroupDialog target, View source) {
    this.target = target;

    // The field-name string is only used in the error message when the lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_group, "field 'titleTextView'", TextView.class);
    target.createImageView = Utils.findRequiredViewAsType(source, R.id.iv_create_group, "field 'createImageView'", ImageView.class);
    target.createButton = Utils.findRequiredViewAsType(source, R.id.btn_create_group, "field 'createButton'", Button.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_group, "field 'emptyView'", LinearLayout.class);
    target.groupList = Utils.findRequiredViewAsType(source, R.id.recy_groups_list, "field 'groupList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupDialog target = this.target;
    // Nulling target first makes any second unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.titleTextView = null;
    target.createImageView = null;
    target.createButton = null;
    target.emptyView = null;
    target.groupList = null;
  }
}
