/*
 * Butter Knife binding for JoinRoomActivity. The constructor looks up each @BindView field's view
 * by id inside a root view and stores it on the activity. unbind nulls those fields so the
 * activity no longer holds its views. The activity's binding fields are usable only between
 * construction and unbind.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class JoinRoomActivity_ViewBinding implements Unbinder {
  private JoinRoomActivity target;

  /**
   * Uses the window's decor view as the root, so every bound id must be inside the activity's
   * content.
   */
  public JoinRoomActivity_ViewBinding(JoinRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinRoomActivity_ViewBinding(JoinRoomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the expected class;
    // the quoted field name goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.edtTxtRoomId = Utils.findRequiredViewAsType(source, R.id.edtTxt_room_id, "field 'edtTxtRoomId'", EditText.class);
    target.edtTxtNickname = Utils.findRequiredViewAsType(source, R.id.nick_name_edittext, "field 'edtTxtNickname'", EditText.class);
    target.btnJoinMeeting = Utils.findRequiredViewAsType(source, R.id.btn_join_meeting, "field 'btnJoinMeeting'", Button.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // These three are bound as plain View because the activity only sets listeners and visibility
    // on them.
    target.roomNumberLayout = Utils.findRequiredView(source, R.id.room_number_layout, "field 'roomNumberLayout'");
    target.ivInputArrow = Utils.findRequiredViewAsType(source, R.id.iv_input_arrow, "field 'ivInputArrow'", ImageView.class);
    target.switchMic = Utils.findRequiredViewAsType(source, R.id.switch_mic, "field 'switchMic'", CheckBox.class);
    target.switchVideo = Utils.findRequiredViewAsType(source, R.id.switch_video, "field 'switchVideo'", CheckBox.class);
    target.micLayout = Utils.findRequiredView(source, R.id.mic_layout, "field 'micLayout'");
    target.cameraLayout = Utils.findRequiredView(source, R.id.camera_layout, "field 'cameraLayout'");
    target.ivVideoCustomer = Utils.findRequiredViewAsType(source, R.id.iv_video_customer, "field 'ivVideoCustomer'", ImageView.class);
  }

  @Override
  public void unbind() {
    JoinRoomActivity target = this.target;
    // Unbinding works once: the target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.edtTxtRoomId = null;
    target.edtTxtNickname = null;
    target.btnJoinMeeting = null;
    target.etPassword = null;
    target.roomNumberLayout = null;
    target.ivInputArrow = null;
    target.switchMic = null;
    target.switchVideo = null;
    target.micLayout = null;
    target.cameraLayout = null;
    target.ivVideoCustomer = null;
  }
}
