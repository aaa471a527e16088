/*
 * Runs the join-meeting screen, where a room number, nickname and optional password are collected
 * and handed to the inherited loginManagerDialog as a join intent. onCreate attaches the history
 * presenter, wires listeners through initData and creates the bottom history dialog. Each onResume
 * logs out of PaaS and asks the presenter to sync records. Results come back through onSyncRecord,
 * onDelRecord and onClearRecord, while the dialog's callbacks send deletes and clears back to the
 * presenter. The mic and video checkboxes write to AppCache and post an EventBus event, and
 * onEventMainThread reads the cached state back into the boxes.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.contract.JoinRecordContract;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.presenter.JoinRecordPresenter;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.BottomSelectDialog;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.manager.util.ValidatorUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.server.ServerManager;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JoinMeetingActivity extends BaseActivity implements JoinRecordContract.IView,
        BottomSelectDialog.Onclick<JoinMeetingRecord> {


    private static final String TAG = "JoinMeetingActivity";

    static final String REGEX_USERNAME = "^[a-zA-Z0-9_\\-!~@#$%\\u4e00-\\u9fa5]+$";

    /**
     * onActivityResult maps result codes to toasts only for this request code.
     */
    private static final int REQUEST_CODE_1 = 1;

    @BindView(R.id.iv_title_setting)
    ImageView ivJoinSetting;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * 用于输入会议号码
     */
    @BindView(R.id.edtTxt_room_id)
    EditText edtTxtMeetingRoomNumber;

    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * 用于输入"昵称"
     */
    @BindView(R.id.nick_name_edittext)
    EditText edtTxtNickname;

    /**
     * 点击加入会议
     */
    @BindView(R.id.btn_join_meeting)
    Button btnJoinMeeting;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.room_number_layout)
    View roomNumberLayout;
    /**
     * 点击显示历史记录弹窗
     */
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
     * Attached in onCreate and detached in onDestroy; it delivers history lists through the IView
     * callbacks below.
     */
    private JoinRecordContract.IPresenter joinRecordPresenter;

    /**
     * onSyncRecord, onDelRecord and the arrow click all dereference it, so initSelectDialog must
     * run in onCreate before onResume starts a sync.
     */
    private BottomSelectDialog<JoinMeetingRecord> bottomSelectDialog;
    /**
     * 启动时缓存服务器类型, 服务类型标识会根据服务器类型的变化而变化.
     */
    private boolean cacheFmServer = ServerManager.getInstance().isCurFMServer();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Bound views are dereferenced by initData, so the layout is set before it runs.
        super.onCreate(savedInstanceState);
        Log.i(TAG, "JoinMeetingActivity onCreate called");
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_join_meeting);
        // Registered here and unregistered in onDestroy; it receives BaseDto events in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        joinRecordPresenter = new JoinRecordPresenter();
        joinRecordPresenter.attachView(this);
        // The open API is initialised only when it reports that initialisation is not yet
        // complete.
        if (!CloudMeetingOpenApiImpl.isIsInitComplete()) {
            CloudMeetingOpenApiManager.getOpenApi().init();
        }
        initData();

        // startJoinMeeting sends every join through this dialog, so it is created here if the base
        // class has not already done so.
        if(loginManagerDialog == null){
            loginManagerDialog = getLoginManagerDialog();
        }

        setSecurePage();
        initSelectDialog();
    }

    private void initSelectDialog(){
        bottomSelectDialog = new BottomSelectDialog<>(this);
        bottomSelectDialog.setOnclick(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        joinRecordPresenter.detachView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes the screen on key-down, and the event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initData() {
        // A single no-repeat listener is shared by all clickable views and dispatches on the view
        // id.
        btnJoinMeeting.setOnClickListener(noRepeatClickListener);
        ivBack.setOnClickListener(noRepeatClickListener);
        ivJoinSetting.setOnClickListener(noRepeatClickListener);
        micLayout.setOnClickListener(noRepeatClickListener);
        cameraLayout.setOnClickListener(noRepeatClickListener);
        // Both fields share one watcher, so an edit to either one recomputes whether the join
        // button is enabled.
        edtTxtMeetingRoomNumber.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(new DropTextWatcher(edtTxtNickname));

        edtTxtMeetingRoomNumber.setOnFocusChangeListener(focusChangeListener);
        edtTxtNickname.setOnFocusChangeListener(focusChangeListener);


        ivVideoCustomer.setOnClickListener(noRepeatClickListener);

        initTextInputFilter();

        ivInputArrow.setOnClickListener(noRepeatClickListener);

        // The listener is attached before the checked states are restored below. A restored value
        // that differs from the current state therefore fires it, which writes the same value back
        // to AppCache and posts the change event.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            if(buttonView == switchMic){
                AppCache.setCustomAudioState(isChecked);
            }else if(buttonView == switchVideo){
                AppCache.setCustomVideoState(isChecked);
            }
            EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
        };

        switchMic.setOnCheckedChangeListener(listener);
        switchVideo.setOnCheckedChangeListener(listener);

        // Filling the fields fires editTextWatcher, so the join button starts in the right state.
        setRoomIdAndNickNameText();

        //如果是从会议界面非异常退出
        if (GlobalData.isNormalStartEnd()) {
            etPassword.setText("");
        }

        switchMic.setChecked(AppCache.isCustomAudioEnable());
        switchVideo.setChecked(AppCache.isCustomVideoEnable());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open history dialog is dismissed on rotation or any other configuration change.
        if(bottomSelectDialog != null){
            bottomSelectDialog.dismiss();
        }
    }

    /**
     * 初始化姓名过滤器: 只能输入中文, 英文, 数字及 _-!~@#$%
     */
    public void initTextInputFilter() {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Logger.info(TAG, "CharSequence() s=" + source.toString());
                if (Pattern.matches(REGEX_USERNAME, source)) {
                    return source;
                } else {
                    return "";
                }
            }
        };
        // Filters run in array order, so text that passes the character check is then cut to 32
        // characters.
        edtTxtNickname.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(32)});
    }

    @Override
    protected void onResume() {
        Logger.info(TAG, "onResume");
        setNickNameMaxLength();
        /*
         * 服务器类型的标识需要根据服务器类型的变化而变化
         */
        if (cacheFmServer != ServerManager.getInstance().isCurFMServer()) {
            setRoomIdAndNickNameText();
            cacheFmServer = !cacheFmServer;
        }
        super.onResume();

        // 注销paas
        PaasOnlineManager.getInstance().logoutPaas();

        // 设置还未登录状态
        PlatformConfig.getInstance().setLoginStatus(false);


        if(!ServerManager.getInstance().isCurFMServer()){
            ivVideoCustomer.setVisibility(View.GONE);
        }else {
            ivVideoCustomer.setVisibility(View.VISIBLE);
        }
        ivVideoCustomer.setVisibility(View.GONE);
        // The result arrives in onSyncRecord.
        joinRecordPresenter.syncRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // 取消版本自动检测流程
        CheckUpdateManager.cancelCheckUpdate();
        super.onStop();
    }

    /**
     * 设置ID和昵称的文本
     */
    private void setRoomIdAndNickNameText() {
        // 读取最后一次登录的会议信息
        String[] info = LoginHelper.getRoomNumAndNickname();
        etPassword.setText(info[2]);
        edtTxtNickname.setText(info[1]);
        edtTxtMeetingRoomNumber.setText(info[0]);
        // 替换输入号码时，光标也放到最后
        UiHelper.setEditTextSelectionToEnd(edtTxtMeetingRoomNumber);
        UiHelper.setEditTextSelectionToEnd(edtTxtNickname);
    }

    /**
     * 跳转到设置页面
     */
    private void startSettingActivity() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        // Each navigation away from this screen calls updateSecurePage(false).
        updateSecurePage(false);
    }

    /**
     * 跳转到账号登录
     */
    private void startLoginByAccount() {
        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate2, R.anim.activity_translate1);
        updateSecurePage(false);
    }

    /**
     * 跳转到议题讨论
     */
    private void startIssueActivity() {
        Intent intent = new Intent();
        intent.setClass(this, IssueActivity.class);
        startActivity(intent);
        updateSecurePage(false);
        //退出/进入动画
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * 手机客服视频点击
     * 弹出输入姓名对话框
     */
    public void showInputName() {
        InputPasswordDialog dialog;
        // The dialog style is chosen by API level: below M uses inputRoomPasswordDialog, M and
        // later use NormalDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialog = new InputPasswordDialog(this, R.style.inputRoomPasswordDialog);
        } else {
            dialog = new InputPasswordDialog(this, R.style.NormalDialog);
        }
        // dialog is assigned in two branches and so cannot be captured by the anonymous callback;
        // this single-assignment copy can.
        InputPasswordDialog inputPasswordDialog = dialog;
        dialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
            @Override
            public void okOnClick(String name) {
                joinCustomerServiceRoom(name);
            }
            @Override
            public void cancelOnClick() {
                inputPasswordDialog.dismiss();
            }
        });
        dialog.setName(true);
        dialog.setTitle(getString(R.string.hst_login_full_name_noinput));
        dialog.setETHint(getString(R.string.hst_name));
        dialog.setBtnOKText(getString(R.string.hst_login_join_now));
        dialog.show();
    }


    /**
     * 加入手机客服服务室  房间号码为20088
     * @param name 昵称
     */
    public void joinCustomerServiceRoom(String name) {
        // The normal-exit flag is written before the join. NormalStartEnd is then cleared, as on
        // the join-button path, so initData does not wipe the password.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        startJoinMeeting("20088", name);
        GlobalData.setNormalStartEnd(false);
    }


    /**
     * A non-empty id or name replaces the typed room number or nickname. For example, ("20088",
     * "") joins room 20088 with the typed nickname. If either value ends up empty, nothing
     * happens.
     */
    private void startJoinMeeting(String id, String name){
        InputUtils.hideSoftInput(this, btnJoinMeeting);
        String roomId = edtTxtMeetingRoomNumber.getText().toString();
        if (id != null && id.length() > 0) {
            roomId = id;
        }
        String password = etPassword.getText().toString();
        String nick = edtTxtNickname.getText().toString();
        if (name != null && name.length() > 0) {
            nick = name;
        }

        // 会议室号码和昵称不能为空
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(nick)) {
            if (!ValidatorUtil.isNumeric(roomId)) {
                ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST);
                return;
            }
            // 保存昵称
            LoginHelper.saveRoomNumAndNickname("", nick, "");

            if (!NetUtils.isNetworkAvailable()) {
                ToastUtils.shortToast(R.string.hst_netError);
                return;
            }
            Intent intent = new Intent();
            // roomId passed isNumeric above and is sent as a long.
            intent.putExtra("roomId", Long.parseLong(roomId));
            intent.putExtra("nickname", nick);
            intent.putExtra("meetingPassword", password);

            JoinRoomParam joinRoomParam = new JoinRoomParam();
            joinRoomParam.setJoinType(2);
            joinRoomParam.setSaveFlag(true);

            joinRoomParam.setAudioEnable(switchMic.isChecked());
            joinRoomParam.setVideoEnable(switchVideo.isChecked());


            intent.putExtra("join_param", joinRoomParam);
            intent.setAction("INTENT_ACTION_JOIN_MEETING");

            // The intent carries the room, nickname, password and a JoinRoomParam with join type
            // 2, the save flag and the checkbox states for mic and camera.
            loginManagerDialog.joinMeeting(intent);
            updateSecurePage(false);
        }
    }



    private View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
        // The cursor moves to the end whenever either field gains or loses focus.
        UiHelper.setEditTextSelectionToEnd((EditText)view);
    };

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled only when the room number has at least 2 characters and the
            // nickname is non-empty and not all spaces. Room "12" with nickname "   " stays
            // disabled; with "Al" it becomes enabled.
            int meetRoomNumberLength = edtTxtMeetingRoomNumber.length();
            boolean isEnabled = meetRoomNumberLength >= 2;
            int nicknameLength = edtTxtNickname.length();
            isEnabled = nicknameLength < 1 || StringUtils.isAllSpace(edtTxtNickname.getText().toString()) ? false : isEnabled;
            if (isEnabled) {
                btnJoinMeeting.setEnabled(true);
            } else {
                btnJoinMeeting.setEnabled(false);
            }
        }
    };

    private NoRepeatClickListener noRepeatClickListener = new NoRepeatClickListener() {
        @Override
        protected void onNoRepeatClick(View view) {
            switch (view.getId()) {
                case R.id.btn_join_meeting:
                    // A non-empty unlock time that is still in the future blocks the join and
                    // shows that time as HH:mm:ss. Otherwise the stored time is cleared and the
                    // join proceeds.
                    String hstRoomLock = PlatformConfig.getInstance().getJoinMeetingUnlockTime();
                    if (!TextUtils.isEmpty(hstRoomLock)
                            && TimeUtils.string2Millis(hstRoomLock) > Calendar.getInstance().getTime().getTime()) {
                        ToastUtils.shortToast(String.format(getString(R.string.hst_room_lock)
                                , TimeUtils.millis2String(TimeUtils.string2Millis(hstRoomLock), "HH:mm:ss")));
                        return;
                    }
                    PlatformConfig.getInstance().setJoinMeetingUnlockTime(null);
                    startJoinMeeting("", "");
                    GlobalData.setNormalStartEnd(false);
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_title_setting:
                    startSettingActivity();
                    break;
                case R.id.iv_input_arrow:
                    bottomSelectDialog.show();
                    break;
                case R.id.iv_video_customer:
                    String name = edtTxtNickname.getText().toString();
                    // An empty nickname opens the name prompt, whose OK joins the fixed room; a
                    // typed nickname joins the fixed room at once.
                    if(name != null && name.isEmpty()){
                        showInputName();
                    }else{
                        startJoinMeeting("20088","");
                    }
                    break;
                case R.id.mic_layout:

                    break;
                case R.id.camera_layout:

                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under this request code, result 2002 shows the network-error toast and 2004 shows the
        // net-error-or-unsupported toast; other codes show nothing.
        if (requestCode == REQUEST_CODE_1) {
            if (resultCode == 2002) {
                ToastUtils.shortToast(R.string.hst_netError);
            } else if (resultCode == 2004) {
                ToastUtils.shortToast(R.string.RESULT_NET_ERROR_OR_NOT_SUPPORT);
            }
        }

    }

    /**
     * @return true : 非异常退出会议室
     */
    private boolean checkCrashLogin() {
        // Returns true when the last meeting exit was normal. Otherwise it resumes the last login:
        // type 1 opens account login, type 2 starts a join from the current fields, and any other
        // type only returns false.
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        if (loginParam.isExitNormalOnMeetingRoom) {
            return true;
        }
        // 上次是账号登录则直接登录账号
        if (loginParam.userLoginType == 1) {
            startLoginByAccount();
        }
        // 上次是镜像登录则直接登录镜像
        else if (loginParam.userLoginType == 2) {
            startJoinMeeting("", "");
        }
        return false;
    }

    /**
     * 同步历史记录
     */
    @Override
    public void onSyncRecord(List<JoinMeetingRecord> joins) {
        // A non-empty list shows the arrow and loads the dialog. If the room field has text, the
        // first record whose roomName equals it becomes the current item; otherwise the field is
        // filled with the first record's joinValue. An empty list hides the arrow.
        if (joins.size() > 0) {
            ivInputArrow.setVisibility(View.VISIBLE);
            bottomSelectDialog.setDate(joins);
            //更新内容
            if(edtTxtMeetingRoomNumber.getText().length() > 0){
                for (JoinMeetingRecord join : joins) {
                    if(join.roomName.equals(edtTxtMeetingRoomNumber.getText().toString())){
                        bottomSelectDialog.setCurrentItem(join);
                        return;
                    }
                }
            }else {
                JoinMeetingRecord join = joins.get(0);
                edtTxtMeetingRoomNumber.setText(join.joinValue);
            }
        } else {
            ivInputArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 删除最近加入会议
     */
    @Override
    public void onDelRecord(JoinMeetingRecord joinMeetingRecord) {
        // After the delete, an empty dialog hides the arrow, closes the dialog and clears the room
        // field. Otherwise the field shows the dialog's current item.
        bottomSelectDialog.delete(joinMeetingRecord);
        if(bottomSelectDialog.getItemsCount() == 0){
            ivInputArrow.setVisibility(View.GONE);
            if(bottomSelectDialog != null){
                bottomSelectDialog.dismiss();
            }
            edtTxtMeetingRoomNumber.setText("");
        }else {
            JoinMeetingRecord join = bottomSelectDialog.getCurrentItem();
            edtTxtMeetingRoomNumber.setText(join.joinValue);
        }
    }

    /**
     * 清除最近加入历史会议记录
     */
    @Override
    public void onClearRecord() {
        // Clearing all history hides the arrow, closes the dialog and empties the room field.
        ivInputArrow.setVisibility(View.GONE);
        if(bottomSelectDialog != null){
            bottomSelectDialog.dismiss();
        }
        edtTxtMeetingRoomNumber.setText("");
    }

    private void onPopupWindowStateChanged(boolean expanded) {
        // The arrow points up (-180°) while the popup is expanded and returns to 0 when it
        // collapses.
        if (expanded) {
            ivInputArrow.setRotation(-180);
        } else {
            ivInputArrow.setRotation(0);
        }
    }

    private void setNickNameMaxLength() {
    }


    @Subscribe
    public void onEventMainThread(BaseDto eventDto) {
        // Re-reads the cached audio and video states into the checkboxes. CompoundButton fires its
        // listener only on a real change, so the event this screen posts does not trigger another
        // post.
        switch (eventDto.getType()){
            case BaseDto.AV_SWITCH_STATE_CHANGED:
                switchMic.setChecked(AppCache.isCustomAudioEnable());
                switchVideo.setChecked(AppCache.isCustomVideoEnable());
                break;
        }

    }

    @Override
    public void onCancel() {
        if(bottomSelectDialog != null){
            bottomSelectDialog.dismiss();
        }
    }

    @Override
    public void onConfirm(int number, JoinMeetingRecord joinMeetingRecord) {
        if(bottomSelectDialog != null){
            bottomSelectDialog.dismiss();
        }

        // Filling the field fires editTextWatcher, so the join button follows the selected record.
        edtTxtMeetingRoomNumber.setText(joinMeetingRecord.joinValue);
    }

    @Override
    public void onDelete(int number, JoinMeetingRecord joinMeetingRecord) {
        // The presenter performs the delete and reports back through onDelRecord.
        joinRecordPresenter.delRecord(joinMeetingRecord);
    }

    @Override
    public void onClear() {
        // The presenter clears the history and reports back through onClearRecord.
        joinRecordPresenter.clearRecord();
    }
}
