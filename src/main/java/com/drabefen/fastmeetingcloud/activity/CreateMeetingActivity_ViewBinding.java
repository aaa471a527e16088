/*
 * Connects the create-meeting screen's widget fields to views in a layout, and later clears them.
 * The one-argument constructor searches the activity's whole window. The two-argument constructor
 * uses ButterKnife's required-view lookup to find each of fourteen ids under the given root and
 * cast it to the field's declared type. That lookup throws when an id is absent or the view has
 * another type. unbind must come after binding and may run only once.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class CreateMeetingActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind sets it to null; that null is how a second unbind call is detected.
     */
    private CreateMeetingActivity target;

    public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target) {
        // Binding against the decor view searches the whole window, so the activity's content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when R.id.btn_back is missing or
        // the view is not a Button; every line below follows the same pattern.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
        target.edtTxtRoomName = Utils.findRequiredViewAsType(source, R.id.edtTxt_room_name, "field 'edtTxtRoomName'", EditText.class);
        target.chairCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_chair_enable, "field 'chairCheckBox'", CheckBox.class);
        target.edtTxtChairPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_chair_password, "field 'edtTxtChairPassword'", EditText.class);
        target.rlChairPassword = Utils.findRequiredViewAsType(source, R.id.rl_chair_password, "field 'rlChairPassword'", RelativeLayout.class);
        target.btnLoginType = Utils.findRequiredViewAsType(source, R.id.btn_login_type, "field 'btnLoginType'", Button.class);
        target.meetingPasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_room_password, "field 'meetingPasswordCheckBox'", CheckBox.class);
        target.rlEnableMeetingPassword = Utils.findRequiredViewAsType(source, R.id.rl_enable_meeting_password, "field 'rlEnableMeetingPassword'", RelativeLayout.class);
        target.rlChairEnable = Utils.findRequiredViewAsType(source, R.id.rl_chair_enable, "field 'rlChairEnable'", RelativeLayout.class);
        target.edtTxtRoomPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_meeting_password, "field 'edtTxtRoomPassword'", EditText.class);
        target.rlMeetingPassword = Utils.findRequiredViewAsType(source, R.id.rl_meeting_password, "field 'rlMeetingPassword'", RelativeLayout.class);
        target.edtTxtMaxUserCount = Utils.findRequiredViewAsType(source, R.id.edtTxt_max_user_count, "field 'edtTxtMaxUserCount'", EditText.class);
    }

    @Override
    public void unbind() {
        CreateMeetingActivity target = this.target;
        // A second call fails loudly here instead of silently nulling fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the guard above rejects any
        // later call even if clearing is interrupted.
        this.target = null;

        // After this point any activity code that reads these fields sees null, so it must not
        // touch them once unbind has run.
        target.btnBack = null;
        target.tvTitle = null;
        target.tvComplete = null;
        target.edtTxtRoomName = null;
        target.chairCheckBox = null;
        target.edtTxtChairPassword = null;
        target.rlChairPassword = null;
        target.btnLoginType = null;
        target.meetingPasswordCheckBox = null;
        target.rlEnableMeetingPassword = null;
        target.rlChairEnable = null;
        target.edtTxtRoomPassword = null;
        target.rlMeetingPassword = null;
        target.edtTxtMaxUserCount = null;
    }
}
