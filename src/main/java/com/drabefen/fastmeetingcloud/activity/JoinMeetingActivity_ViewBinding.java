/*
 * Assigns each bound view field of JoinMeetingActivity by looking up its id under a root view, and
 * sets them back to null on unbind. Required lookups fail when an id is absent from the layout.
 * The typed variants also check the view's class. The stored target doubles as the bound/unbound
 * marker.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class JoinMeetingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already cleared.
     */
    private JoinMeetingActivity target;

    public JoinMeetingActivity_ViewBinding(JoinMeetingActivity target) {
        // The window's decor view is used as the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public JoinMeetingActivity_ViewBinding(JoinMeetingActivity target, View source) {
        this.target = target;

        target.ivJoinSetting = Utils.findRequiredViewAsType(source, R.id.iv_title_setting, "field 'ivJoinSetting'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.edtTxtMeetingRoomNumber = Utils.findRequiredViewAsType(source, R.id.edtTxt_room_id, "field 'edtTxtMeetingRoomNumber'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.edtTxtNickname = Utils.findRequiredViewAsType(source, R.id.nick_name_edittext, "field 'edtTxtNickname'", EditText.class);
        target.btnJoinMeeting = Utils.findRequiredViewAsType(source, R.id.btn_join_meeting, "field 'btnJoinMeeting'", Button.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // roomNumberLayout, micLayout and cameraLayout are bound as plain View, so no class check
        // is applied to them.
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
        JoinMeetingActivity target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released before its fields are nulled, so a failure part-way still counts
        // as unbound.
        this.target = null;

        target.ivJoinSetting = null;
        target.toolbar = null;
        target.edtTxtMeetingRoomNumber = null;
        target.etPassword = null;
        target.edtTxtNickname = null;
        target.btnJoinMeeting = null;
        target.ivBack = null;
        target.roomNumberLayout = null;
        target.ivInputArrow = null;
        target.switchMic = null;
        target.switchVideo = null;
        target.micLayout = null;
        target.cameraLayout = null;
        target.ivVideoCustomer = null;
    }
}
