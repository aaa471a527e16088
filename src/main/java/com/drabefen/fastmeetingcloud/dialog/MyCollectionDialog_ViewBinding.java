/*
 * Binds the four @BindView fields of MyCollectionDialog to views in its window and clears them
 * again on unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which fails at
 * once if a view id is missing or the view has the wrong type.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class MyCollectionDialog_ViewBinding implements Unbinder {
  private MyCollectionDialog target;

  @UiThread
  public MyCollectionDialog_ViewBinding(MyCollectionDialog target) {
    // Uses the dialog's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionDialog_ViewBinding(MyCollectionDialog target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.contactCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_contact_cancel, "field 'contactCancelBtn'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.collectionMemberView = Utils.findRequiredViewAsType(source, R.id.recy_collection_member, "field 'collectionMemberView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionDialog target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.contactCancelBtn = null;
    target.emptyView = null;
    target.collectionMemberView = null;
  }
}
