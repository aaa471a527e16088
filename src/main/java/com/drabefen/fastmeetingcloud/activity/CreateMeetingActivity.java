/*
 * Collects a room's name, user limit and optional chair and meeting passwords, validates them and
 * hands them to the presenter to create or edit the room. The intent decides the mode, and in edit
 * mode initValues requests authorization and the current room data, whose callbacks either fill
 * the form or close the screen. Callbacks that touch views post their work with runOnUiThread. The
 * save button stays disabled from submit until a create/edit response or onError turns it back on.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.ICreateMeetingContract;
import com.drabefen.fastmeetingcloud.domain.AuthUserData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.presenter.CreateMeetingPresenter;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

/**
 * 创建会议室（INTENT_CREATER_ROOM）或编辑会议室（INTENT_EDIT_ROOM，带 roomId）。
 * 编辑时先查会议室授权和信息；保存成功后，创建的进入创建成功页，编辑的直接关闭。
 */
public class CreateMeetingActivity extends BaseActivity implements ICreateMeetingContract.ICreateMeetingView, View.OnClickListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edtTxt_room_name)
    EditText edtTxtRoomName;
    @BindView(R.id.cb_chair_enable)
    CheckBox chairCheckBox;
    @BindView(R.id.edtTxt_chair_password)
    EditText edtTxtChairPassword;
    @BindView(R.id.rl_chair_password)
    RelativeLayout rlChairPassword;
    @BindView(R.id.btn_login_type)
    Button btnLoginType;
    @BindView(R.id.cb_room_password)
    CheckBox meetingPasswordCheckBox;
    @BindView(R.id.rl_enable_meeting_password)
    RelativeLayout rlEnableMeetingPassword;
    @BindView(R.id.rl_chair_enable)
    RelativeLayout rlChairEnable;
    @BindView(R.id.edtTxt_meeting_password)
    EditText edtTxtRoomPassword;
    @BindView(R.id.rl_meeting_password)
    RelativeLayout rlMeetingPassword;
    @BindView(R.id.edtTxt_max_user_count)
    EditText edtTxtMaxUserCount;

    /**
     * Assigned only in setPresenter; initValues, saveRoom and onDestroy all dereference it, so it
     * must be set before they run.
     */
    private ICreateMeetingContract.ICreateMeetingPresenter presenter;
    /**
     * 编辑时为会议室号，创建时为 0
     */
    private long editRoomId;
    /**
     * 更多设置里选的通知方式
     */
    private String notifyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        // The constructed object is not kept here; the field is filled through setPresenter.
        new CreateMeetingPresenter(this);
        // initViews must run before initValues because it sets editRoomId, which initValues reads.
        initViews();
        initListeners();
        initValues();
    }

    @Override
    protected void initViews() {
        // Edit mode needs both the edit action and a positive roomId extra: an edit intent without
        // roomId gives 0 and behaves like create, with the create title and no room fetch.
        boolean isEdit = "INTENT_EDIT_ROOM".equals(getIntent().getAction());
        editRoomId = isEdit ? getIntent().getLongExtra("roomId", 0) : 0;
        tvTitle.setText(editRoomId > 0 ? R.string.edit_meeting_title : R.string.create_meeting_title);
    }

    @Override
    protected void initListeners() {
        btnBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        btnLoginType.setOnClickListener(this);
        // setChecked in onReqRoomInfoRep fires these listeners too, so prefilled checkbox state
        // also shows or hides the password rows.
        chairCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                rlChairPassword.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        meetingPasswordCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                rlMeetingPassword.setVisibility(isChecked ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void initValues() {
        if (editRoomId > 0) {
            // The two requests are issued back to back and handled independently; an auth failure
            // closes the screen even if room info has already filled the form.
            presenter.reqAuthInfo(this, editRoomId);
            presenter.reqRoomInfo(this, editRoomId);
        }
    }

    @Override
    public void setPresenter(ICreateMeetingContract.ICreateMeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_complete) {
            saveRoom();
        } else if (id == R.id.btn_login_type) {
            // Request code 1 is the one onActivityResult checks to pick up the chosen notification
            // text.
            startActivityForResult(new Intent(this, CreatMeetingAdvanceActivity.class), 1);
            overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        }
    }

    private void saveRoom() {
        // Validation stops at the first failure with a toast; only the name and user count are
        // trimmed, passwords are taken as typed.
        String roomName = edtTxtRoomName.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.shortToast(R.string.create_meeting_name_empty);
            return;
        }
        int maxUserCount;
        try {
            // Empty, non-numeric or out-of-int-range text becomes 0, so it fails the same check as
            // negatives: "abc" gives 0 and "-5" gives -5, both rejected, while " 20 " is trimmed
            // to 20 and accepted.
            maxUserCount = Integer.parseInt(edtTxtMaxUserCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            maxUserCount = 0;
        }
        if (maxUserCount <= 0) {
            ToastUtils.shortToast(R.string.create_meeting_max_user_illegal);
            return;
        }
        String chairPassword = edtTxtChairPassword.getText().toString();
        if (chairCheckBox.isChecked() && TextUtils.isEmpty(chairPassword)) {
            ToastUtils.shortToast(R.string.create_meeting_chair_password_empty);
            return;
        }
        String roomPassword = edtTxtRoomPassword.getText().toString();
        if (meetingPasswordCheckBox.isChecked() && TextUtils.isEmpty(roomPassword)) {
            ToastUtils.shortToast(R.string.create_meeting_room_password_empty);
            return;
        }
        RoomParameter parameter = new RoomParameter();
        parameter.setRoomId(editRoomId);
        parameter.setRoomName(roomName);
        parameter.setMaxUserCount(maxUserCount);
        // An unchecked box sends an empty password even if text is left in the hidden field, which
        // is how a password is cleared when editing.
        parameter.setChairPassword(chairCheckBox.isChecked() ? chairPassword : "");
        parameter.setRoomPassword(meetingPasswordCheckBox.isChecked() ? roomPassword : "");
        // Blocks a second submit until onReqCreateOrEditRoomRep or onError re-enables it.
        tvComplete.setEnabled(false);
        presenter.reqCreateOrEditRoom(this, currentUserId(), parameter);
    }

    private int currentUserId() {
        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        try {
            // Falls back to 0 when there is no current user or its id is not a decimal int, e.g.
            // "u12" gives 0.
            return userInfo == null ? 0 : Integer.parseInt(userInfo.getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onReqRoomInfoRep(MeetingRoomInfo meetingRoomInfo) {
        // Posted to the UI thread because it writes to views.
        runOnUiThread(() -> {
            edtTxtRoomName.setText(meetingRoomInfo.getRoomName());
            edtTxtMaxUserCount.setText(String.valueOf(meetingRoomInfo.getMaxUserCount()));
            // 已设的密码不下发：保持勾选，保存前需重新输入，否则取消勾选即清除
            chairCheckBox.setChecked(meetingRoomInfo.hasChairPassword());
            meetingPasswordCheckBox.setChecked(meetingRoomInfo.hasPassword());
        });
    }

    /**
     * 没有这个会议室的授权时不能编辑
     */
    @Override
    public void onReqAuthInfoRep(AuthUserData userData) {
        // A null response and any resCode other than 1 both mean no permission; a non-empty server
        // message replaces the default text in onError.
        if (userData == null || userData.getResCode() != 1) {
            onError(R.string.hst_no_edit_meeting, userData == null ? null : userData.getResMessage());
            // Queued after the toast task that onError posts, so the message is shown as the
            // screen closes.
            runOnUiThread(this::finishWithAnimation);
        }
    }

    @Override
    public void onReqCreateOrEditRoomRep(GsonCommon restCommon) {
        runOnUiThread(() -> {
            tvComplete.setEnabled(true);
            // On failure the screen stays open with the button re-enabled so the user can retry.
            if (restCommon.getResCode() != 1) {
                onError(R.string.hst_uknowError, restCommon.getResMessage());
                return;
            }
            MeetingRoomInfo roomInfo = restCommon.getRoomInfo();
            // Edits, and creates whose response has no room info, only toast; just a create with
            // room info opens the success screen.
            if (editRoomId > 0 || roomInfo == null) {
                ToastUtils.shortToast(R.string.hst_save_success);
            } else {
                Intent intent = new Intent(this, CreateMeetingSuccessActivty.class);
                intent.putExtra("roomId", roomInfo.getRoomId());
                intent.putExtra("roomName", roomInfo.getRoomName());
                // The invite code passed on is the room id rendered as text.
                intent.putExtra("roomInviteCode", String.valueOf(roomInfo.getRoomId()));
                intent.putExtra("roomStartTime", roomInfo.getHopeStartTime());
                intent.putExtra("roomEndTime", roomInfo.getHopeEndTime());
                // Falls back to the no-notification text when the advanced screen never returned a
                // confirmed result.
                intent.putExtra("notifyMsg", notifyMsg != null ? notifyMsg : getString(R.string.hst_notify_none));
                startActivity(intent);
            }
            // Reached on both success paths, so the form closes after either the toast or the
            // success screen launch.
            finishWithAnimation();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from request 1 updates notifyMsg; a cancel keeps the previous
        // choice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            notifyMsg = data.getStringExtra("notifyMsg");
        }
    }

    /**
     * @param code 提示文字的资源 id，msg 不为空时改用 msg
     */
    @Override
    public void onError(int code, String msg) {
        runOnUiThread(() -> {
            // Re-enabling here means any failure reported through onError unlocks a retry.
            tvComplete.setEnabled(true);
            ToastUtils.shortToast(TextUtils.isEmpty(msg) ? getString(code) : msg);
        });
    }

    private void finishWithAnimation() {
        finish();
        // This exit animation pair is shared by the back button and every close path of this
        // screen.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after finishWithAnimation closes the screen.
        presenter.onStop();
        super.onDestroy();
    }
}
