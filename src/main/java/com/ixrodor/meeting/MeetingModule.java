/*
 * Owns the state of one meeting room for the whole process. initRoomResource builds the native
 * conference state and a string-keyed map of models. setup then starts the main room and saves
 * room and local-user details to the login parameters. exitRoom stops user audio and releases the
 * models and native state in turn. Models and other callers find each other through queryInterface
 * by id, and the initialized flag gates meeting info lookups and every post to the main-thread
 * handler, so work posted outside a room is dropped.
 */
package com.ixrodor.meeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.listeners.IConnectStateListener;
import com.ixrodor.meeting.modules.AudioModel;
import com.ixrodor.meeting.modules.CameraModel;
import com.ixrodor.meeting.modules.ChatModel;
import com.ixrodor.meeting.modules.MediaManagerImpl;
import com.ixrodor.meeting.modules.MeetingLayoutModel;
import com.ixrodor.meeting.modules.MeetingModel;
import com.ixrodor.meeting.modules.PhoneConfModel;
import com.ixrodor.meeting.modules.ShareModel;
import com.ixrodor.meeting.modules.UserModel;
import com.ixrodor.meeting.modules.VideoModel;
import com.ixrodor.meeting.modules.WatermarkModel;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.ConfigChannel;
import com.drabefen.nativeapi.interfaces.LoginManagerConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.Map;

public class MeetingModule extends ModuleContext {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MeetingModule instance;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private MeetingRoomConfState confState;
    /**
     * volatile because isInMeeting, getMeetingInfo and the post methods read it without taking the
     * lock.
     */
    private volatile boolean initialized;
    private Context context;
    private GlobalConfig globalConfig;

    private ArrayMap<String, ModelBase> modelMap;
    private IMediaManager mediaManager;
    IConnectStateListener stateListener;

    private MeetingModule() {

    }

    public static MeetingModule getInstance() {
        if (instance == null) {
            synchronized (MeetingModule.class) {
                if (instance == null) {
                    instance = new MeetingModule();
                }
            }
        }

        return instance;
    }

    public boolean isInMeeting() {
        return initialized;
    }

    /**
     * Returns at once when already initialized, so repeated calls keep the first context and
     * models. getApplicationContext keeps the singleton from holding the shorter-lived context
     * passed in.
     */
    public synchronized void initRoomResource(Context context) {
        if (initialized) {
            return;
        }
        this.context = context.getApplicationContext();
        confState = new MeetingRoomConfState();
        globalConfig = GlobalConfig.getInstance();
        mediaManager = new MediaManagerImpl();
        RolePermissionEngine.getInstance().setProcessor(confState);
        initModels();

        // Set last, so getMeetingInfo and postRunnable stay inactive until every model has
        // finished init.
        initialized = true;
    }

    public synchronized void exitRoom() {
        if (!initialized) {
            return;
        }
        // Drops every pending runnable, delayed ones included, before the models they may touch
        // are released.
        uiHandler.removeCallbacksAndMessages(null);

        RolePermissionEngine.release();

        // Must run before releaseModels, which nulls the map and makes queryInterface return null.
        IUserModel model = (IUserModel)getInstance().queryInterface("USER_MODEL");
        for(BaseUser user : model.getAllUsers()){
            // Audio receiving is stopped only for users whose isSpeechDone is true.
            if(user.isSpeechDone()){
                ConfDataContainer.getInstance().stopRecvUserAudio(user.getUserId());
            }
        }

        releaseModels();

        LoginManagerConfState.getInstance().exitMeetingRoom();
        ConfDataContainer.getInstance().exitMeetingRoom();

        if (confState != null) {
            confState.exitMainMeetingRoom();
            confState.release();
        }

        // With context null, postRunnable ignores new work and GlobalConfig.isAllowReceiveVideo
        // returns true.
        globalConfig = null;
        context = null;
        initialized = false;
    }

    /**
     * Requires initRoomResource first, because confState and the camera model are dereferenced
     * here and are null before it. The steps run in order: camera parameters, notify hook, start
     * of the main room, completion, an invitation code command only when ConfigChannel holds
     * entries, then saving the room details.
     */
    public synchronized void setup(MeetingRoomNotifyHook notifyHook) {
        ICameraModel cameraModel = (ICameraModel) queryInterface("CAMERA_MODEL");
        cameraModel.applyParam();
        confState.initAction(new MeetingRoomNotify(notifyHook));
        confState.startMainMeetingRoom();
        confState.initComplete();
        if (ConfigChannel.getInstance().size() > 0) {
            confState.sendInvitationCodeCmd();
        }

        saveMeetingAndLocalUserInfo();
        AudioDevice.getInstance().setParam(4130, 0);
    }

