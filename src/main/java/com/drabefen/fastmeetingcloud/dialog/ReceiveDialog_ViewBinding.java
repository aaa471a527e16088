/*
 * Butter Knife binder that looks up the page's five views by id and assigns them to
 * ReceiveDialog's package-private fields. unbind() clears them again.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class ReceiveDialog_ViewBinding implements Unbinder {
  private ReceiveDialog target;

  public ReceiveDialog_ViewBinding(ReceiveDialog target) {
    // Without an explicit root, the views are searched in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiveDialog_ViewBinding(ReceiveDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.rbReceiveVideoWifiAndData = Utils.findRequiredViewAsType(source, R.id.rb_receive_video_wifi_and_data, "field 'rbReceiveVideoWifiAndData'", RadioButton.class);
    target.rbReceiveVideoWifi = Utils.findRequiredViewAsType(source, R.id.rb_receive_video_wifi, "field 'rbReceiveVideoWifi'", RadioButton.class);
    target.rbReceiveVideoNo = Utils.findRequiredViewAsType(source, R.id.rb_receive_video_no, "field 'rbReceiveVideoNo'", RadioButton.class);
    target.rgReceiveVideo = Utils.findRequiredViewAsType(source, R.id.rg_receive_video, "field 'rgReceiveVideo'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ReceiveDialog target = this.target;
    // A second unbind() throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.rbReceiveVideoWifiAndData = null;
    target.rbReceiveVideoWifi = null;
    target.rbReceiveVideoNo = null;
    target.rgReceiveVideo = null;
  }
}
