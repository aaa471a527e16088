/*
 * Backs the in-meeting "more" menu by building a MeetingMoreMenuView, filling its check boxes and
 * labels from the camera, audio, video, user and meeting models fetched through
 * MeetingModule.queryInterface, and turning each menu click into a model call or a popup. The
 * constructor runs initData, which reads the models and registers the user listener and this
 * MeetingModelListener, then initButtonState, which seeds the recording, screen and watermark
 * states. The callbacks keep the view in step with local manager role changes and with recording,
 * screen and watermark changes reported by the meeting. startServerRcUserID and isServerRecording
 * are shared between the click handlers and those callbacks. recycle detaches both listeners and
 * drops the view and module.
 */
package com.bravodex.meetingui.container;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.attendee.AttendeeView;
import com.bravodex.meetingui.container.interfaces.IMeetingMoreMenuListener;
import com.bravodex.meetingui.container.interfaces.IMeetingMultimediaDisableListener;
import com.bravodex.meetingui.layout.LayoutPickerView;
import com.bravodex.meetingui.settings.SettingsFragmentDialog;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.InvitationOptionsView;
import com.bravodex.meetingui.widget.ManagerPasswordView;
import com.bravodex.meetingui.widget.MeetingMoreMenuView;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.sdk.PlatformConfig;

import java.util.Calendar;

/**
 * 会议更多的菜单
 *
 */
public class MeetingMoreMenuContainer extends BaseContainer<MeetingMoreMenuView> implements IMeetingMoreMenuListener, MeetingQuitContainer.MeetingQuitContainerListener, ManagerPasswordView.ManagerPasswordViewListener, MeetingModelListener {

    /**
     * Module singleton used for every queryInterface lookup; recycle sets it to null, after which
     * getUserModel returns null.
     */
    private MeetingModule proxy;

