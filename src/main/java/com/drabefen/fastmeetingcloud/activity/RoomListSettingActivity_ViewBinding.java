/*
 * Attaches RoomListSettingActivity's exit-login button, back button and settings panel to the
 * inflated layout and detaches them on unbind. Lookups run in declaration order, so the first
 * absent id stops construction and leaves the later fields unset.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;

/**
 * Binds RoomListSettingActivity's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class RoomListSettingActivity_ViewBinding implements Unbinder {
  private RoomListSettingActivity target;

  public RoomListSettingActivity_ViewBinding(RoomListSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomListSettingActivity_ViewBinding(RoomListSettingActivity target, View source) {
    this.target = target;

    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit_login, "field 'btnExit'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    // Must be a RoomListSettingLayout or a subclass, which means the layout has to declare that
    // custom view at this id.
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", RoomListSettingLayout.class);
  }

  @Override
  public void unbind() {
    RoomListSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so a later unbind call fails at the check above rather than clearing
    // twice.
    this.target = null;

    target.btnExit = null;
    target.btnBack = null;
    target.settingLayout = null;
  }
}
