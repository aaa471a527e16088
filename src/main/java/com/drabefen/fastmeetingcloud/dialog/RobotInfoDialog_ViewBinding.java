/*
 * Binds RobotInfoDialog's name, address and battery displays, its toolbar and its more-options
 * icon to the dialog's layout, and clears all five on unbind. Two of them use the custom classes
 * BackToolBar and BatteryView, so the layout must declare those classes or subclasses at their
 * ids. Lookups run top to bottom, and the first failure stops construction.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.BatteryView;

/**
 * Binds RobotInfoDialog's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class RobotInfoDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, and later unbind calls detect that and throw.
   */
  private RobotInfoDialog target;

  public RobotInfoDialog_ViewBinding(RobotInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobotInfoDialog_ViewBinding(RobotInfoDialog target, View source) {
    this.target = target;

    target.infoRobotName = Utils.findRequiredViewAsType(source, R.id.info_robot_name, "field 'infoRobotName'", TextView.class);
    target.infoRobotAddress = Utils.findRequiredViewAsType(source, R.id.info_robot_address, "field 'infoRobotAddress'", TextView.class);
    target.penToolbar = Utils.findRequiredViewAsType(source, R.id.pen_toolbar, "field 'penToolbar'", BackToolBar.class);
    target.infoRobotBattery = Utils.findRequiredViewAsType(source, R.id.info_robot_battery, "field 'infoRobotBattery'", BatteryView.class);
    target.robotInfoMore = Utils.findRequiredViewAsType(source, R.id.robot_info_more, "field 'robotInfoMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    RobotInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoRobotName = null;
    target.infoRobotAddress = null;
    target.penToolbar = null;
    target.infoRobotBattery = null;
    // From here on the dialog's robot-info fields are null, so updates to the name, address or
    // battery after unbind would throw NullPointerException.
    target.robotInfoMore = null;
  }
}