    /**
     * Anonymous user listener whose callbacks are requested on the main thread, so they may touch
     * the view directly; registered in initData and removed in recycle.
     */
    private final UserModelListenerImpl listener = new UserModelListenerImpl(393216, UserModelListenerImpl.ThreadMode.MAIN) {
        // PASSWORD_ERROR_CODE and UNALLOWED_ERROR_CODE are the result codes onApplyManagerDefeated
        // branches on.
        static final int PASSWORD_ERROR_CODE = 8468;
        static final int UNALLOWED_ERROR_CODE = 8471;
        static final int CANCEL_MANAGER = 2;
        static final int APPLY_SUCCESSFUL = 3;

        @Override
        public void onUserChanged(int sdkUpdateType, BaseUser user) {
            // Only one update type is handled; every other type falls through to the empty
            // default.
            switch (sdkUpdateType) {
                // 角色变化
                case 131072:
                    if (user != null) {
                        IUserModel userModel = getUserModel();
                        // Returns quietly once recycle has nulled proxy, because getUserModel then
                        // yields null.
                        if (userModel == null) {
                            return;
                        }
                        BaseUser localUser = userModel.getLocalUser();
                        // Reacts only when the changed user is the local user, matched by id; it
                        // then sets the label and exit icon and refreshes the permission-gated
                        // items, since a role change can change those permissions.
                        if (user.getUserId() == localUser.getUserId()) {
                            Utils.logD("是否是管理员:" + localUser + "  -->" + localUser.isManager());
                            // Uses the incoming user's role, not localUser's, to pick the new
                            // label.
                            if (user.isManager()) {
                                ToastUtils.shortToast(context, R.string.meetingui_manager_succeed);
                                // The label offers the opposite action: a manager sees the abandon
                                // text, a non-manager sees the apply text.
                                view.setManagerViewText(R.string.meetingui_abandon_manager);
                                // show quit meeting icon
                                view.setExitMeetingViewShowState(true);
                            } else {
                                //  cancel manager
                                ToastUtils.shortToast(context, R.string.meetingui_manager_cancel);
                                view.setManagerViewText(R.string.meetingui_apply_manager);
                                // hide quit meeting icon
                                view.setExitMeetingViewShowState(false);
                            }
                            // 根据权限刷新对应的显示
                            onServerRcPermissionChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onApplyManagerDefeated(int requestId, int resultCode, int waitSecond) {
            Utils.logD("申请管理员失败:" + requestId);
            if (resultCode == UNALLOWED_ERROR_CODE) {
                ToastUtils.shortToast(context, R.string.meetingui_apply_manager_denied);
                getView().getPopupWindowBuilder().dismissDialog();
            } else {
                // Stored for every non-denied failure, even codes that show no toast.
                PlatformConfig.getInstance().setManagerUnlockTime(waitSecond);
                if (resultCode == PASSWORD_ERROR_CODE) {
                    if (waitSecond != 0) {
                        showLockToast(waitSecond);
                    } else {
                        ToastUtils.shortToast(context, R.string.meetingui_manager_pwd_wrong);
                    }
                }
            }
        }
    };
    private static final String TAG = "MeetingMoreMenuContainer";
    /**
     * Room flag copied in initButtonState; it stays false if room info was null there.
     */
    private boolean isEnableScreen;
    /**
     * Room flag that hasServerRcPermission requires before it checks the role permission.
     */
    private boolean isEnableServerRecord;
    // 是否正在云录制
    private boolean isServerRecording;
    /**
     * Id of the user who started cloud recording; passed to cloudRecord, offScreen and waterMark,
     * replaced by onCloudRecordStateChanged and reset to 0 when cloudRecord returns -2.
     */
    private long startServerRcUserID;

    /**
     * This flag and the next are only forwarded to the settings dialog's arguments.
     */
    private boolean isNeutral;
    private boolean isIxrodor;
    private OnMsgClick onMsgClick;
    private QuitMeetingListener quitMeetingListener;
    private IMeetingModel meetingModel;
    private IMeetingMultimediaDisableListener meetingMultimediaDisableListener;
    private boolean isInitStimulate;// 是否是初始化数据的激励
    private InvitationOptionsMenu invitationOptionsMenu;
    private MeetingChatContainer meetingChatContainer;
    /**
     * Initial watermark state, used once in initButtonState to set the check box.
     */
    private boolean isWaterMark;

    /**
     * serverRcUserID and isBeingServerRecord seed the recording state that initButtonState replays
     * into the view.
     */
    public MeetingMoreMenuContainer(Context context, boolean isNeutral, boolean isIxrodor, long serverRcUserID,
                                    boolean isBeingServerRecord, boolean isWaterMark) {
        super(context);
        this.isNeutral = isNeutral;
        this.isIxrodor = isIxrodor;
        this.isWaterMark = isWaterMark;
        this.isServerRecording = isBeingServerRecord;
        this.startServerRcUserID = serverRcUserID;

        proxy = MeetingModule.getInstance();
        // The view must exist before initData and initButtonState, which both write to it.
        view = new MeetingMoreMenuView(context);
        view.setIMeetingMoreMenuContainerListener(this);

        initData();
        initButtonState();
    }

    private void initData() {
        // initData dereferences each queried model without a null check, so the module must
        // already provide these interfaces.
        ICameraModel cameraModel = (ICameraModel) proxy.queryInterface("CAMERA_MODEL");
        // 启用摄像头的状态
        boolean enableLocalCamera = cameraModel.isEnableLocalCamera();
        view.setCameraCheckBoxState(enableLocalCamera);


        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        // 禁用麦的状态
        boolean disableLocalMic = audioModel.isDisableLocalMic();
        // The box shows "mic on", so the model's disabled flag is inverted: disabled true gives an
        // unchecked box.
        view.setMicCheckBoxState(!disableLocalMic);

        //房间启用语音激励状态
        if (isEnableVoice()) {
            // Makes the next enableStimulateListener call only re-check the box and clear the
            // flag, without calling the meeting model.
            isInitStimulate = true;
            // 语音激励是否开启状态
            view.setStimulateCheckBoxState(true);
        }

        IUserModel userModel = getUserModel();
        // Registered before the role is read, so later role changes reach the listener; recycle
        // removes it.
        userModel.addListener(listener);
        // 检测自己是否是管理员，并设置对应的状态和图标以及文本
        BaseUser localUser = userModel.getLocalUser();
        // Same label and exit-icon choice as the role-change callback; keep both in sync.
        if (localUser.isManager()) {
            // 如果是管理者
            view.setManagerViewText(R.string.meetingui_abandon_manager);
            // show quit meeting icon
            view.setExitMeetingViewShowState(true);
        } else {
            // 不是管理者
            view.setManagerViewText(R.string.meetingui_apply_manager);
            // hide quit meeting icon
            view.setExitMeetingViewShowState(false);
        }


        IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");
        // 视频预览
        boolean enabledPreview = videoModel.isEnabledPreview();
        Utils.logD("是否启用视频预览：" + enabledPreview);
        view.setVideoCheckBoxState(enabledPreview);

        // 当前会议模式
        boolean audioMeeting = proxy.getMeetingInfo().isAudioMeeting();
        // Passes the meeting's audio-only mode to the view.
        view.isAudioMeetingState(audioMeeting);

        meetingModel = (IMeetingModel) proxy.queryInterface("MEETING_MODEL");
        // recycle removes this registration.
        meetingModel.addMeetingModelListener(this);

        Log.d("WaterMark", "initData");
    }

    /**
     * Copies the room's record and screen flags (any nonzero byte counts as on), replays the
     * stored recording, screen and watermark states through this class's own callbacks, and
     * finally recomputes item visibility. If room info is null the flags keep their old values.
     */
    public void initButtonState() {
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        if (roomInfo != null) {
            isEnableServerRecord = roomInfo.isEnableServerRecord != 0;
            isEnableScreen = roomInfo.isEnableScreenRecording != 0;
            android.util.Log.i(TAG, "init:ServerRecordStatus:" + isServerRecording
                    + ",ServerRecordUserID:" + startServerRcUserID
                    + ",isEnableServerRecord:" + isEnableServerRecord
                    + ",isEnableScreen:" + isEnableScreen
                    + ",isEnableScreenRecording:" + (int) roomInfo.isEnableScreenRecording);
        }
        onCloudRecordStateChanged(isServerRecording, startServerRcUserID);
        onOffScreenStateChanged(-1, isEnableScreen);
        notifyMeetingWaterMarkAction(isWaterMark);

        // Runs last because hasServerRcPermission reads isEnableServerRecord, which is set above.
        onServerRcPermissionChanged();
    }

    @Override
    public void onClickChangeLayoutItemListener() {
        Utils.logD("onClickChangeLayoutItemListener");
        // A fresh picker is built on each click and shown through the view's shared popup builder.
        LayoutPickerView layoutPickerView = new LayoutPickerView(context);
        view.getPopupWindowBuilder().setContentView(layoutPickerView).show();
    }

    @Override
    public void onClickAttendeeItemListener() {
        Utils.logD("onClickAttendeeItemListener");
        AttendeeView attendeeView = new AttendeeView(context);
        view.getPopupWindowBuilder().setContentView(attendeeView).show();
    }

    @Override
    public void onClickInvitationItemListener() {
        Utils.logD("onClickInvitationItemListener");
        InvitationOptionsView invitationOptionsView = new InvitationOptionsView(context);
        view.getPopupWindowBuilder().setContentView(invitationOptionsView).show();
    }

    @Override
    public void onClickChatItemListener() {
        // The previous chat container is recycled before it is replaced, so onLandState and
        // onScreenState only ever reach the newest one.
        if (meetingChatContainer != null) {
            meetingChatContainer.recycle();
        }
        meetingChatContainer = new MeetingChatContainer(context);
        view.getPopupWindowBuilder().setContentView(meetingChatContainer.getView()).show();
        // The chat callback fires after the popup is shown.
        if (onMsgClick != null) {
            onMsgClick.onClickChatMsg();
        }
    }

    @Override
    public void onClickApplyManagerListener() {
        // 显示管理员密码等待结束
        if (showLockToast(PlatformConfig.getInstance().getAdminUnlockTime())) {
            // While the lock time is still in the future, a countdown toast is shown and no dialog
            // opens.
            return;
        }

        IUserModel userModel = getUserModel();
        // 获取当前用户
        BaseUser localUser = userModel.getLocalUser();
        //如果是1管理员，如果不是2申请管理员
        if (localUser.isManager()) {
            // A manager gets the abandon confirmation, shown with coverageShow instead of show.
            MeetingAbandonManagerContainer meetingAbandonManagerContainer = new MeetingAbandonManagerContainer(context);
            getView().getPopupWindowBuilder().setContentView(meetingAbandonManagerContainer.getView()).setAnimationType(PopupWindowBuilder.AnimationType.FADE).coverageShow();
        } else {
            // 输入密码时禁止截屏
            if (context instanceof Activity) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // FLAG_SECURE was added above; the cancel handler and a confirm with a non-empty
            // password clear it.
            ManagerPasswordView managerPasswordView = new ManagerPasswordView(context);
            managerPasswordView.setManagerPasswordViewListener(this);
            getView().getPopupWindowBuilder().setContentView(managerPasswordView)
                    .setAnimationType(PopupWindowBuilder.AnimationType.FADE).show();
        }
    }

    @Override
    public void onClickSettingListener() {
        // The cast below requires context to be a FragmentActivity; any other context throws
        // ClassCastException.
        SettingsFragmentDialog dialog = new SettingsFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEUTRAL", isNeutral);
        bundle.putBoolean("IXRODOR", isIxrodor);
        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "settings");
    }

    @Override
    public void onClickFinishMeetingListener() {
        // The quit popup reports back through onQuitMeetingAndFinishActivityListener, which
        // forwards to quitMeetingListener.
        MeetingQuitContainer container = new MeetingQuitContainer(context);
        container.setMeetingQuitContainerListener(this);
        getView().getPopupWindowBuilder().setContentView(container.getView()).setAnimationType(PopupWindowBuilder.AnimationType.FADE).setDuration(100L).show();
    }

    @Override
    public boolean dealDisableMicListener(boolean isDisableMicOld) {
        // Example: isDisableMicOld true gives setMute(false) and tells the listener false; false
        // gives setMute(true) and true. This method always returns true.
        IAudioModel iAudioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        // 启用或禁用麦，设置对应的静音或开启
        iAudioModel.setMute(!isDisableMicOld);
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onDisableMicListener(!isDisableMicOld);
        }
        return true;
    }

    @Override
    public boolean dealDisableCameraListener(boolean isDisableCameraOld) {
        // The old value goes to enableCamera unchanged while the listener gets its negation: true
        // gives enableCamera(true) and onDisableCameraListener(false). This method always returns
        // false.
        ICameraModel cameraModel = (ICameraModel) proxy.queryInterface("CAMERA_MODEL");
        // 启用或禁用摄像头
        cameraModel.enableCamera(isDisableCameraOld);
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onDisableCameraListener(!isDisableCameraOld);
        }
        return false;
    }

    @Override
    public void enableVideoPreviewListener(boolean isEnableVideoPreviewOld) {
        IUserModel userModel = getUserModel();
        BaseUser user = userModel.getLocalUser();
        // When the local user reports isVideoDone, preview is refused: a toast, the box reset to
        // unchecked, and no video model call.
        if (user.isVideoDone()) {
            // 提示当前用户不支持检测
            ToastUtils.shortToast(context, R.string.meeting_not_support_check_local);
            view.setVideoCheckBoxState(false);
            return;
        }

        IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");
        // 启用或禁用视频预览
        if (isEnableVideoPreviewOld) {
            Utils.logD("开始视频预览");
            videoModel.startPreviewLocalVideo();
        } else {
            Utils.logD("停止视频预览");
            videoModel.closePreviewLocalVideo();
        }
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onVideoPreviewSwitchChangeListener(isEnableVideoPreviewOld);
        }
    }

