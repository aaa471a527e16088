/*
 * Hosts the in-meeting screen: it builds the top title bar, the bottom menu, the recording and
 * vote views, and joins their menu events to the meeting module, which is queried by string key
 * for its audio, video, user, share and layout models. onCreate wires views, listeners and
 * lifecycle observers, then sets up the room and applies the join-time mic and camera choice.
 * Room, user, audio and voice-energy callbacks from the module refresh the menus, popups and
 * toasts. Every exit path (quit button, kick, room close, back key, restore, destroy) ends in
 * finish() and the one-shot exitRoom(), which stops audio, leaves the room and the online session,
 * and drops listeners.
 */
package com.bravodex.meetingui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.ixrodor.meeting.utils.ScreenUtils;
import com.bravodex.meetinglib.hook.MeetingNotifyHookImpl;
import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.container.MeetingBottomAndTopMenuContainer;
import com.bravodex.meetingui.container.MeetingQuitContainer;
import com.bravodex.meetingui.container.MeetingSignInContainer;
import com.bravodex.meetingui.listener.BottomMenuLocationUpdateListener;
import com.bravodex.meetingui.listener.MeetingMenuEventManagerListener;
import com.bravodex.meetingui.meeting.MeetingLifecycle;
import com.bravodex.meetingui.meeting.model.MeetingLayoutModel;
import com.bravodex.meetingui.settings.MeetingSettingsModel;
import com.bravodex.meetingui.utils.BrandUtil;
import com.bravodex.meetingui.utils.GlobalObservable;
import com.bravodex.meetingui.utils.HeadsetMonitorUtil;
import com.bravodex.meetingui.utils.MediaUtils;
import com.bravodex.meetingui.utils.MeetingTempDataUtils;
import com.bravodex.meetingui.utils.MicEnergyMonitor;
import com.bravodex.meetingui.utils.NotificationHelper;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.GlobalPopupView;
import com.bravodex.meetingui.widget.MeetingBottomMenuView;
import com.bravodex.meetingui.widget.MeetingTopTitleView;
import com.bravodex.meetingui.widget.ServerRecordingView;
import com.bravodex.meetingui.widget.VariableLayout;
import com.bravodex.meetingui.widget.chat.ChatManager;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.AudioEnergy;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginManagerConfState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.List;

/**
 * Acts as listener for meeting, menu, bottom-menu position, audio and mic-energy events, and as
 * the room control whose quitRoom() leaves the meeting.
 */
