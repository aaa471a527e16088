/*
 * Connects ServerSettingActivity's package-private view fields to views in its layout. The
 * constructor looks up each view by id in the source view, the window's decor view by default, and
 * fails if a view is missing or has the wrong type. unbind nulls every field and clears the
 * target, so calling it a second time throws.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.EditTextClear;

public class ServerSettingActivity_ViewBinding implements Unbinder {
  private ServerSettingActivity target;

  public ServerSettingActivity_ViewBinding(ServerSettingActivity target) {
    // Uses the whole window's decor view as the search root, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ServerSettingActivity_ViewBinding(ServerSettingActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is absent or the view is
    // not of the given class.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.serverAddressEditText = Utils.findRequiredViewAsType(source, R.id.server_address_edittext, "field 'serverAddressEditText'", EditTextClear.class);
    target.serverPortEditText = Utils.findRequiredViewAsType(source, R.id.server_port_edittext, "field 'serverPortEditText'", EditTextClear.class);
    target.serverInputContainer = Utils.findRequiredViewAsType(source, R.id.server_input_container, "field 'serverInputContainer'", RelativeLayout.class);
    target.spinnerImageView = Utils.findRequiredViewAsType(source, R.id.spinner_imageview, "field 'spinnerImageView'", ImageView.class);
    target.serverAddressLayout = Utils.findRequiredViewAsType(source, R.id.server_address_layout, "field 'serverAddressLayout'", LinearLayout.class);
    target.serverPortLayout = Utils.findRequiredViewAsType(source, R.id.server_port_layout, "field 'serverPortLayout'", LinearLayout.class);
    target.defServerLayout = Utils.findRequiredViewAsType(source, R.id.ll_def_server_layout, "field 'defServerLayout'", LinearLayout.class);
    target.rlServerSettingSwitch = Utils.findRequiredViewAsType(source, R.id.rl_server_setting_switch, "field 'rlServerSettingSwitch'", RelativeLayout.class);
    target.btNetworkTest = Utils.findRequiredViewAsType(source, R.id.right_one_call, "field 'btNetworkTest'", TextView.class);
    target.rgNetworkType = Utils.findRequiredViewAsType(source, R.id.rg_network_type, "field 'rgNetworkType'", RadioGroup.class);
    target.rbInternet = Utils.findRequiredViewAsType(source, R.id.rb_internet, "field 'rbInternet'", RadioButton.class);
    target.rbGovExtranet = Utils.findRequiredViewAsType(source, R.id.rb_gov_extranet, "field 'rbGovExtranet'", RadioButton.class);
    target.rbAutoPlatform = Utils.findRequiredViewAsType(source, R.id.rb_auto, "field 'rbAutoPlatform'", RadioButton.class);
    target.serverType = Utils.findRequiredViewAsType(source, R.id.tv_server_type, "field 'serverType'", TextView.class);
    target.serverSave = Utils.findRequiredViewAsType(source, R.id.btn_server_save, "field 'serverSave'", Button.class);
  }

  @Override
  public void unbind() {
    ServerSettingActivity target = this.target;
    // The target reference doubles as the bound flag; the first unbind clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.backImageView = null;
    target.titleTextView = null;
    target.serverAddressEditText = null;
    target.serverPortEditText = null;
    target.serverInputContainer = null;
    target.spinnerImageView = null;
    target.serverAddressLayout = null;
    target.serverPortLayout = null;
    target.defServerLayout = null;
    target.rlServerSettingSwitch = null;
    target.btNetworkTest = null;
    target.rgNetworkType = null;
    target.rbInternet = null;
    target.rbGovExtranet = null;
    target.rbAutoPlatform = null;
    target.serverType = null;
    target.serverSave = null;
  }
}