    /**
     * Returns null when proxy is null, which is the case after recycle.
     */
    private IUserModel getUserModel() {
        IUserModel model = null;
        if (proxy == null) {
            return model;
        }
        model = (IUserModel) proxy.queryInterface("USER_MODEL");
        return model;
    }

    @Override
    public void enableStimulateListener(boolean isEnableStimulateOld) {
        // Three early exits come before the model call: the one-time init absorption, then no
        // network, which unchecks the box.
        boolean enableVoice = isEnableVoice();
        if (enableVoice && isInitStimulate) {
            // 修改语音激励的状态
            view.setStimulateCheckBoxState(true);
            isInitStimulate = false;
            return;
        }

        // 网络是否连接上
        boolean networkConnected = Utils.isNetworkConnected(context);
        if (!networkConnected) {
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            // 刷新状态
            view.setStimulateCheckBoxState(false);
            return;
        }
        IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");

        // A result of -2 shows the not-permitted toast and resets the box to the room's incentive
        // flag; other results leave the box as clicked.
        int result = meetingModel.enableVoiceIncentive(isEnableStimulateOld);
        if (result == -2) {
            ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
            // 修改语音激励的状态
            view.setStimulateCheckBoxState(enableVoice);

        }
    }

    @Override
    public boolean isManager() {
        BaseUser localUser = getUserModel().getLocalUser();
        return localUser.isManager();
    }

