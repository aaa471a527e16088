/*
 * Lets the user type or pick a room number and join a video meeting, with a nickname, password and
 * mic/camera choices. onCreate fills the form from saved values and the current user's name, wires
 * listeners, and registers this screen on the EventBus. JoinRecordPresenter loads join history on
 * each resume and answers through onSyncRecord, onDelRecord and onClearRecord. Those callbacks
 * keep the bottom pick list and the room field in step. The join button builds an Intent with a
 * JoinRoomParam and hands it to loginManagerDialog. The screen closes on the back icon, the back
 * key or a force-exit event.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.JoinRecordContract;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.presenter.JoinRecordPresenter;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.BottomSelectDialog;
import com.drabefen.log.Logger;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.server.ServerManager;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手动输入房间号或昵称
 * 视频会议
 */
public class JoinRoomActivity extends LinkEnterFinishActivity implements View.OnClickListener,
        JoinRecordContract.IView, BottomSelectDialog.Onclick<JoinMeetingRecord> {

    private static final String TAG = "JoinRoomActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edtTxt_room_id)
    EditText edtTxtRoomId;
    @BindView(R.id.nick_name_edittext)
    EditText edtTxtNickname;
    @BindView(R.id.btn_join_meeting)
    Button btnJoinMeeting;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.room_number_layout)
    View roomNumberLayout;
    @BindView(R.id.iv_input_arrow)
    ImageView ivInputArrow;
    @BindView(R.id.switch_mic)
    CheckBox switchMic;
    @BindView(R.id.switch_video)
    CheckBox switchVideo;
    @BindView(R.id.mic_layout)
    View micLayout;
    @BindView(R.id.camera_layout)
    View cameraLayout;
    @BindView(R.id.iv_video_customer)
    ImageView ivVideoCustomer;

    /**
     * Matches only a whole run of letters, digits, the listed symbols and CJK ideographs in the
     * U+4E00 to U+9FA5 range; a space is not allowed.
     */
    static final String REGEX_USERNAME = "^[a-zA-Z0-9_\\-!~@#$%" +
            "\\u4e00-\\u9fa5]+$";                     // 正则表达式

    private JoinRecordContract.IPresenter joinRecordPresenter;
    private BottomSelectDialog<JoinMeetingRecord> bottomSelectDialog;

    /**
     * Shared by the room and nickname fields so that focusing either puts the caret after its
     * text.
     */
    private View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
        EditText editText = (EditText) view;
        UiHelper.setEditTextSelectionToEnd(editText);
    };
    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // The watcher is added to both fields, but only the room field's length counts. For
        // example, "1" keeps the join button disabled and "12" enables it. A nickname edit just
        // rechecks the room length.
        @Override
        public void afterTextChanged(Editable editable) {
            boolean ch;
            if (edtTxtRoomId.length() < 2) {
                ch = false;
            } else {
                ch = true;
            }

            if (ch) {
                btnJoinMeeting.setEnabled(true);
            } else {
                btnJoinMeeting.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_join_room);
        initData();
        EventBus.getDefault().register(this);
        // The dialog is built only when the inherited field is still null, so an existing one is
        // reused.
        if (loginManagerDialog == null) {
            loginManagerDialog = getLoginManagerDialog();
        }
        //加入房间界面设置安全模式
        setSecurePage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the history list is refreshed after meetings or
        // deletions; the result arrives in onSyncRecord.
        joinRecordPresenter.syncRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching here stop events and presenter callbacks from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        joinRecordPresenter.detachView();
    }

    private void initData() {
        joinRecordPresenter = new JoinRecordPresenter();
        joinRecordPresenter.attachView(this);
        ivBack.setOnClickListener(this);
        btnJoinMeeting.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);

        edtTxtRoomId.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(new DropTextWatcher(edtTxtNickname));

        edtTxtRoomId.setOnFocusChangeListener(focusChangeListener);
        edtTxtNickname.setOnFocusChangeListener(focusChangeListener);
        edtTxtNickname.setVisibility(View.GONE);

        ivVideoCustomer.setOnClickListener(this);

        ivInputArrow.setOnClickListener(this);

        // The saved states are set before the listener is attached, so this first setChecked
        // neither writes back to AppCache nor posts an event.
        switchMic.setChecked(AppCache.isCustomAudioEnable());
        switchVideo.setChecked(AppCache.isCustomVideoEnable());
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            if (buttonView == switchMic) {
                AppCache.setCustomAudioState(isChecked);
            } else if (buttonView == switchVideo) {
                AppCache.setCustomVideoState(isChecked);
            }
            // Posted after either switch changes, so other subscribers see the new audio/video
            // choice.
            EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
        };

        switchMic.setOnCheckedChangeListener(onCheckedChangeListener);
        switchVideo.setOnCheckedChangeListener(onCheckedChangeListener);
        // 初始化 房间 id 和 昵称
        setRoomIdAndNickNameText();
        // This clears the password that setRoomIdAndNickNameText just restored. The flag is set to
        // false after a join, so a password kept from that join survives.
        if (GlobalData.isNormalStartEnd()) {
            Logger.info(TAG, "密码框设置为空");
            etPassword.setText("");
        }
        // The filters are installed after the saved nickname has been set, so the restored
        // nickname is not run through them.
        initTextInputFilter();
        initSelectDialog();
        if (!ServerManager.getInstance().isCurFMServer()) {
            ivVideoCustomer.setVisibility(View.GONE);
        } else {
            ivVideoCustomer.setVisibility(View.VISIBLE);
        }
        //点播相关控件隐藏
        ivVideoCustomer.setVisibility(View.GONE);
    }

    private void initSelectDialog() {
        bottomSelectDialog = new BottomSelectDialog<>(this);
        bottomSelectDialog.setOnclick(this);
    }

    public void initTextInputFilter() {

        //字符过滤
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Logger.info(TAG, "CharSequence()"
                        + " s=" + source.toString());
                // The filter checks each inserted chunk as a whole. Typing "ab" passes, but
                // pasting "a b" drops the entire paste because of the space. LengthFilter(32) then
                // caps the total at 32 characters.
                if (Pattern.matches(REGEX_USERNAME, source)) {
                    return source;
                } else {
                    return "";
                }
            }
        };

        edtTxtNickname.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter
                (32)});
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            //返回退出界面刷新安全模式
            updateSecurePage(false);
        } else if (viewId == R.id.btn_join_meeting) {
            // The online check applies only when the config channel reports its FSP setting as on;
            // otherwise the join goes ahead while offline to the platform.
            if (ConfigChannelModel.getInstance().getFspConfigState()) {
                if (!PlatformConfig.getInstance().isOnlineStatus()) {
                    ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
                    return;
                }
            }

            InputUtils.hideSoftInput(this, v);
            // An empty argument means the typed room number is used.
            startJoinMeeting("");
            // Only the nickname is stored here; the room number and password are saved as empty
            // strings.
            saveJoinInfo(edtTxtNickname.getText().toString(), "", "");

            GlobalData.setNormalStartEnd(false);
        }else if (viewId == R.id.iv_input_arrow) {
            bottomSelectDialog.show();
        }else if (viewId == R.id.iv_video_customer) {
            // A fixed room number that replaces whatever is typed in the room field.
            String LONG_JOIN_VIDEO = "20088";
            startJoinMeeting(LONG_JOIN_VIDEO);
        }
        // 先屏蔽音视频开关
        else if (viewId == R.id.mic_layout) {
        } else if (viewId == R.id.camera_layout) {
        }
    }

    /**
     * 初始化房间ID，昵称，房间密码
     */
    private void setRoomIdAndNickNameText() {
        // The returned array is read as [0] room number, [1] nickname, [2] password.
        String[] roomList = LoginHelper.getRoomNumAndNickname();
        // 获取保存的密码
        etPassword.setText(roomList[2]);

        //获取保存的昵称
        edtTxtNickname.setText(roomList[1]);
        // If no nickname was saved, the logged-in user's display name is used; with no current
        // user the field stays empty.
        if (edtTxtNickname.getText().toString().isEmpty()) {
            CurrentUserInfo amUserInfo = PlatformConfig.getInstance()
                    .getCurrentUserInfo();
            if (amUserInfo != null) {
                edtTxtNickname.setText(amUserInfo.getDisplayName());
            }
        }

        // 获取保存的房间号
        edtTxtRoomId.setText(roomList[0]);
        // Setting the text does not move the caret, so it is placed at the end explicitly.
        UiHelper.setEditTextSelectionToEnd(edtTxtRoomId);
    }

    /**
     * While the pick list is open, the arrow turns upside down and the rest of the form is hidden.
     * INVISIBLE keeps the hidden views' space, so the layout does not jump.
     */
    private void onPopupWindowStateChanged(boolean isShow) {
        if (isShow) {
            ivInputArrow.setRotation(-180);
            etPassword.setVisibility(View.INVISIBLE);
            edtTxtNickname.setVisibility(View.INVISIBLE);
            micLayout.setVisibility(View.INVISIBLE);
            cameraLayout.setVisibility(View.INVISIBLE);
            btnJoinMeeting.setVisibility(View.INVISIBLE);
        } else {
            ivInputArrow.setRotation(0);
            etPassword.setVisibility(View.VISIBLE);
            edtTxtNickname.setVisibility(View.VISIBLE);
            micLayout.setVisibility(View.VISIBLE);
            cameraLayout.setVisibility(View.VISIBLE);
            btnJoinMeeting.setVisibility(View.VISIBLE);
        }
    }

    private void startJoinMeeting(String longJoinVideo) {
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(getString(R.string.hst_netError));
            return;
        }
        String nickname = edtTxtNickname.getText().toString();
        // An empty nickname falls back to the user's display name, or to "unknown" when there is
        // no current user.
        if (nickname != null) {
            if (nickname.isEmpty()) {
                CurrentUserInfo amUserInfo = PlatformConfig.getInstance
                        ().getCurrentUserInfo();

                if (amUserInfo != null) {
                    nickname = amUserInfo.getDisplayName();
                } else {
                    nickname = "unknown";
                }
            }
        }

        String roomNum = edtTxtRoomId.getText().toString();
        if (longJoinVideo !=null && longJoinVideo.length() > 0) {
            roomNum = longJoinVideo;
        }
        // Nothing happens if the room number or nickname is still empty. The room number is sent
        // as a long through Long.parseLong.
        if (!TextUtils.isEmpty(roomNum) && !TextUtils.isEmpty(nickname)) {
            // 指定 Action
            Intent intent = new Intent();
            intent.putExtra("roomId", Long.parseLong(roomNum));
            intent.putExtra("anony", false);
            intent.putExtra("meetingPassword", etPassword.getText().toString());
            intent.putExtra("nickname", nickname);

            // 房间管理参数设置
            JoinRoomParam joinRoomParam = getJoinMeetingParam();
            intent.putExtra("join_param", joinRoomParam);

            intent.setAction("INTENT_ACTION_ROOM_LIST_JOIN_MEETING");
            loginManagerDialog.joinMeeting(intent);
            //退出界面刷新安全模式
            updateSecurePage(false);
        }
    }

    private JoinRoomParam getJoinMeetingParam() {
        JoinRoomParam joinRoomParam = new JoinRoomParam();
        // Join type 2 and the save flag are fixed for this screen; only the audio and video flags
        // come from the user's switches.
        joinRoomParam.setJoinType(2);
        joinRoomParam.setSaveFlag(true);
        joinRoomParam.setAudioEnable(switchMic.isChecked());
        joinRoomParam.setVideoEnable(switchVideo.isChecked());
        return joinRoomParam;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for repeat count 0 makes a held back key act once. Returning true stops the
        // default back handling from finishing the screen a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            //返回退出界面刷新安全模式
            updateSecurePage(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A null room number or nickname is turned into an empty string, but the password is passed on
     * as is.
     */
    private void saveJoinInfo(String nickNameText, String roomId, String roomPassword) {
        if (roomId == null) {
            roomId = "";
        }
        if (nickNameText == null) {
            nickNameText = "";
        }
        LoginHelper.saveRoomNumAndNickname(roomId, nickNameText, roomPassword);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Subscribe
    public void onEventMainThread(BaseDto baseDto) {
        // Only the force-exit type closes this screen; every other BaseDto type is ignored.
        if (baseDto.getType() == BaseDto.MEETINGACTIVITY_FORCE_EXIT_TO_ACCOUNT) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            //返回退出界面刷新安全模式
            updateSecurePage(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSyncRecord(List<JoinMeetingRecord> records) {
        // Matching an existing entry compares the record's roomName with the typed text, while
        // filling the field uses the record's joinValue. With an empty field, the first record's
        // joinValue is filled in.
        if (records.size() > 0) {
            ivInputArrow.setVisibility(View.VISIBLE);
            bottomSelectDialog.setDate(records);
            if (edtTxtRoomId.getText().length() > 0) {
                for (JoinMeetingRecord record : records) {
                    if (record.roomName.equals(edtTxtRoomId.getText().toString())) {
                        bottomSelectDialog.setCurrentItem(record);
                        break;
                    }
                }
            } else {
                JoinMeetingRecord record = records.get(0);
                edtTxtRoomId.setText(record.joinValue);
            }

        } else {
            ivInputArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelRecord(JoinMeetingRecord joinMeetingRecord) {
        bottomSelectDialog.delete(joinMeetingRecord);
        if (bottomSelectDialog.getItemsCount() == 0) {
            ivInputArrow.setVisibility(View.GONE);
            if (bottomSelectDialog != null) {
                bottomSelectDialog.dismiss();
            }
            edtTxtRoomId.setText("");
        } else {
            JoinMeetingRecord record = bottomSelectDialog.getCurrentItem();
            edtTxtRoomId.setText(record.joinValue);
        }
    }

    @Override
    public void onClearRecord() {
        ivInputArrow.setVisibility(View.GONE);
        if (bottomSelectDialog != null) {
            bottomSelectDialog.dismiss();
        }
        edtTxtRoomId.setText("");
    }

    @Override
    public void onCancel() {
        if (bottomSelectDialog != null) {
            bottomSelectDialog.dismiss();
        }
    }

    @Override
    public void onConfirm(int position, JoinMeetingRecord joinMeetingRecord) {
        if (bottomSelectDialog != null) {
            bottomSelectDialog.dismiss();
        }
        edtTxtRoomId.setText(joinMeetingRecord.joinValue);
    }

    @Override
    public void onDelete(int position, JoinMeetingRecord joinMeetingRecord) {
        // The dialog itself is not changed here; it is updated in onDelRecord.
        joinRecordPresenter.delRecord(joinMeetingRecord);
    }

    @Override
    public void onClear() {
        // The list is emptied and the room field cleared in onClearRecord, not here.
        joinRecordPresenter.clearRecord();
    }
}
