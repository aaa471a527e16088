/*
 * Provides the shared base for the app's screens. Each activity is registered with the shared
 * ActivityManager on create and removed on destroy. Every setContentView overload binds views
 * through ButterKnife. The class also handles incoming meeting invites from PaasOnlineManager: it
 * adds itself as the invite callback on each resume, once the launcher's init tasks have run, and
 * removes itself in onDestroy. onInviteIncome drops invites for the meeting already joined, or
 * when the user is busy, and otherwise shows a call-in dialog; answering goes through enterRoom,
 * which hands a join intent to a LoginManagerDialog. The online manager's busy flag is set while
 * an invite dialog is up and cleared by that dialog's dismiss listener.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.dialog.CallInDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.application.ApplicationInstance;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.MeetingModule;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.manager.util.ValidatorUtil;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.flow.tasks.LoginBaseTask;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.InviteStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.manager.util.ShareUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;

/**
 * The LoginManagerCallback methods at the end of the class are empty or return null here, so a
 * subclass overrides only the steps it needs.
 */
public abstract class BaseActivity extends AppCompatActivity implements InviteStateListener, LoginManagerCallback {
    private static final String TAG = "BaseActivity";
    /**
     * The same WeakReference object is added in onCreate and removed in onDestroy, so removal
     * depends on passing that exact instance back to ActivityManager.
     */
    protected WeakReference<AppCompatActivity> activity;
    /**
     * Call-in dialog shown outside a meeting; onInviteCanceled dismisses it when the canceling
     * inviter matches callUserId.
     */
    protected CallInDialog callInDialog;
    /**
     * In-meeting invite dialog; showMeetingRecvDialog refuses to build a second one while this one
     * is showing.
     */
    protected DoubleButtonDialog callRecDialog;
    /**
     * Inviter of the last invite that passed the busy checks in onInviteIncome; onInviteCanceled
     * compares against it before closing a dialog.
     */
    protected long callUserId;

    /**
     * onDestroy dismisses whatever instance a subclass stores here; the join methods below build
     * their own local dialogs instead.
     */
    protected LoginManagerDialog loginManagerDialog;