    @Override
    public void enableCloudRecording(boolean isServerRecord) {
        //网络是否连接上
        boolean networkConnected = Utils.isNetworkConnected(proxy.getContext());
        // Offline, the box is flipped back to its pre-click state, e.g. a click to start (true)
        // leaves it unchecked, and no request is sent.
        if (!networkConnected) {
            // 提示当前网络禁用
            view.setCloudRecordingCheckBoxState(!isServerRecord);
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            return;
        }

        // 启用或禁用服务器录制（2 开始，0 停止）
        int canOperate = isServerRecord ? 2 : 0;
        // A nonzero result goes to checkErrorCode. On success this method leaves the box as the
        // click set it; onCloudRecordStateChanged is the other place that sets it.
        int result = meetingModel.cloudRecord(canOperate, startServerRcUserID);
        if (result != 0) {
            checkErrorCode(result);
        }
    }

    @Override
    public void enableOffScreen(boolean isOffScreen) {
        //网络是否连接上
        boolean networkConnected = Utils.isNetworkConnected(proxy.getContext());
        if (!networkConnected) {
            // 提示当前网络禁用
            view.setScreenCheckBoxState(!isOffScreen);
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            return;
        }
        // 启用或禁用灭屏
        int result = meetingModel.offScreen(isOffScreen, startServerRcUserID);
        // Unlike cloud recording, success sets the box explicitly from the argument.
        if (result != 0) {
            checkErrorCodeOffScreen(result);
        } else {
            view.setScreenCheckBoxState(isOffScreen);
        }
    }