    /**
     * Copies the current room id, room name and whether the local user is main speaker into the
     * stored login parameters. It also puts the room name into the cached login info with
     * isForceLoginPaas cleared. Nothing is written when USER_MODEL is missing.
     */
    private void saveMeetingAndLocalUserInfo() {
        ModelBase userModel = modelMap.get("USER_MODEL");
        if (userModel != null) {
            BaseUser localUser = userModel.getLocalUser();

            LoginParam param = ConfConfig.getInstance().readLoginParam();
            // getMeetingInfo is null outside a room or without LAYOUT_MODEL, so this relies on
            // setup running after initRoomResource.
            MeetingInfo meetingInfo = getMeetingInfo();
            param.dwLoginRoomID = meetingInfo.roomId;
            param.strLastLoginRoomName = meetingInfo.roomName;
            param.isMainSpeakerWhenException = localUser.isMainSpeakerDone();

            writeParam(param);

            LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginInfoFromCache.strLastLoginRoomName = meetingInfo.roomName;
            loginInfoFromCache.isForceLoginPaas = false;
            ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoFromCache);
        }
    }

    private static void writeParam(LoginParam param) {
        ConfConfig.getInstance().writeLoginParam(param);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ModelBase queryInterface(String modelId) {
        // Returns null before initRoomResource and after exitRoom. An unknown id also yields null,
        // and callers cast the result to the interface they expect.
        if (modelMap == null) {
            return null;
        }
        return modelMap.get(modelId);
    }

    public IMediaManager getMediaManager() {
        return mediaManager;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public MeetingInfo getMeetingInfo() {
        if (!initialized) {
            return null;
        }

        IMeetingLayoutModelInner model = (IMeetingLayoutModelInner)queryInterface("LAYOUT_MODEL");
        if (model == null) return null;

        return model.getMeetingInfo();
    }

    /**
     * Package-only counterpart of getMeetingInfo that asks the layout model for
     * getWritableMeetingInfo, under the same null rules.
     */
    MeetingInfo getWritableMeetingInfo() {
        if (!initialized) {
            return null;
        }

        IMeetingLayoutModelInner model = (IMeetingLayoutModelInner)queryInterface("LAYOUT_MODEL");
        if (model == null) return null;

        return model.getWritableMeetingInfo();
    }

    public void postRunnable(Runnable runnable) {
        if (runnable == null) return;

        // Outside a room the runnable is dropped without error instead of being posted to the main
        // thread.
        if (initialized && context != null && uiHandler != null) {
            uiHandler.post(runnable);
        }
    }

    public void removeCallbacks(Runnable runnable){
        if (runnable == null) return;

        if (initialized && context != null && uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    public void postRunnableDelayed(Runnable runnable, long ms) {
        if (runnable == null) return;

        if (initialized && context != null && uiHandler != null) {
            uiHandler.postDelayed(runnable, ms);
        }
    }

    public void setConnectStateListener(IConnectStateListener stateListener) {
        this.stateListener = stateListener;
    }

    MeetingRoomConfState getConfState() {
        return confState;
    }

    private void initModels() {
        // The ten models fit in the initial capacity of 16.
        modelMap = new ArrayMap<>(16);
        modelMap.put("AUDIO_MODEL", new AudioModel());
        modelMap.put("VIDEO_MODEL", new VideoModel());
        modelMap.put("USER_MODEL", new UserModel());
        modelMap.put("WATERMARK_MODEL", new WatermarkModel());
        modelMap.put("SHARE_MODEL", new ShareModel());
        modelMap.put("LAYOUT_MODEL", new MeetingLayoutModel());
        modelMap.put("CHAT_MODEL", new ChatModel());
        modelMap.put("CAMERA_MODEL", new CameraModel());
        modelMap.put("MEETING_MODEL", new MeetingModel());
        modelMap.put("PHONE_CONF_MODEL", new PhoneConfModel());

        // 初始化模块间关系
        for (Map.Entry<String, ModelBase> entry : modelMap.entrySet()) {
            entry.getValue().initRelatedModel();
        }

        // 初始化
        for (Map.Entry<String, ModelBase> entry : modelMap.entrySet()) {
            entry.getValue().init();
        }
    }

    private void releaseModels() {
        if (modelMap == null) {
            return;
        }

        for (Map.Entry<String, ModelBase> entry : modelMap.entrySet()) {
            entry.getValue().destroy();
        }

        modelMap.clear();
        // Nulling the map makes queryInterface return null until the next initRoomResource.
        modelMap = null;
    }
}