public class MobileMeetingActivity extends BaseActivity implements
        MeetingModelListener, MeetingMenuEventManagerListener, BottomMenuLocationUpdateListener,
        AudioModelListener, MeetingRoomControl, MicEnergyMonitor.VoiceStimulationListener {
    private static final String TAG = "MobileMeetingActivity";

    /**
     * Group name under which this screen registers speaking users with MicEnergyMonitor; onDestroy
     * removes the whole group at once.
     */
    private static final String GROUP = "meeting";

    /**
     * Module singleton; every model used here is fetched from it with queryInterface and a string
     * key, and it also runs the countdown tasks.
     */
    private MeetingModule proxy;
    private IMeetingModel meetingModel;
    private PopupWindowBuilder popupWindowBuilder;
    private MeetingBottomAndTopMenuContainer meetingBottomAndTopMenuContainer;
    private MeetingSignInContainer meetingSignInContainer;

    private VariableLayout variableLayout;

    public MeetingTopTitleView meetingTopTitleView;
    private ServerRecordingView serverRecordingView;

    public MeetingBottomMenuView meetingBottomMenuView;
    /**
     * Set when the room was closed or this user was kicked, before the closing popup is shown.
     */
    private boolean meetingRoomOutmoded;
    /**
     * Created only on a fresh start (no saved state), together with the two lifecycle observers,
     * and used for camera switching and permission results.
     */
    private CameraObserver cameraObserver;

    private View voteView;
    /**
     * Shared by the room-closed and kicked popups; once built it is reused, so a second event
     * reposts the first task with its first popup and message.
     */
    private Runnable countdownRunnable;

    /**
     * Monitor for creating and releasing the wake lock, so a check and its change happen as one
     * step.
     */
    private Object lockWakeLock = new Object();
    private PowerManager.WakeLock wakeLock;
    private MeetingLifecycle meetingLifecycle;
    private MeetingLifecycleObserver meetingLifecycleObserver;

    /**
     * Guard that makes exitRoom() run its teardown at most once, whichever of quitRoom, onDestroy
     * or a restored start calls it first.
     */
    private boolean exit = false;
    private NotificationHelper notificationHelper;
    private HeadsetMonitorUtil headsetMonitorUtil;

    @Override
    public void onUserEnter(List<Long> idList) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView: window features can only be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Settings are loaded before the layout is inflated, so views built from it can read them.
        MeetingSettingsModel.getInstance().initSettings(this);
        setContentView(R.layout.activity_mobile_meeting);
        proxy = MeetingModule.getInstance();
        SharedPreferencesUtils.init(getApplication());
        // Room resources are prepared before any model is queried; the audio model below gets the
        // platform default parameters right away.
        proxy.initRoomResource(this);
        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        audioModel.setAudioParam(AudioParam.getDefault(Platform.ANDROID));

        // Builds the views and, through initData and initEvent, registers this screen as meeting,
        // user and audio listener before proxy.setup installs the notify hook.
        initBottomAndTopMenu();
        // Observers are added only on a fresh start; a restored instance leaves the room at once
        // below, so it never needs them.
        if (null == savedInstanceState) {
            meetingLifecycle = new MeetingLifecycle(this);
            getLifecycle().addObserver(meetingLifecycle);
            meetingLifecycleObserver = new MeetingLifecycleObserver(this);
            getLifecycle().addObserver(meetingLifecycleObserver);
            cameraObserver = new CameraObserver(this);
            getLifecycle().addObserver(cameraObserver);
        }
        proxy.setup(new MeetingNotifyHookImpl(this));
        ChatManager.getInstance().init();
        initLocalVideoPreview();
        UiEntrance.getInstance().notifyMeetingStart();
        // A restored instance (the system recreated this screen) does not rejoin: it leaves the
        // room and closes. finish() records a normal exit as true, and the next line then
        // overwrites it with false, so the stored value marks this exit as not normal.
        if (savedInstanceState != null) {
            exitRoom();
            finish();
            Utils.setNormalExitToCacheAndLocal(false);
        } else {
            Intent intent = getIntent();
            // The robot pen service is bound only when ROOM_ARG exists and has PRODUCT_IXRODOR set.
            if (intent != null && intent.getBundleExtra("ROOM_ARG") != null &&
                    intent.getBundleExtra("ROOM_ARG").getBoolean("PRODUCT_IXRODOR")) {
                UiEntrance.getInstance().getExternalHolder().initAndBindRenraDorService(this);
            }
            // The room is entered (setup above): the join's mic/camera choice opens them as the
            // menu's buttons do, where the permission is held.
            Bundle roomArg = intent == null ? null : intent.getBundleExtra("ROOM_ARG");
            // Example: ROOM_ARG with isAudioEnable true but RECORD_AUDIO not granted opens
            // nothing; the mic stays closed until the user acts through the menu.
            if (roomArg != null && roomArg.getBoolean("isAudioEnable") && PermissionUtils.checkPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                audioModel.applyOpenAudio();
            }
            if (roomArg != null && roomArg.getBoolean("isVideoEnable") && PermissionUtils.checkPermissions(this, Manifest.permission.CAMERA)) {
                ((IVideoModel) proxy.queryInterface("VIDEO_MODEL")).applyOpenVideo();
            }
        }
        Log.d(TAG, "MobileMeetingActivity::onCreate");
        // Held from creation; released when state is saved or in onDestroy.
        acquireWakeLock();
        MicEnergyMonitor.getInstance().addVoiceStimulationListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UiEntrance.getInstance().getExternalHolder().unBindRenraDorService();
        UiEntrance.getInstance().setMeetingShow(false);
        Log.d(TAG, "onSaveInstanceState");
        releaseWakeLock();
    }

    /**
     * Creates and acquires a single dim-screen wake lock; while one exists, further calls do
     * nothing, so acquires never stack.
     */
    private void acquireWakeLock() {
        Log.v(TAG, "acquireWakeLock++");
        synchronized (lockWakeLock) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
                wakeLock.acquire();
            }
        }
        Log.v(TAG, "acquireWakeLock--");
    }

    /**
     * Releases only a lock that is still held, then clears the field so a later acquireWakeLock
     * builds a fresh one; calling it twice (onSaveInstanceState then onDestroy) is harmless.
     */
    private void releaseWakeLock() {
        Log.v(TAG, "releaseWakeLock++");
        synchronized (lockWakeLock) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        Log.v(TAG, "releaseWakeLock--");
    }

    private void initView() {

    }

    /**
     * The top title view is created in code and given MEETING_TOP_VIEW_ID before the recording and
     * vote views are added, because both are laid out BELOW that id.
     */
    private void initBottomAndTopMenu() {
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        meetingTopTitleView = new MeetingTopTitleView(this);
        meetingTopTitleView.setLayoutParams(layoutParams1);
        meetingTopTitleView.setId(MEETING_TOP_VIEW_ID);

        meetingBottomMenuView = findViewById(R.id.v_buttom);

        RelativeLayout linearLayout = findViewById(R.id.activity_root_view);
        linearLayout.addView(meetingTopTitleView);
        linearLayout.addView(initServerRcView());
        linearLayout.addView(initVoteView());

        // Bottom menu widgets are set up before initData, which hands this view to the menu
        // container.
        meetingBottomMenuView.initUi();
        meetingBottomMenuView.initSuspensionMic();
        meetingBottomMenuView.initLayoutSwitch(this);
        initView();
        initData();
        initEvent();
    }


    /**
     * The permission is read first, but nothing happens unless local preview is enabled in
     * GlobalConfig; without the camera permission a dialog asks for it and the preview opens only
     * if it is granted.
     */
    private void initLocalVideoPreview() {
        boolean permissionFlag = PermissionUtils.checkPermissions(this, Manifest.permission.CAMERA);

        if (!GlobalConfig.getInstance().isLocalVideoPreview()) {
            return;
        }

        if (permissionFlag) {
            openLocalPreview();
        } else {
            PermissionUtils.showCameraPreviewPermissionDeniedDialog(this, (Permission permission) -> {
                if (permission.granted) {
                    openLocalPreview();
                }
            });
        }
    }

    /**
     * Posted to the UI thread because it may run from the permission callback; the camera icon and
     * message bar are set first, and the preview starts only when the local user exists and
     * isVideoDone() is false.
     */
    private void openLocalPreview() {
        runOnUiThread(() -> {
            meetingTopTitleView.setCameraIconState(true);
            meetingBottomMenuView.showMeetingMessageToolBar(true);

            IUserModel userModel = (IUserModel) proxy.queryInterface("USER_MODEL");
            IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");
            if (userModel != null && videoModel != null) {
                BaseUser localUser = userModel.getLocalUser();
                if (localUser != null && !localUser.isVideoDone()) {
                    videoModel.startPreviewLocalVideo();
                }
            }
        });
    }

    /**
     * Sits at the right edge, 10dp below the top title view.
     */
    private ServerRecordingView initServerRcView() {
        serverRecordingView = new ServerRecordingView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, meetingTopTitleView.getId());
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp10);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp14);
        serverRecordingView.setLayoutParams(layoutParams);
        return serverRecordingView;
    }

    /**
     * Inflated without a parent, so its layout params are set here; it shares the recording view's
     * column, 60dp below the title so the two do not overlap.
     */
    private View initVoteView() {
        voteView = View.inflate(this, R.layout.view_vote, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, meetingTopTitleView.getId());
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp60);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp14);
        voteView.setLayoutParams(layoutParams);
        return voteView;
    }

    /**
     * Builds the menu container that owns the top, bottom, recording and vote views; NEUTRAL
     * defaults to false and the ROOM_ARG flag to false when the bundle is absent.
     */
    private void initData() {
        proxy = MeetingModule.getInstance();
        popupWindowBuilder = new PopupWindowBuilder(this);
        meetingModel = (IMeetingModel) proxy.queryInterface("MEETING_MODEL");

        meetingBottomMenuView.setBottomMenuLocationUpdateListener(this);
        boolean doubleStartFreeConference = getIntent().getBooleanExtra("NEUTRAL", false);
        boolean productIxrodor = getIntent().getBundleExtra("ROOM_ARG") != null && getIntent().getBundleExtra("ROOM_ARG") != null
                && getIntent().getBundleExtra("ROOM_ARG").getBoolean("PRODUCT_IXRODOR");
        meetingBottomAndTopMenuContainer = new MeetingBottomAndTopMenuContainer(this, doubleStartFreeConference, productIxrodor);
        meetingBottomAndTopMenuContainer.addMeetingMenuEventManagerListener(this);
        meetingBottomAndTopMenuContainer.correlationMeetingTopMenu(meetingTopTitleView);
        meetingBottomAndTopMenuContainer.correlationMeetingBottomMenu(meetingBottomMenuView, false);
        meetingBottomAndTopMenuContainer.correlationServerRcView(serverRecordingView);
        meetingBottomAndTopMenuContainer.correlationVoteView(voteView);
    }

    /**
     * Registers this screen with the meeting, user and audio models and the local broadcast
     * receiver; onDestroy unregisters the receiver and exitRoom clears the menu helper set here.
     */
    private void initEvent() {
        meetingModel.addMeetingModelListener(this);
        IUserModel userModel = (IUserModel) proxy.queryInterface("USER_MODEL");
        userModel.addListener(userModelListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bravodex.meetingui.ACTION_MEDIA_SESSION_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        audioModel.addListener(this);

        // Lets other parts of the UI toggle menu display through UiEntrance; exitRoom sets it back
        // to null.
        UiEntrance.getInstance().setMenuHelper(() -> meetingBottomAndTopMenuContainer.bottomAndTopMenuShowControl());
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            "com.bravodex.meetingui.ACTION_MEDIA_SESSION_STATE".equals(intent.getAction());
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        getMeetingLifecycle().onRestart();
    }

    /**
     * Default form updates the mic icon with animation; the two-argument form lets batch-style
     * events skip it.
     */
    private void onUserAudioStateChanged(BaseUser user) {
        onUserAudioStateChanged(user, true);
    }

    /**
     * Passes the model's local-mic-disabled flag, so the icon reflects both the user's state and
     * whether the device mic is blocked.
     */
    private void onUserAudioStateChanged(BaseUser user, boolean animation) {
        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        boolean disableLocalMic = audioModel.isDisableLocalMic();
        meetingBottomAndTopMenuContainer.updateBottomMenuMicIconState(user, disableLocalMic, animation);
    }


    private void onUserJurisdictionStateChanged(BaseUser user) {
        meetingBottomAndTopMenuContainer.onUserJurisdictionStateChanged(user);
    }

    private void onUserVideoStateChanged(BaseUser user) {
        onUserVideoStateChanged(user, true);
    }

    /**
     * The camera model reports enabled, while the container takes a disabled flag, hence the
     * negation; this matches the mic form above.
     */
    private void onUserVideoStateChanged(BaseUser user, boolean animation) {
        ICameraModel cameraModel = (ICameraModel) proxy.queryInterface("CAMERA_MODEL");
        boolean enableLocalCamera = cameraModel.isEnableLocalCamera();
        meetingBottomAndTopMenuContainer.updateBottomMenuCameraIconState(user, !enableLocalCamera, animation);
    }


    //////////////////////////// Meeting Model Listener Start ////////////////////////////////

    @Override
    public void onMainSpeakerChanged(BaseUser user) {
        // Only a change that concerns the local user refreshes the mic, camera and permission
        // controls; speaker changes for other users are ignored here.
        Utils.logD("onMainSpeakerChanged");
        IUserModel userModel = (IUserModel) proxy.queryInterface("USER_MODEL");
        BaseUser localUser = userModel.getLocalUser();
        if (localUser.getUserId() == user.getUserId()) {
            onUserAudioStateChanged(localUser);
            onUserVideoStateChanged(localUser);
            onUserJurisdictionStateChanged(localUser);
        }
    }

    @Override
    public void onErrorMsg(int errorCode) {
        // Each of the three known codes maps to a string resource; any other code keeps id at 0
        // and shows no toast.
        int id = 0;
        if (8487 == errorCode) {
            id = R.string.WPROTOCOL_RESULT_AUDIOMAXLIMIT;
        }
        else if (8488 == errorCode) {
            id = R.string.WPROTOCOL_RESULT_VIDEOMAXLIMIT;
        }
        //申请话权失败
        else if (8491 == errorCode) {
            id = R.string.WPROTOCOL_RESULT_NOT_APPLY_HOST;
        }
        if (id != 0) {
            ToastUtils.shortToast(this, id);
        }

    }
    @Override
    public void onMeetingRename(String newName) {
        meetingBottomAndTopMenuContainer.updateTopTitle(newName);
    }

    /**
     * Shows a non-dismissable, one-button popup; confirming closes the screen at once, otherwise
     * the countdown closes it.
     */
    @Override
    public void onMeetingRoomClosed(int timerOff) {
        meetingRoomOutmoded = true;
        final GlobalPopupView meetingRoomOutmodedView = new GlobalPopupView(this);
        meetingRoomOutmodedView.onlyOneButton();
        meetingRoomOutmodedView.setGlobalPopupListener(new GlobalPopupView.GlobalPopupListener() {
            @Override
            public void onClickConfirmListener() {
                finish();
            }
        });

        popupWindowBuilder.setContentView(meetingRoomOutmodedView)
                .setSuspendWindow(true)
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .setFocusable(false)
                .setOutsideTouchable(false)
                .show();

        // Built on first use only; see countdownRunnable.
        if (countdownRunnable == null) {
            countdownRunnable = createPopupWindowCountdownTask(meetingRoomOutmodedView, R.string.meetingui_room_closed);
        }
        proxy.postRunnable(countdownRunnable);
    }

    @Override
    public void onStartQuickRollCall(long rollCallId, String rollCallName, long timeoutInterval) {
        // Posts a system notification only when the app is in the background, then shows the
        // sign-in popup either way.
        showNotification();

        // A new sign-in container is made for every roll call; the field keeps the latest so the
        // stop callback and exitRoom can recycle it.
        meetingSignInContainer = new MeetingSignInContainer(this);
        meetingSignInContainer.setQuickRollCallParams(rollCallId, rollCallName, timeoutInterval);
        popupWindowBuilder.setContentView(meetingSignInContainer.getView())
                .setSuspendWindow(true)
                .setOutsideTouchable(false)
                .show();
    }

    /**
     * The helper is created even when the app is in the foreground, so onStopQuickRollCall always
     * has one to cancel after any roll call started.
     */
    private void showNotification() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
        }
        if (Utils.isAppOnForeground(getApplicationContext())) {
            return;
        }
        notificationHelper.setContentText(getString(R.string.meetingui_taking_roll_call))
                .setContentTitle(getString(R.string.meetingui_haoshitong))
                .setSmallIcon(R.mipmap.meetingui_icon_launcher)
                .showNotification();
    }

    @Override
    public void onStopQuickRollCall(long rollCallId, String rollCallName) {
       // Either part may be absent if no roll call popup or notification was made, hence the null
       // checks.
       if (meetingSignInContainer != null) {
          meetingSignInContainer.recycle();
       }
       if(notificationHelper != null) {
           notificationHelper.cancelAllNotification();
       }
    }

    @Override
    public void onUserKicked(long userId) {
        // Same flow as a closed room: a suspend-style popup that the back key cannot dismiss, then
        // a countdown to finish().
        meetingRoomOutmoded = true;
        final GlobalPopupView meetingKickedView = new GlobalPopupView(this);
        meetingKickedView.onlyOneButton();
        meetingKickedView.setGlobalPopupListener(new GlobalPopupView.GlobalPopupListener() {
            @Override
            public void onClickConfirmListener() {
                finish();
            }
        });

        popupWindowBuilder.setContentView(meetingKickedView)
                .setSuspendWindow(true)
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .setFocusable(false)
                .setOutsideTouchable(false)
                .show();

        if (countdownRunnable == null) {
            countdownRunnable = createPopupWindowCountdownTask(meetingKickedView, R.string.meetingui_to_drive_out);
        }
        proxy.postRunnable(countdownRunnable);
    }

    /**
     * Returns a task that counts down and then finishes the screen; it also stores the task in
     * countdownRunnable. Trace: time starts at 0, so runs show 3, 2 and 1 (time becomes 1, 2, 3),
     * each reposting itself after 1000 ms; the fourth run finds 3 - 3 = 0, removes itself and
     * calls finish(), about three seconds after the first post.
     */
    private Runnable createPopupWindowCountdownTask(final GlobalPopupView globalPopupView, final int id) {
        countdownRunnable = new Runnable() {
            private static final int MAX_TIME = 3;
            int time;

            @Override
            public void run() {
                int times = MAX_TIME - time;
                if (times <= 0) {
                    proxy.removeCallbacks(this);
                    finish();
                } else {
                    time++;
                    // The string resource must hold one format slot that takes the remaining
                    // seconds as text.
                    String result = String.format(getResources().getString(id),
                            String.valueOf(times));
                    globalPopupView.setContentText(result);
                    proxy.postRunnableDelayed(this, 1000);
                }
            }
        };
        return countdownRunnable;
    }

    @Override
    public void onVoiceIncentiveStateChanged(boolean enable) {
        Utils.logD("enable:" + enable);
    }

    @Override
    public void onUpdateShareBarLocationListener(float locationY) {
    }

    //////////////////////////// Meeting Model Listener End ////////////////////////////////

    /////////////////////////// Activity Life Cycle Start////////////////////////////////////

    @Override
    public void finish() {
        // Every normal close reports RESULT_OK, records a normal exit and also removes the task
        // from recents; the menu container is recycled after the finish call.
        setResult(RESULT_OK);
        Utils.setNormalExitToCacheAndLocal(true);
        super.finishAndRemoveTask();
        meetingBottomAndTopMenuContainer.recycle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Observers are told first, then the window and background are switched for the new
        // orientation.
        GlobalObservable.getInstance().notifyObservers(newConfig);
        Window win = getWindow();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.viewPager).setBackgroundResource(R.mipmap.bg_transverse);
            meetingBottomAndTopMenuContainer.onLandscapeStateNotification();
        } else {
            findViewById(R.id.viewPager).setBackgroundResource(R.mipmap.bg_vertical);
            // setFlags only changes bits named in the mask; with FLAG_FULLSCREEN as mask this
            // clears full screen and leaves FORCE_NOT_FULLSCREEN unset.
            win.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            meetingBottomAndTopMenuContainer.onPortraitStateNotification();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // UiEntrance's shown flag follows visibility: false on pause and true on resume.
        UiEntrance.getInstance().setMeetingShow(false);
        meetingBottomAndTopMenuContainer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiEntrance.getInstance().setMeetingShow(true);
        meetingBottomAndTopMenuContainer.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the anonymous user's info before exitRoom; exitRoom does nothing here if it
        // already ran.
        releaseData();
        UiEntrance.getInstance().setMeetingShow(false);
        Log.d(TAG, "onDestroy()");
        exitRoom();
        // The headset receiver is only unregistered on devices where BrandUtil.checkoutHW() is
        // true and a monitor exists.
        if (BrandUtil.checkoutHW()) {
            if (headsetMonitorUtil != null) {
                headsetMonitorUtil.unregisterHeadsetPlugReceiver();
            }
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Removes this listener and the whole GROUP of audio sources so the monitor keeps no users
        // from this meeting.
        MicEnergyMonitor.getInstance().removeVoiceStimulationListener(this);
        MicEnergyMonitor.getInstance().removeAudioSourcesGroup(GROUP);
        releaseWakeLock();
    }

    private void releaseData() {
        // A registered user keeps his user info, login and PaaS session after the meeting.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            PlatformConfig.getInstance().setCurrentUserInfo(null);
        }
    }

    /////////////////////////// Activity Life Cycle End////////////////////////////////////


    //相机切换
    @Override
    public void onMenuManagerChangeCameraListener() {
        // cameraObserver is only set on a fresh start; see the field.
        cameraObserver.switchCamera();
    }

    @Override
    public void onMenuManagerFinishActivityListener() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 refreshes the devices page whatever the result code.
        if (6 == requestCode) {
            UiEntrance.getInstance().getExternalHolder().updateMyDevicesPageState();
        }
        // Any cancelled or failed result ends here; only a refused screen-share request is
        // reported, with the app's name in the message.
        if (RESULT_OK != resultCode) {
            if (MeetingBottomAndTopMenuContainer.REQUEST_CODE_SCREEN_SHARE == requestCode) {
                ToastUtils.shortToast(this, getString(R.string.meetingui_has_no_share_permission, Utils.getAppName(this)));
            }
            return;
        }

        switch (requestCode) {
            case MeetingBottomAndTopMenuContainer.REQUEST_CODE_TAKE_PHOTO:
                // The camera wrote to the URI kept by MediaUtils, so its path is read from there
                // and no intent data is needed.
                String path = MediaUtils.getTakePhotoUri().getPath();
                openWbFromLocalFile(path);
                break;
            case MeetingBottomAndTopMenuContainer.REQUEST_CODE_PICK_IMAGE:
                // A pick with no data intent opens nothing.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String imagePath = MediaUtils.getImagePath(this, selectedImage);
                    openWbFromLocalFile(imagePath);
                }
                break;
            case MeetingBottomAndTopMenuContainer.REQUEST_CODE_SCREEN_SHARE:
                IShareModel shareModel = (IShareModel) proxy.queryInterface("SHARE_MODEL");
                ScreenShareOptions option = new ScreenShareOptions();
                option.title = getString(R.string.meetingui_screen_shared);
                // Options are set on the share model before startScreenSharing so the new share
                // uses this title and sharpness.
                option.sharpness = 1;
                shareModel.setScreenShareOptions(option);

                String appName = Utils.getAppName(this);

                int result = shareModel.startScreenSharing(resultCode, data,
                        ScreenUtils.buildNotify(
                                this,
                                R.mipmap.tb_share_open,
                                R.mipmap.tb_share_open,
                                getString(R.string.meetingui_share_screen_notification, appName),
                                getString(R.string.meetingui_sharing_screen_if_stop, appName)),
                        "com.drabefen.fastmeetingcloud.share.screen");

                // -2 is shown as a permission refusal; any other result registers the listener
                // that reports success or failure of the share.
                if (result == -2) {
                    ToastUtils.shortToast(this, R.string.meetingui_permission_not_permitted_admin);
                } else {
                    shareModel.addScreenSharingCreateListener(sharingCreateListener);
                }

                break;
            default:
                break;
        }
    }

    private final ScreenSharingCreateListener sharingCreateListener = new ScreenSharingCreateListener() {
        @Override
        public void onShareScreenSuccessfully() {
            // On success the home screen is launched, moving this screen to the background while
            // the screen is shared; a missing home activity is only logged.
            ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_screen_share_success);
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShareScreenFailed(int resultType, Object... objects) {
            // Only resultType 1 is reported; then objects[0] carries the error code and, for
            // PERMISSION_OCCUPIED, objects[1] the id of the sharing user.
            if (resultType == 1) {
                int errorCode = (int) objects[0];

                if (errorCode == RolePermissionEngine.PERMISSION_OCCUPIED) { // 他人正在共享屏幕
                    Long userId = (Long) objects[1];
                    // Stays empty when the id is null or the user is unknown, so the message still
                    // shows without a name.
                    String userName = "";
                    if (userId != null) {
                        IUserModel userModel = (IUserModel) proxy.queryInterface("USER_MODEL");
                        BaseUser user = userModel.getUser(userId);
                        if (user != null) {
                            userName = user.getNickName();
                        }
                    }
                    String tips = MobileMeetingActivity.this.getString(R.string.meetingui_other_user_share_screen, userName);
                    ToastUtils.shortToast(MobileMeetingActivity.this, tips);
                } else if (errorCode == RolePermissionEngine.SHARE_LIMIT) { // 超过共享限制
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_share_limit_tip);
                } else {
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_permission_not_permitted_admin);
                }
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // cameraObserver gets every permission result first; the container is null-checked before
        // it gets the same result.
        cameraObserver.onActivityResult(requestCode, permissions, grantResults);
        if (meetingBottomAndTopMenuContainer != null) {
            meetingBottomAndTopMenuContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the image at path as a local whiteboard; on success, a video layout or a full-screen
     * video is switched to the standard 4-way split so the board becomes visible.
     */
    private void openWbFromLocalFile(String path) {
        IShareModel shareModel = (IShareModel) proxy.queryInterface("SHARE_MODEL");
        shareModel.openLocalWb(path, new WbCreateListener() {
            @Override
            public void onWbCreated(WhiteBoard whiteBoard) {
                IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");
                // 视频类界面
                if (proxy.getMeetingInfo().layoutType == LayoutType.VIDEO_LAYOUT || videoModel.hasFullScreenVideo()) {
                    // 打开共享文件成功之后 切换到标准布局
                    ILayoutModel layoutModel = (ILayoutModel) proxy.queryInterface("LAYOUT_MODEL");
                    layoutModel.setMeetingLayoutType(LayoutType.STANDARD_LAYOUT, RoomWndState.SplitStyle.SPLIT_STYLE_4);
                }
            }

            @Override
            public void onWbCreateFailed(int errorCode) {
                // Each known permission error has its own message; any other code shows a generic
                // open-failed toast.
                if (errorCode == RolePermissionEngine.PERMISSION_DENIED) {
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_permission_not_permitted_admin);
                } else if (errorCode == RolePermissionEngine.PERMISSION_OCCUPIED) { // 白板个数达到上限
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_wb_count_limit_tips);
                } else if (errorCode == RolePermissionEngine.SHARE_LIMIT) { // 超过共享限制
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_share_limit_tip);
                } else {
                    ToastUtils.shortToast(MobileMeetingActivity.this, R.string.meetingui_open_wb_failed);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Utils.logD("onKeyDown");
        switch (keyCode) {
            // Back is always consumed: with a suspend-style popup (room closed, kicked, roll call)
            // it does nothing, otherwise it asks to confirm quitting; the system never finishes
            // the screen on back.
            case KeyEvent.KEYCODE_BACK:
                if (popupWindowBuilder != null && popupWindowBuilder.isSuspendWindow()) {
                    return true;
                }
                showQuitConfirmView();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming in this popup calls finish(), which leads to exitRoom through onDestroy.
     */
    private void showQuitConfirmView(){
        MeetingQuitContainer meetingQuitContainer = new MeetingQuitContainer(this);
        meetingQuitContainer.onlyShowQuitMeetingView();
        meetingQuitContainer.setMeetingQuitContainerListener(new MeetingQuitContainer.MeetingQuitContainerListener() {
            @Override
            public void onQuitMeetingAndFinishActivityListener() {
                finish();
            }
        });
        popupWindowBuilder.setContentView(meetingQuitContainer.getView())
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .show();
    }

    // Mask of the user notification types this listener receives
    private final UserModelListenerImpl userModelListener = new UserModelListenerImpl(
            3301493, UserModelListenerImpl.ThreadMode.MAIN) {

        @Override
        public void onUserChanged(int descType, BaseUser user) {
            Utils.logD("onUserChanged:" + descType);
            super.onUserChanged(descType, user);
            final long userID = user.getUserId();

            IUserModel userModel = (IUserModel) proxy.queryInterface("USER_MODEL");
            if (userModel != null) {
                BaseUser baseLocalUser = userModel.getLocalUser();
                if (baseLocalUser != null) {
                    // descType is matched as a single value, so each event takes one branch. Type
                    // 1 adds the user to the mic monitor, type 4 removes them when isSpeechDone()
                    // is true, and type 16 adds or removes by that same flag for every user.
                    switch (descType) {
                        case 1:
                            MicEnergyMonitor.getInstance().addAudioSource(user, GROUP);
                            break;
                        case 4:
                            if (user.isSpeechDone()) {
                                MicEnergyMonitor.getInstance().removeAudioSource(user, GROUP);
                            }
                            break;
                        case 16:
                            // For the local user, gaining speech makes the lifecycle observer
                            // request the audio permission, then the mic icon is refreshed with
                            // animation.
                            if (userID == baseLocalUser.getUserId()) {
                                if (user.isSpeechDone()) {
                                    // I have talking right
                                    meetingLifecycleObserver.applyForPermissionAudio();
                                }
                                onUserAudioStateChanged(user);
                            }
                            if (user.isSpeechDone()) {
                                MicEnergyMonitor.getInstance().addAudioSource(user, GROUP);
                            } else {
                                MicEnergyMonitor.getInstance().removeAudioSource(user, GROUP);
                            }
                            break;
                        case 32:
                            if (userID == baseLocalUser.getUserId()) {
                                if (user.isVideoDone()) {
                                    // enable local camera
                                    meetingLifecycleObserver.applyForPermissionCamera();
                                }
                                onUserVideoStateChanged(user);
                            }
                            break;
                        // Same as type 32 for the local user, but the camera icon changes without
                        // animation.
                        case 2097152:
                            if (userID == baseLocalUser.getUserId()) {
                                if (user.isVideoDone()) {
                                    // enable local camera
                                    meetingLifecycleObserver.applyForPermissionCamera();
                                }
                                onUserVideoStateChanged(user, false);
                            }
                            break;
                        // Same local-user handling as type 16 without animation, and the mic
                        // monitor is left unchanged.
                        case 1048576:
                            if (userID == baseLocalUser.getUserId()) {
                                if (user.isSpeechDone()) {
                                    // I have talking right
                                    meetingLifecycleObserver.applyForPermissionAudio();
                                }
                                onUserAudioStateChanged(user, false);
                            }
                            break;
                        case 64:
                        case 8192:
                        case 16384:
                            Utils.logD("type " + descType);
                            onUserJurisdictionStateChanged(user);
                            break;
                        // Refreshes camera, mic and permission controls for whichever user
                        // changed, local or not.
                        case 131072:
                            Utils.logD("管理员状态发生变化");
                            onUserVideoStateChanged(user);
                            onUserAudioStateChanged(user);
                            onUserJurisdictionStateChanged(user);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onBatchUserChanged(int i, BaseUser[] baseUsers) {
            // A null or empty batch is ignored; otherwise only the first local user found is
            // refreshed and the loop stops there.
            if (baseUsers == null || baseUsers.length == 0) {
                return;
            }
            for (BaseUser baseUser : baseUsers) {
                if (baseUser.isLocalUser()) {
                    onUserJurisdictionStateChanged(baseUser);
                    return;
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Utils.logD("onCreateOptionsMenuonCreateOptionsMenu");
        return true;
    }

    @Override
    public void onAudioParamChanged(AudioParam audioParam) {
        if (audioParam != null) {
            // A null parameter leaves the switch as it is; a play volume above 0 turns it on and 0
            // or less turns it off.
            if (audioParam.playVolume > 0) {
                meetingTopTitleView.setVolumeSwitchState(true);
            } else {
                meetingTopTitleView.setVolumeSwitchState(false);
            }
        }
    }

    @Override
    public void quitRoom() {
        exitRoom();
    }

    /**
     * Teardown order: the menu is recycled and local audio capture and energy stop before the
     * module leaves the room, then the login and online sessions are closed as needed and
     * temporary meeting data cleared. The exit flag is set first, so a repeat call returns at
     * once.
     */
    private void exitRoom() {
        if (exit) {
            return;
        }
        Log.d(TAG, "exitRoom()");
        exit = true;
        UiEntrance.getInstance().setMenuHelper(null);
        meetingBottomAndTopMenuContainer.recycle();
        AudioEnergy.getInstance().stopAudioEnergy();
        AudioDevice.getInstance().stopCapture();
        ConfDataContainer.getInstance().setAudioPlayState(false);
        proxy.exitRoom();
        // Read from the stored login parameters: only an unregistered join leaves the conference
        // login state.
        if (ConfConfig.getInstance().readLoginParam().isLoginWithUnRegister) {
            Log.i(TAG, "匿名用户入会，退出paas...");
            LoginManagerConfState.getInstance().exitMeetingRoom();
        } else {
            Log.i(TAG, "登录用户入会，不退出paas...");
        }
        // Only a join without a login leaves PaaS here; a logged-in user stays online.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            PaasOnlineManager.getInstance().logoutPaas();
        }
        UiEntrance.getInstance().notifyMeetingEnd();
        UiEntrance.getInstance().getExternalHolder().unBindRenraDorService();
        if (null != meetingSignInContainer) {
            meetingSignInContainer.recycle();
        }
        MeetingTempDataUtils.cleanTempData();
        // Stops a pending close countdown so it cannot call finish() after the room is left.
        if (countdownRunnable != null) {
            proxy.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onTransferMeeting(BaseUser fromUser, BaseUser toUser,
                                  long fromRoomId, long toRoomId, int result) {
        // The caller gets the inviter's name and target room through this screen's intent and the
        // transfer result code. super.finish() is used because this class's finish() would reset
        // the result to RESULT_OK.
        getIntent().putExtra(ACTIVITY_TRANSFER_NAME, fromUser.getNickName());
        getIntent().putExtra(ACTIVITY_TRANSFER_ROOM_ID, toRoomId);
        setResult(ACTIVITY_RESULTCODE_TRANSFER, getIntent());

        Utils.setNormalExitToCacheAndLocal(true);
        super.finish();
        meetingBottomAndTopMenuContainer.recycle();
    }

    @Override
    public void notifyMeetingScreenAction(long userid, long screenShot, long screenRecord) {
        IUserModel userModel = ((IUserModel) proxy.queryInterface("USER_MODEL"));
        BaseUser baseUser = userModel.getUser(userid);
        BaseUser localUser = userModel.getLocalUser();
        // Only users whose role has CONFIG_SCREEN_SHOT see the notice. The name falls back to the
        // numeric id; screenShot == 1 wins over screenRecord == 1, and with neither set the toast
        // shows only the name.
        if (RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.CONFIG_SCREEN_SHOT})) {
            String userName = userid + "";
            if (baseUser != null && !baseUser.getNickName().isEmpty()) {
                userName = baseUser.getNickName();
            }

            if (screenShot == 1) {
                userName += getString(R.string.hst_took_screenshot);
            } else if (screenRecord == 1) {
                userName += getString(R.string.hst_recorded_screen);
            }
            ToastUtils.shortToast(this, userName);
        }
    }

    @Override
    public void onOffScreenStateChanged(long userid, boolean offScreenEnable) {
        // Builds role, name in parentheses, then the new state. Role order: manager, then main
        // speaker, then plain user. Example: unknown user 42 with capture disabled gives the user
        // string, "(42)" and the disabled text.
        StringBuffer message = new StringBuffer();
        BaseUser baseUser = ((IUserModel) proxy.queryInterface("USER_MODEL")).getUser(userid);
        if (baseUser != null && baseUser.isManager()) {
            message.append(getString(R.string.meetingui_administrator));
        } else if (baseUser != null && baseUser.isMainSpeakerDone()) {
            message.append(getString(R.string.meetingui_main_speaker));
        } else {
            message.append(getString(R.string.hst_meeing_user));
        }
        message.append("(");
        if (baseUser == null || baseUser.getNickName().isEmpty()) {
            message.append(userid);
        } else {
            message.append(baseUser.getNickName());
        }
        message.append(")");

        if (offScreenEnable) {
            message.append(getString(R.string.hst_screen_capture_allowed));
            // FLAG_SECURE on the window blocks screenshots and screen recording of this screen;
            // clearing it allows them again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            message.append(getString(R.string.hst_screen_capture_has_been_disabled));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        ToastUtils.shortToast(this, message.toString());
    }

    /**
     * Null on a restored instance, since the lifecycle is only created on a fresh start.
     */
    public MeetingLifecycle getMeetingLifecycle() {
        return meetingLifecycle;
    }

    @Override
    public void onVoiceStimulation(final BaseUser baseUser) {
        // The layout model is updated on the UI thread whatever thread the mic monitor calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeetingLayoutModel meetingLayoutModel = (MeetingLayoutModel) getMeetingLifecycle().getModel("MEETING_LAYOUT_MODEL");
                meetingLayoutModel.setVoiceStimulation(baseUser);
            }
        });
    }

    public static final String ACTIVITY_TRANSFER_NAME = "name";
    public static final String ACTIVITY_TRANSFER_ROOM_ID = "roomId";
    /**
     * Result code that tells the caller this screen closed for a meeting transfer and that the
     * intent holds the name and room id.
     */
    public static final int ACTIVITY_RESULTCODE_TRANSFER = 629137;
    /**
     * View id for the top title view; the recording and vote views are placed BELOW it.
     */
    public static final int MEETING_TOP_VIEW_ID = 0x47;
}