    /**
     * isSecrectPage is the current secure state; isSecrectPageOld remembers a setSecurePage call
     * so onResume can restore the state after onBackPressed cleared it.
     */
    private boolean isSecrectPage = false;
    private boolean isSecrectPageOld = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wrapping the activity in a WeakReference lets it be garbage-collected even while the
        // manager's list still holds the entry.
        activity = new WeakReference<>(this);
        ActivityManager.getInstance().addActivity(activity);
    }

    /**
     * Returns a new dialog on each call, wired to this activity's login callbacks; nothing is
     * cached.
     */
    protected LoginManagerDialog getLoginManagerDialog() {
        LoginManagerDialog dialog = new LoginManagerDialog(this);
        dialog.setLoginManagerCallback(this);
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The invite callback is added only after the launcher's init tasks have run. It is added
        // again on every resume, and removed in onDestroy.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            PaasOnlineManager.getInstance().addInviteStateCallback(this);
        });
        // Restores the secure flag from the remembered value, undoing the false written by
        // onBackPressed.
        isSecrectPage = isSecrectPageOld;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the transfer result code is handled; for it, data must be non-null and carry a
        // "name" extra. A missing "roomId" reads as -1 and skips the join.
        if (resultCode == Constant.ACTIVITY_RESULTCODE_TRANSFER) {
            String nickname = data.getStringExtra("name");
            long confId = data.getLongExtra("roomId", -1);
            if (confId != -1) {
                startJoinMeeting(nickname, confId);
            }
        }

    }

    /**
     * 开始加入会议
     *
     * @param nickname   昵称
     * @param inviteCode 邀请码
     */
    private void startJoinMeeting(String nickname, long inviteCode) {
        // The room number arrives as a long and is turned into text for the checks below, e.g.
        // 12345 becomes "12345".
        String roomId = String.valueOf(inviteCode);

        // An empty nickname falls back to the current user's display name, or to "unknown" when no
        // user info exists.
        if (nickname.isEmpty()) {
            CurrentUserInfo user = PlatformConfig.getInstance().getCurrentUserInfo();
            if (user != null) {
                nickname = user.getDisplayName();
            } else {
                nickname = "unknown";
            }
        }

        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        // 判断房间号是否数字组成
        if (!ValidatorUtil.isNumeric(roomId)) {
            ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            return;
        }

        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        Intent intent = new Intent();
        // The validated text is parsed back to a long so the extra has the same type as the
        // "roomId" extra in enterRoom.
        intent.putExtra("roomId", Long.parseLong(roomId));
        intent.putExtra("nickname", nickname);
        intent.putExtra("meetingPassword", "");
        JoinRoomParam joinRoomParam = new JoinRoomParam();
        // The join parameters save the join and start with audio and video disabled.
        joinRoomParam.setJoinType(2);
        joinRoomParam.setSaveFlag(true);
        joinRoomParam.setAudioEnable(false);
        joinRoomParam.setVideoEnable(false);
        intent.putExtra("join_param", joinRoomParam);
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        // The dialog is attached to the current top activity rather than to this one, while its
        // callbacks still come here.
        LoginManagerDialog loginManagerDialog = new LoginManagerDialog(ActivityManager.getInstance().getTopActivity());
        loginManagerDialog.setLoginManagerCallback(this);
        loginManagerDialog.syncJoinMeeting(intent);
    }

    /**
     * 设置布局文件并绑定控件
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding must follow super.setContentView so the views to bind already exist in the
        // hierarchy; the other two overloads follow the same order.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 初始化监听器
     */
    protected void initListeners() {
    }

    /**
     * 初始化数值
     */
    protected void initValues() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the invite callback here pairs with the add on every resume, so the online
        // manager stops calling into a destroyed activity.
        ActivityManager.getInstance().removeActivity(activity);
        PaasOnlineManager.getInstance().removeInviteStateCallback(this);
        if (loginManagerDialog != null) {
            loginManagerDialog.dismiss();
        }
    }

    /**
     * 退出群组界面
     */
    public void exitRoomList(boolean isBack) {
        // Login status is cleared before the login screen opens; if the activity is already
        // finishing, only the status change happens.
        PlatformConfig.getInstance().setLoginStatus(false);
        if (!isFinishing()) {
            Intent intent = new Intent(this, AccountLoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Busy means the "callSetting" preference (default true) is on and the meeting activity is the
     * current one, or the online manager reports busy. Example: preference false, in a meeting,
     * manager not busy gives false.
     */
    private boolean isBusy() {
        boolean result = false;
        // 1、呼叫设置页面开启，并且正在会议中 呼叫
        if (ShareUtil.getBoolean(this, "callSetting", true)) {
            result = ApplicationInstance.getInstance().isSpecifiedActivity(MobileMeetingActivity.class);
        }
        result = result || PaasOnlineManager.getInstance().isBusy();
        return result;
    }

    // /////////////////////////////////////////////////////////////////// 会议内部

    /**
     * 会议内部显示被呼弹框
     *
     * @param userId
     * @param inviteId
     * @param dto
     */
    protected void showMeetingRecvDialog(final long userId, final long inviteId, final InviteData dto) {
        // Only one in-meeting invite dialog exists at a time; a second invite while it shows is
        // only logged.
        if (callRecDialog != null && callRecDialog.isShowing()) {
            Logger.verbose("Online", "callRecDialog is Showing ");
            return;
        }
        callRecDialog = new DoubleButtonDialog(this);
        // Any way of closing the dialog clears the busy flag, including the timer and both
        // buttons.
        callRecDialog.setOnDismissListener(dialog -> PaasOnlineManager.getInstance().setBusy(false));
        callRecDialog.setTitle(getString(R.string.hst_invitation)).setContentData(String.format(getString(R.string.hst_invitation_call), dto.getInviter().getUserName())).setLeftButtonText(getString(R.string.hst_call_refuse)).setRightButtonText(getString(R.string.hst_call_answer)).setListener(new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                // The left button refuses: acceptInvite with false.
                PaasOnlineManager.getInstance().acceptInvite(userId, inviteId, false);
                dialog.dismiss();
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                dialog.dismiss();
                // Busy is set again on answer so the flag stays true while the current meeting is
                // left and the new one is joined.
                PaasOnlineManager.getInstance().setBusy(true);
                PaasOnlineManager.getInstance().acceptInvite(userId, inviteId, true);
                // The quit event asks the meeting screen to leave the current room; enterRoom is
                // delayed 600 ms after it, giving that exit time to run first.
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
                HandlerUtils.postDelayedToMain(() -> {
                    enterRoom(dto.getInviteCode());
                }, 600L);
            }
        }).openTimer(true).openVibrator(true).initShow();
        // Marks the user busy once the dialog is shown, so further invites fail the isBusy check
        // in onInviteIncome.
        PaasOnlineManager.getInstance().setBusy(true);
    }

    /**
     * 会议内部关闭被呼弹框
     */
    protected void dismissMeetingRecvDialog() {
        if (callRecDialog != null && callRecDialog.isShowing()) {
            callRecDialog.dismiss();
        }
    }

    /**
     * 会议外收到邀请
     *
     * @param userId
     * @param inviteId
     * @param dto
     */
    protected void showRoomListRecvDialog(final long userId, final long inviteId, final InviteData dto) {
        CompanyUserInfo companyUserInfo = new CompanyUserInfo();
        // The inviter id is narrowed to int to fit CompanyUserInfo.
        companyUserInfo.setUserId((int) dto.getInviter().getUserId());
        companyUserInfo.setDisplayName(dto.getInviter().getUserName());
        // Shown over the current top activity, so the dialog appears on whichever screen is in
        // front.
        callInDialog = new CallInDialog(ActivityManager.getInstance().getTopActivity(), companyUserInfo);
        callInDialog.setCallName(companyUserInfo.getDisplayName());
        callInDialog.setWayChangeListener(new CallInDialog.CallWayChangeListener() {
            @Override
            public void refuse() {
                LogUtil.i("Online", "refuse button click");
                PaasOnlineManager.getInstance().acceptInvite(userId, inviteId, false);
                callInDialog.dismiss();
            }

            @Override
            public void answer() {
                LogUtil.i("Online", "accept button click");
                callInDialog.dismiss();
                PaasOnlineManager.getInstance().acceptInvite(userId, inviteId, true);
                // Outside a meeting there is no room to leave, so the join starts at once, without
                // the delay used in showMeetingRecvDialog.
                BaseActivity.this.enterRoom(dto.getInviteCode());
            }
        });
        callInDialog.setOnDismissListener(dialog -> PaasOnlineManager.getInstance().setBusy(false));
        callInDialog.show();
        PaasOnlineManager.getInstance().setBusy(true);
    }


    /**
     * 进入房间
     *
     * @param inviteId 房间ID
     */
    public void enterRoom(long inviteId) {
        // Nickname order: the local meeting user's name, else the current user info's name, else
        // PlatformConfig's name.
        String nickname;
        Intent intent = new Intent();
        intent.putExtra("roomId", inviteId);
        if (InstantMeetingOperation.getInstance().getLocalUser() != null) {
            nickname = InstantMeetingOperation.getInstance().getLocalUser().getName();
            intent.putExtra("nickname", nickname);
        } else {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            if (currentUserInfo != null) {
                nickname = currentUserInfo.getName();
                intent.putExtra("nickname", nickname);
            } else {
                intent.putExtra("nickname", PlatformConfig.getInstance().getName());
            }
        }
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        LoginManagerDialog dialog = new LoginManagerDialog(ActivityManager.getInstance().getTopActivity());
        dialog.setLoginManagerCallback(this);
        // Uses joinMeeting here, while startJoinMeeting uses syncJoinMeeting.
        dialog.joinMeeting(intent);
    }


    /**
     * SDK接收到邀请
     *
     * @param userId   邀请人ID
     * @param inviteId 邀请ID
     * @param dto      邀请内容
     */
    @Override
    public void onInviteIncome(long userId, long inviteId, InviteData dto) {
        Logger.verbose("Online", "onInviteIncome :" + userId);

        // 后台模式，并且当前为这个页面
        if (ScreenDeskUtil.isBackDesk && ActivityManager.getInstance().getTopActivity() == this && !ApplicationInstance.getInstance().isSpecifiedActivity(MobileMeetingActivity.class)) {
            Logger.verbose("Online", "this.getClass().getName :" + this.getClass().getName());
            ScreenDeskUtil.returnApp(this, this.getClass().getName());
        }

        // 当前设置为会议页面
        if (ApplicationInstance.getInstance().isSpecifiedActivity(MobileMeetingActivity.class)) {
            MeetingInfo meetingInfo = MeetingModule.getInstance().getMeetingInfo();
            // 当前所在的会议Id 跟邀请Id 是否相同
            if (meetingInfo.inviteCode != null) {
                if (meetingInfo.inviteCode.equals(String.valueOf(dto.getInviteCode()))) {
                    Logger.verbose("Online", "the inviteCode is null ? ->" + (meetingInfo.inviteCode != null));
                    return;
                }
            }
        }
        // 判断当前是否忙碌
        if (this.isBusy()) {
            Logger.verbose("Online", "Quick Call In, But I am busy!");
            return;
        }
        // Recorded before a dialog is chosen, so a later cancel from this inviter can be matched.
        this.callUserId = userId;
        // 不是在会议页面
        if (!ApplicationInstance.getInstance().isSpecifiedActivity(MobileMeetingActivity.class)) {
            Logger.verbose("Online", "Quick Call In, I want to show Call In Dialog!");
            this.showRoomListRecvDialog(userId, inviteId, dto);
        } else {
            // 不处理
            Logger.verbose("Online", "Quick Call In, I want to show Meeting Call In Dialog!");
        }
    }

    /**
     * 邀请取消
     *
     * @param inviter  邀请人ID
     * @param inviteId 邀请ID
     * @param reason   取消原因
     */
    @Override
    public void onInviteCanceled(long inviter, long inviteId, int reason) {
        Logger.verbose("Online", "onInviteCanceled :" + reason);

        // The dialog to close is picked by whether the meeting screen is current. It is dismissed,
        // and the toast shown, only when the inviter matches callUserId and that dialog is
        // showing.
        if (ApplicationInstance.getInstance().isSpecifiedActivity(MobileMeetingActivity.class)) {
            if (this.callUserId == inviter) {
                if (callRecDialog != null && callRecDialog.isShowing()) {
                    callRecDialog.dismiss();
                    toastByReason(inviter, reason);
                }
            }
        } else {
            if (this.callUserId == inviter) {
                if (callInDialog != null && callInDialog.isShowing()) {
                    callInDialog.dismiss();
                    toastByReason(inviter, reason);
                }
            }
        }
    }

    /**
     * Reason 0 and any unknown reason each show a toast. Reason 1 shows one only for a non-zero
     * inviter, and reason 2 is only logged. Example: reason 1 with inviter 0 shows nothing.
     */
    private void toastByReason(long inviter, int reason) {
        switch (reason) {
            case 1:
                if (inviter != 0) {
                    ToastUtils.shortToast(R.string.hst_global_other_ter_confim);
                }
                break;
            case 0:
                ToastUtils.shortToast(R.string.hst_main_call_user_call_finsh);
                break;
            case 2:
                // 本地超时
                Logger.info(TAG, "NORMAL_LOCAL_TIMEOUT");
                break;
            default: {
                ToastUtils.shortToast(R.string.hst_uknowError);
                break;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 收回键需要重新获取是否可见
        updateSecurePage(false);

    }

    /**
     * 当前界面设置安全等级
     */
    public void setSecurePage() {
        // Both flags are set so the secure state survives a back press followed by a resume.
        isSecrectPageOld = true;
        isSecrectPage = true;
    }

    public void updateSecurePage(boolean isSecrect) {
        // Changes only the current flag; the value restored on resume stays as setSecurePage left
        // it.
        this.isSecrectPage = isSecrect;
    }

    @Override
    public Object getTaskNeedInfo(LoginBaseTask task) {
        return null;
    }

    @Override
    public void onActionStart() {

    }

    @Override
    public void releaseFlow(int flowType) {

    }

    @Override
    public void inputPassword(Function2<? super String, ? super Boolean, Unit> function2) {

    }

    @Override
    public void roomLockedWaiting(Function1<? super Boolean, Unit> function1) {

    }

    @Override
    public void onAddressSuccess(Boolean isOverSea, List<ServerAddress> entry) {

    }

    @Override
    public void onAddressFailed(FsProcessStep flowStep, int code, String msg, Boolean isOverSea) {

    }

    @Override
    public void onBlockFailed(FsProcessStep flowStep, int code, String msg, long taskId, long action) {

    }

    @Override
    public void onSuccess(FsProcessStep flowStep, Object data, long taskId, long action) {

    }

    @Override
    public void onState(long state, String code) {

    }
}