    @Override
    public void enableWaterMark(boolean enable) {
        //网络是否连接上
        boolean networkConnected = Utils.isNetworkConnected(proxy.getContext());
        if (!networkConnected) {
            // 提示当前网络禁用
            view.setWaterMarkCheckBoxState(!enable);
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            return;
        }
        int result = meetingModel.waterMark(enable, startServerRcUserID);
        // Same pattern as off-screen: nonzero goes to the error check, zero sets the box.
        if (result != 0) {
            checkErrorCodeWaterMark(result);
        } else {
            view.setWaterMarkCheckBoxState(enable);
        }
    }

    /**
     * Only -2 is handled: the watermark item is hidden and a no-permission toast shows. Other
     * codes change nothing.
     */
    private void checkErrorCodeWaterMark(int result) {
        if (result == -2) {
            view.setWaterMarkVisibility(false);
            ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission);
        }
    }

    /**
     * Only -2 is handled, hiding the screen item with a toast; other codes are silent.
     */
    private void checkErrorCodeOffScreen(int result) {
        if (result == -2) {
            view.setScreenVisibility(false);
            ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission);
        }
    }

    /**
     * Recomputes the visibility of the server record, screen and watermark items from the local
     * user's current role permissions; called at init and on each local role change.
     */
    public void onServerRcPermissionChanged() {
        view.setServerRcVisibility(hasServerRcPermission());
        view.setScreenVisibility(hasScreenPermission());

        view.setWaterMarkVisibility(hasWaterMarkPermission());
    }

    /**
     * Returns false when the user model is unavailable; otherwise asks the permission engine about
     * the single watermark permission for the local user id.
     */
    private boolean hasWaterMarkPermission() {
        IUserModel userModel = getUserModel();
        if (null != userModel) {
            BaseUser localUser = userModel.getLocalUser();
            boolean userHasRcPermission = RolePermissionEngine.getInstance().
                    hasPermissions(localUser.getUserId(), new RolePermission[]{
                            RolePermission.CONFIG_WATER_MARK
                    });
            Log.i(TAG, "userHasRcPermission:" + userHasRcPermission);
            return userHasRcPermission;
        }
        return false;
    }

    private boolean hasScreenPermission() {
        IUserModel userModel = getUserModel();
        if (null != userModel) {
            BaseUser localUser = userModel.getLocalUser();
            boolean userHasRcPermission = RolePermissionEngine.getInstance().
                    hasPermissions(localUser.getUserId(), new RolePermission[]{
                            RolePermission.CONFIG_SCREEN_SHOT
                    });
            Log.i(TAG, "userHasRcPermission:" + userHasRcPermission);
            return userHasRcPermission;
        }
        return false;
    }

    /**
     * Server record needs both the room flag and the role permission; either one false hides the
     * item.
     */
    private boolean hasServerRcPermission() {
        if (isEnableServerRecord) {
            IUserModel userModel = getUserModel();
            if (null != userModel) {
                BaseUser localUser = userModel.getLocalUser();
                boolean userHasRcPermission = RolePermissionEngine.getInstance().
                        hasPermissions(localUser.getUserId(), new RolePermission[]{
                                RolePermission.SERVER_RECORD
                        });
                Log.i(TAG, "userHasRcPermission:" + userHasRcPermission);
                return userHasRcPermission;
            }
        }
        return false;
    }

    /**
     * True only when the stored starter id equals the local user's id.
     */
    public boolean isStartServerRcLocalUser() {
        BaseUser localUser = getUserModel().getLocalUser();
        return startServerRcUserID == localUser.getUserId();
    }

    @Override
    public void recycle() {
        Utils.logD("移除监听");
        IUserModel userModel = getUserModel();
        if (userModel != null) {
            userModel.removeListener(listener);
        }
        if (meetingModel != null) {
            meetingModel.removeMeetingModelListener(this);
        }

        if (meetingChatContainer != null) {
            meetingChatContainer.recycle();
            meetingChatContainer = null;
        }
        quitMeetingListener = null;
        meetingMultimediaDisableListener = null;
        invitationOptionsMenu = null;
        view.recycle();
        view = null;
        proxy = null;
    }

    public void setOnMsgClick(OnMsgClick onMsgClick) {
        this.onMsgClick = onMsgClick;
    }

    /**
     * Called after the chat popup is shown.
     */
    public interface OnMsgClick {
        void onClickChatMsg();
    }

    /**
     * Called when the quit popup reports a confirmed quit.
     */
    public interface QuitMeetingListener {
        void onQuitMeetingListener();
    }

    public void setMeetingMultimediaDisableListener(IMeetingMultimediaDisableListener meetingMultimediaDisableListener) {
        this.meetingMultimediaDisableListener = meetingMultimediaDisableListener;
    }

    // 房间是否启用语音激励检测（true 启用，false 禁用）
    private boolean isEnableVoice() {
        // False when room info is null; only the value 1 counts as enabled.
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        return roomInfo != null && roomInfo.isEnableVoiceMotivation == 1;
    }

    private boolean isEnableScreenRecording() {
        return ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableScreenRecording == 1;
    }

    /**
     * 显示密码等待文本
     *
     * @param time 时间 s
     * @return bool
     */
    private boolean showLockToast(int time) {
        // Treats time as an absolute moment in epoch seconds. Zero returns false. Otherwise
        // time*1000L is compared with the current milliseconds, and the toast is shown, returning
        // true, only while that moment is still ahead. The long literal keeps the product from
        // overflowing int: epoch seconds near two billion times 1000 exceed the int range.
        if (time != 0) {
            long timeLong = time * 1000L;
            if (timeLong > TimeUtils.date2Millis(Calendar.getInstance().getTime())) {
                String countdownFormat = context.getString(R.string.unlock_count_down_format);
                // Formats the unlock moment itself as a time of day, not the remaining duration.
                String unlockTime = TimeUtils.millis2String(timeLong, "HH:mm:ss");
                ToastUtils.shortToast(context, String.format(countdownFormat, unlockTime));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onQuitMeetingAndFinishActivityListener() {
        // Ignored when no quit listener was set.
        if (quitMeetingListener != null) {
            quitMeetingListener.onQuitMeetingListener();
        }
    }

    public void setQuitMeetingListener(QuitMeetingListener quitMeetingListener) {
        this.quitMeetingListener = quitMeetingListener;
    }

    // ManagerPasswordViewListener
    @Override
    public void onClickCancelManagerPasswordListener() {
        // Cancelling the password dialog lifts the screenshot block that
        // onClickApplyManagerListener added.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onClickConfirmManagerPasswordListener(String managerPassword) {
        // An empty password only toasts, leaving the dialog open and FLAG_SECURE set. Otherwise
        // the request is sent, the popup is dismissed and the flag is cleared; the outcome arrives
        // later through the listener's role-change or onApplyManagerDefeated callbacks.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");

        // 申请管理员失败，密码为空
        if (TextUtils.isEmpty(managerPassword)) {
            ToastUtils.shortToast(context, R.string.meetingui_manager_not_empty);
        } else {
            userModel.applyToBeManager(managerPassword);
            getView().dismissPopupWindow();
            if (context instanceof Activity) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

    }

    /**
     * -3 only toasts. -2 clears the starter id to 0, hides the server record item and toasts.
     * Other codes are ignored.
     */
    private void checkErrorCode(int result) {
        switch (result) {
            case -3:
                ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission_start);
                break;
            case -2:
                startServerRcUserID = 0;
                view.setServerRcVisibility(false);
                ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCloudRecordStateChanged(boolean isServerRecording, long startServerRcUserID) {
        // Both fields are stored first because isStartServerRcLocalUser reads the field. Example:
        // recording by the local user enables the control, recording by another user disables it,
        // and no recording enables it.
        this.startServerRcUserID = startServerRcUserID;
        this.isServerRecording = isServerRecording;
        Log.i(TAG, "onServerRcStatusChangeNotify:" + isServerRecording);

        if (isServerRecording) {
            view.setServerRcEnable(isStartServerRcLocalUser());
        } else {
            // 当其他用户取消录制时，需要把开启录制Enable纠正为true
            view.setServerRcEnable(true);
        }
        view.setCloudRecordingCheckBoxState(isServerRecording);
    }

    @Override
    public void onOffScreenStateChanged(long operateUserId, boolean isOffScreen) {
        // operateUserId is not used; only the box state changes.
        view.setScreenCheckBoxState(isOffScreen);
    }

    @Override
    public void notifyMeetingWaterMarkAction(boolean enable) {
        view.setWaterMarkCheckBoxState(enable);
    }

    /**
     * Forwards to the current chat container, if one has been opened.
     */
    public void onLandState() {
        if (meetingChatContainer != null) {
            meetingChatContainer.onLandState();
        }
    }

    /**
     * Forwards to the current chat container, if any.
     */
    public void onScreenState() {
        if (meetingChatContainer != null) {
            meetingChatContainer.onScreenState();
        }
    }
}
