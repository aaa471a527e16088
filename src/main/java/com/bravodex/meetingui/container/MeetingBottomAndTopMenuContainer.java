/*
 * Drives the meeting's top bar and bottom menu: it forwards their clicks to the audio, video,
 * share and meeting models and to registered menu listeners, and mirrors meeting events back into
 * the views. The views are attached after construction through the correlation methods, and every
 * view field is null-checked, so events that arrive earlier only update cached state. Cloud-record
 * state and the watermark flag are cached here and handed to each new more-menu container.
 * Permission requests resume the interrupted action in onRequestPermissionsResult. The constructor
 * registers with the meeting model and the chat manager, and recycle must be called to unregister.
 */
package com.bravodex.meetingui.container;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.attendee.AttendeeView;
import com.bravodex.meetingui.listener.MeetingMenuEventManagerListener;
import com.bravodex.meetingui.utils.MediaUtils;
import com.bravodex.meetingui.utils.MeetingSubtitleHelper;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.bravodex.meetingui.widget.MeetingBottomMenuView;
import com.bravodex.meetingui.widget.MeetingTopTitleView;
import com.bravodex.meetingui.widget.ServerRecordingView;
import com.bravodex.meetingui.widget.chat.ChatManager;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏和底部菜单的业务：本人麦克风/视频开关、扬声器、切换摄像头、共享（拍照/相册白板、屏幕共享）、
 * 参会人、更多菜单、离开；同时处理云录制标识、投票入口、字幕和聊天未读角标。
 */
public class MeetingBottomAndTopMenuContainer implements MeetingModelListener, ChatManager.ChatListener,
        MeetingTopTitleView.OnTopMenuClickListener, MeetingBottomMenuView.OnBottomMenuClickListener {
    /**
     * Request codes for activity results started from here: taking a photo, picking an image and
     * the screen-capture intent.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 10001;
    public static final int REQUEST_CODE_PICK_IMAGE = 10002;
    public static final int REQUEST_CODE_SCREEN_SHARE = 10003;
    /**
     * Runtime-permission request codes; onRequestPermissionsResult maps each one back to the
     * action that was waiting for that permission.
     */
    private static final int REQUEST_CODE_MIC = 0x6302;
    private static final int REQUEST_CODE_CAMERA = 0x6303;
    private static final int REQUEST_CODE_PHOTO_CAMERA = 0x6304;

    private final Context context;
    private final boolean isNeutral;
    private final boolean isIxrodor;
    /**
     * Menu event listeners; add skips duplicates, and callbacks loop over a copy so a listener can
     * remove itself without a ConcurrentModificationException.
     */
    private final List<MeetingMenuEventManagerListener> listeners = new ArrayList<>();
    private final PopupWindowBuilder popupWindowBuilder;
    private final MeetingSubtitleHelper subtitleHelper;
    private MeetingTopTitleView topTitleView;
    private MeetingBottomMenuView bottomMenuView;
    private ServerRecordingView serverRecordingView;
    private View voteView;
    private MeetingMoreMenuContainer moreMenuContainer;
    private IMeetingModel meetingModel;

    /**
     * True while the menus are visible; bottomAndTopMenuShowControl flips it, and
     * correlationMeetingBottomMenu sets it false when it starts hidden.
     */
    private boolean menuShow = true;
    /**
     * Latest cloud-record state and the user id reported with it; the record view's continue,
     * suspend and stop actions send this id back to cloudRecord.
     */
    private boolean isServerRecording;
    private long serverRcUserID;
    /**
     * Cached only; it takes effect when the next more-menu container is built.
     */
    private boolean isWaterMark;
    /**
     * Id of the vote whose entry is shown, or -1 before any vote has arrived.
     */
    private long voteId = -1;

    /**
     * The context is cast to Activity here and in several methods, so it must be an Activity.
     */
    public MeetingBottomAndTopMenuContainer(Context context, boolean isNeutral, boolean isIxrodor) {
        this.context = context;
        this.isNeutral = isNeutral;
        this.isIxrodor = isIxrodor;
        popupWindowBuilder = new PopupWindowBuilder(context);
        subtitleHelper = new MeetingSubtitleHelper((Activity) context);
        meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // Registering in the constructor means recycle has to remove both this listener and the
        // chat listener below.
        meetingModel.addMeetingModelListener(this);
        ChatManager.getInstance().addListener(this);
    }

    public void addMeetingMenuEventManagerListener(MeetingMenuEventManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void correlationMeetingTopMenu(MeetingTopTitleView view) {
        topTitleView = view;
        topTitleView.setOnTopMenuClickListener(this);
        String roomName = MeetingModule.getInstance().getMeetingInfo().roomName;
        topTitleView.setTitle(roomName);
    }

    /**
     * The icons are synced from the local user right away, so a view attached after the mic or
     * camera changed still starts in the right state.
     */
    public void correlationMeetingBottomMenu(MeetingBottomMenuView view, boolean hide) {
        bottomMenuView = view;
        bottomMenuView.setOnBottomMenuClickListener(this);
        BaseUser localUser = getLocalUser();
        if (localUser != null) {
            updateBottomMenuMicIconState(localUser, false, false);
            updateBottomMenuCameraIconState(localUser, false, false);
        }
        // Hiding also sets menuShow to false, so the next tap on the meeting picture shows the
        // menus again instead of hiding them a second time.
        if (hide) {
            bottomMenuView.showMenu(false);
            menuShow = false;
        }
    }

    public void correlationServerRcView(ServerRecordingView view) {
        serverRecordingView = view;
        // Uses the cached flag, so a view attached after recording began still appears.
        serverRecordingView.setVisibility(isServerRecording);
        serverRecordingView.setServerRcEventListener(new ServerRecordingView.IServerRcEventListener() {
            @Override
            public void onServerRcContinueEvent() {
                // Continue sends 2, suspend sends 1 and stop sends 0, each with the cached
                // recording user id; only stop checks the result, and -2 shows a no-permission
                // toast.
                meetingModel.cloudRecord(2, serverRcUserID);
            }

            @Override
            public void onServerRcStopEvent() {
                if (meetingModel.cloudRecord(0, serverRcUserID) == -2) {
                    ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission);
                }
            }

            @Override
            public void onServerRcSuspendEvent() {
                meetingModel.cloudRecord(1, serverRcUserID);
            }
        });
    }

    public void correlationVoteView(View view) {
        voteView = view;
        // Nothing happens unless both a local user and a UI-entrance meeting listener exist; the
        // dialog itself is left to that listener.
        voteView.setOnClickListener(v -> {
            BaseUser localUser = getLocalUser();
            if (localUser != null && UiEntrance.getInstance().getMeetingListener() != null) {
                UiEntrance.getInstance().getMeetingListener().onShowVoteDialog(context,
                        localUser.getUserId(), localUser.getNickName());
            }
        });
    }

    /**
     * 单击会议画面时显示/隐藏顶部栏和底部菜单
     */
    public void bottomAndTopMenuShowControl() {
        menuShow = !menuShow;
        if (topTitleView != null) {
            // Hiding slides the top bar up by its own height, for example -120 px for a 120 px
            // bar, and showing slides it back to 0, each over 200 ms.
            float y = menuShow ? 0 : -topTitleView.getHeight();
            topTitleView.animate().translationY(y).setDuration(200).start();
        }
        if (bottomMenuView != null) {
            bottomMenuView.showMenu(menuShow);
        }
    }

    private BaseUser getLocalUser() {
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        return userModel == null ? null : userModel.getLocalUser();
    }

    public void updateBottomMenuMicIconState(BaseUser user, boolean disableLocalMic, boolean animation) {
        if (bottomMenuView == null || user == null) {
            return;
        }
        // A finished speech request counts only while the local mic is not disabled; otherwise a
        // pending request shows WAIT, and anything else shows NONE. For example, done plus
        // disabled with no wait gives NONE.
        if (user.isSpeechDone() && !disableLocalMic) {
            bottomMenuView.setMicState(MeetingBottomMenuView.MIC_DONE);
        } else if (user.isSpeechWait()) {
            bottomMenuView.setMicState(MeetingBottomMenuView.MIC_WAIT);
        } else {
            bottomMenuView.setMicState(MeetingBottomMenuView.MIC_NONE);
        }
    }

    public void updateBottomMenuCameraIconState(BaseUser user, boolean disableCamera, boolean animation) {
        if (bottomMenuView == null || user == null) {
            return;
        }
        // The camera counts as open only when video is done and not disabled, and the same state
        // goes to both the bottom menu and the top bar icon.
        boolean open = user.isVideoDone() && !disableCamera;
        bottomMenuView.setCameraState(open);
        if (topTitleView != null) {
            topTitleView.setCameraIconState(open);
        }
    }

    /**
     * After a permission change the mic icon takes the audio model's disable flag, the camera icon
     * is recomputed without a disable flag, and an open more menu refreshes its cloud-record
     * entry.
     */
    public void onUserJurisdictionStateChanged(BaseUser user) {
        updateBottomMenuMicIconState(user, isLocalMicDisabled(), false);
        updateBottomMenuCameraIconState(user, false, false);
        if (moreMenuContainer != null) {
            moreMenuContainer.onServerRcPermissionChanged();
        }
    }

    /**
     * False when the audio model is not available.
     */
    private boolean isLocalMicDisabled() {
        IAudioModel audioModel = (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
        return audioModel != null && audioModel.isDisableLocalMic();
    }

    public void updateTopTitle(String name) {
        if (topTitleView != null) {
            topTitleView.setTitle(name);
        }
    }

    public void onLandscapeStateNotification() {
        if (bottomMenuView != null) {
            bottomMenuView.onOrientationChanged(true);
        }
        if (moreMenuContainer != null) {
            moreMenuContainer.onLandState();
        }
    }

    public void onPortraitStateNotification() {
        if (bottomMenuView != null) {
            bottomMenuView.onOrientationChanged(false);
        }
        if (moreMenuContainer != null) {
            moreMenuContainer.onScreenState();
        }
    }

    /**
     * Subtitles are hidden on pause; onResume does not restore them and only refreshes the unread
     * badge.
     */
    public void onPause() {
        subtitleHelper.hideSubtitle();
    }

    public void onResume() {
        if (bottomMenuView != null) {
            bottomMenuView.setMoreMark(ChatManager.getInstance().getUnreadCount());
        }
    }

    /**
     * 麦克风、摄像头权限申请的结果：同意后继续刚才的开关操作
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which comes back when the request is interrupted, or a denied
        // first result ends here; each request asks for one permission, so only index 0 is
        // checked.
        if (grantResults.length == 0 || grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == REQUEST_CODE_MIC) {
            switchLocalAudio();
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            switchLocalVideo();
        } else if (requestCode == REQUEST_CODE_PHOTO_CAMERA) {
            // The photo camera request resumes straight into taking the photo, because the
            // whiteboard permission was already checked before asking.
            MediaUtils.takePhoto((Activity) context, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    /**
     * Unregisters both listeners added in the constructor, drops the menu listeners, recycles any
     * open more menu and closes any popup, so no callback reaches this object afterwards.
     */
    public void recycle() {
        meetingModel.removeMeetingModelListener(this);
        ChatManager.getInstance().removeListener(this);
        listeners.clear();
        if (moreMenuContainer != null) {
            moreMenuContainer.recycle();
            moreMenuContainer = null;
        }
        subtitleHelper.hideSubtitle();
        popupWindowBuilder.dismissDialog();
    }

    // ---------------------------------------------------------------- 顶部栏

    @Override
    public void onClickSpeaker() {
        IAudioModel audioModel = (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
        AudioParam param = audioModel.getAudioParam();
        if (param == null) {
            return;
        }
        // Toggles by the top bar's current icon state: sound on sets play volume 0, sound off sets
        // 100. Nothing is changed when there is no audio parameter.
        param.playVolume = topTitleView.isVolumeOn() ? 0 : 100;
        audioModel.setAudioParam(param);
    }

    @Override
    public void onClickSwitchCamera() {
        for (MeetingMenuEventManagerListener listener : new ArrayList<>(listeners)) {
            listener.onMenuManagerChangeCameraListener();
        }
    }

    @Override
    public void onClickLeave() {
        // Finishing the activity happens only through the quit panel's listener, after the user
        // confirms leaving or ending the meeting.
        MeetingQuitContainer container = new MeetingQuitContainer(context);
        container.setMeetingQuitContainerListener(this::finishActivity);
        popupWindowBuilder.setContentView(container.getView())
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE).show();
    }

    private void finishActivity() {
        for (MeetingMenuEventManagerListener listener : new ArrayList<>(listeners)) {
            listener.onMenuManagerFinishActivityListener();
        }
    }

    // ---------------------------------------------------------------- 底部菜单

    @Override
    public void onClickMic() {
        // Without the record-audio permission the toggle waits; it runs from
        // onRequestPermissionsResult once REQUEST_CODE_MIC is granted.
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.requestPermissions((Activity) context, Manifest.permission.RECORD_AUDIO, REQUEST_CODE_MIC);
            return;
        }
        switchLocalAudio();
    }

    private void switchLocalAudio() {
        BaseUser localUser = getLocalUser();
        IAudioModel audioModel = (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
        if (localUser == null || audioModel == null) {
            return;
        }
        // A result of -2 means the role permission check failed, so the toast says the
        // administrator does not permit it.
        if (audioModel.switchAudioState(localUser) == -2) {
            ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
        }
    }

    @Override
    public void onClickCamera() {
        // Same flow as the mic: a missing camera permission defers the toggle to
        // REQUEST_CODE_CAMERA in onRequestPermissionsResult.
        if (!PermissionUtils.checkPermissions(context, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions((Activity) context, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
            return;
        }
        switchLocalVideo();
    }

    private void switchLocalVideo() {
        BaseUser localUser = getLocalUser();
        IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
        if (localUser == null || videoModel == null) {
            return;
        }
        if (videoModel.switchVideoState(localUser) == -2) {
            ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
        }
    }

    @Override
    public void onClickShare() {
        // A new share menu is built on each click so its first item reflects whether this user is
        // sharing the screen right now.
        popupWindowBuilder.setContentView(new ShareMenuView(context, this)).show();
    }

    @Override
    public void onClickAttendee() {
        popupWindowBuilder.setContentView(new AttendeeView(context)).show();
    }

    @Override
    public void onClickMore() {
        // An older container is recycled before it is replaced, so only one more menu stays
        // registered for callbacks.
        if (moreMenuContainer != null) {
            moreMenuContainer.recycle();
        }
        // The new menu starts from the cached cloud-record and watermark state, because it is
        // built after those events have arrived.
        moreMenuContainer = new MeetingMoreMenuContainer(context, isNeutral, isIxrodor, serverRcUserID,
                isServerRecording, isWaterMark);
        moreMenuContainer.setQuitMeetingListener(this::finishActivity);
        // Opening messages from the more menu clears the bottom badge straight to 0.
        moreMenuContainer.setOnMsgClick(() -> bottomMenuView.setMoreMark(0));
        moreMenuContainer.getView().setChatMarkNumber(ChatManager.getInstance().getUnreadCount());
        popupWindowBuilder.setContentView(moreMenuContainer.getView()).show();
    }

    private boolean hasPermission(RolePermission permission) {
        BaseUser localUser = getLocalUser();
        // False when there is no local user; otherwise the role permission engine decides for that
        // user's id.
        return localUser != null && RolePermissionEngine.getInstance()
                .hasPermissions(localUser.getUserId(), new RolePermission[]{permission});
    }

    /**
     * Returns the first screen-share bean that is not being received, which is this user's own
     * screen share, or null when there is none or no share model.
     */
    private VncShareBean findOwnScreenShare() {
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
        List<BaseShareBean> beans = shareModel == null ? null : shareModel.getShareBeans();
        if (beans != null) {
            for (BaseShareBean bean : beans) {
                if (bean instanceof VncShareBean && !((VncShareBean) bean).isReceive()) {
                    return (VncShareBean) bean;
                }
            }
        }
        return null;
    }

    private void onShareItemClick(int item) {
        // The share menu is closed first, so any of the paths below starts with the popup already
        // dismissed.
        popupWindowBuilder.dismissDialog();
        Activity activity = (Activity) context;
        // Stopping a screen share needs no role permission check.
        if (item == R.string.meetingui_share_stop_screen) {
            IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
            shareModel.stopScreenSharing();
        } else if (item == R.string.meetingui_share_screen) {
            // Starting a screen share needs CREATE_APPSHARE; the system capture prompt then
            // returns with REQUEST_CODE_SCREEN_SHARE.
            if (!hasPermission(RolePermission.CREATE_APPSHARE)) {
                ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
                return;
            }
            MediaProjectionManager manager =
                    (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_SHARE);
        } else {
            // Both remaining items, photo and album, create a whiteboard, so CREATE_WHITEBOARD is
            // checked once for both.
            if (!hasPermission(RolePermission.CREATE_WHITEBOARD)) {
                ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
                return;
            }
            if (item == R.string.meetingui_share_take_photo) {
                // A missing camera permission defers the photo to REQUEST_CODE_PHOTO_CAMERA.
                if (!PermissionUtils.checkPermissions(context, Manifest.permission.CAMERA)) {
                    PermissionUtils.requestPermissions(activity, Manifest.permission.CAMERA, REQUEST_CODE_PHOTO_CAMERA);
                    return;
                }
                MediaUtils.takePhoto(activity, REQUEST_CODE_TAKE_PHOTO);
            } else {
                MediaUtils.pickImage(activity, REQUEST_CODE_PICK_IMAGE);
            }
        }
    }

    // ---------------------------------------------------------------- 会议事件

    @Override
    public void onCloudRecordStateChanged(boolean start, long userId) {
        isServerRecording = start;
        serverRcUserID = userId;
        if (serverRecordingView != null) {
            serverRecordingView.setVisibility(start);
        }
    }

    @Override
    public void notifyMeetingWaterMarkAction(boolean enable) {
        // Only cached; an already open more menu is not updated.
        isWaterMark = enable;
    }

    @Override
    public void onReceiveMeetingSubtitles(MeetingRoomSubtitle subtitle) {
        ((Activity) context).runOnUiThread(() -> {
            // The old subtitle is hidden first, so only the latest one is on screen; both steps
            // run on the UI thread because the event may arrive on another thread.
            subtitleHelper.hideSubtitle();
            subtitleHelper.showSubtitle(subtitle);
        });
    }

    @Override
    public void onMeetingSubtitlesClose() {
        ((Activity) context).runOnUiThread(subtitleHelper::hideSubtitle);
    }

    @Override
    public void onReceiveVote(long voteId, VoteInfo voteInfo) {
        // A new vote replaces the tracked id, so stop and close events for older votes are
        // ignored; with vote 5 tracked, a stop for vote 4 leaves the entry shown.
        this.voteId = voteId;
        showVoteEntry(true);
    }

    @Override
    public void onStopVote(long voteId, long userId) {
        if (this.voteId == voteId) {
            showVoteEntry(false);
        }
    }

    @Override
    public void onCloseVote(long voteId, long userId) {
        if (this.voteId == voteId) {
            showVoteEntry(false);
        }
    }

    private void showVoteEntry(boolean show) {
        if (voteView != null) {
            // Posting to the view applies the visibility change on its UI thread.
            voteView.post(() -> voteView.setVisibility(show ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onMessageAdded(ChatManager.ChatMessage message) {
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // The bottom badge update is posted to the view; the more menu badge is set directly, and
        // only while that menu exists.
        if (bottomMenuView != null) {
            bottomMenuView.post(() -> bottomMenuView.setMoreMark(count));
        }
        if (moreMenuContainer != null && moreMenuContainer.getView() != null) {
            moreMenuContainer.getView().setChatMarkNumber(count);
        }
    }

    /**
     * 共享方式：屏幕共享（自己正在共享时为停止共享）、拍照白板、相册白板
     */
    static class ShareMenuView extends BasePopupWindowContentView {

        /**
         * Builds a bottom panel with four text items: the screen item, take photo, album and
         * cancel. Cancel only closes the popup, and every other item goes to onShareItemClick.
         */
        ShareMenuView(Context context, MeetingBottomAndTopMenuContainer container) {
            super(context);
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.WHITE);
            // Items use 16 dp of padding, and the panel uses half of that vertically; for example,
            // 48 px becomes 24 px at top and bottom.
            int padding = Utils.dp2px(context, 16);
            panel.setPadding(padding, padding / 2, padding, padding / 2);
            // Shows stop screen share while this user's own screen share exists and share screen
            // otherwise, chosen once when the menu is built.
            int screenItem = container.findOwnScreenShare() != null
                    ? R.string.meetingui_share_stop_screen : R.string.meetingui_share_screen;
            int[] items = {screenItem, R.string.meetingui_share_take_photo, R.string.meetingui_share_album,
                    R.string.meetingui_cancel};
            for (int item : items) {
                TextView textView = new TextView(context);
                textView.setText(item);
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setPadding(0, padding, 0, padding);
                textView.setOnClickListener(v -> {
                    if (item == R.string.meetingui_cancel) {
                        dismissPopupWindow();
                    } else {
                        container.onShareItemClick(item);
                    }
                });
                panel.addView(textView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full width, content height, anchored to the bottom of the popup.
            params.gravity = Gravity.BOTTOM;
            addView(panel, params);
        }
    }
}
