/*
 * Handles the local user's desktop sharing from the permission request through capture to
 * stopping. startAppShare stores the capture intent and notification details and asks
 * RolePermissionEngine for the share right with operate 1 and request type 4. When the right is
 * granted, VncSendService is bound. onServiceConnected then configures the binder, starts capture,
 * starts the VNC host, reports state 2 and opens a share tab. Captured frames come back through
 * onReceiveData and go to VncViewMP while sharing is true. stopAppShare undoes these steps in
 * reverse. Listeners are told the outcome: code 0 for success, 1 for a refused right, 2 for a
 * failed bind and 3 for a capture that did not start.
 */
package com.ixrodor.meeting.modules;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Size;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.utils.ScreenUtils;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.util.ArrayList;

class ScreenShareModel extends ModelBase implements VncSendService.ScreenCaptureListener {

    /**
     * Cast to the concrete ShareModel so that addShareTab and switchShareTab can be called.
     */
    private ShareModel shareModel;
    private ICameraModel cameraModel;
    private IUserModel userModel;

    private Context context;
    /**
     * The intent, result code and notification values are stored by startAppShare. They are read
     * only later in onServiceConnected, after the permission reply and the service bind.
     */
    private Intent intent;
    private int resultCode;
    private Notification notification;
    private int notificationId;
    private String channelId;
    private ScreenShareOptions options;
    /**
     * True only between a successful capture start and stopAppShare; frame forwarding and stopping
     * both depend on it.
     */
    private boolean sharing;
    /**
     * Created when sharing starts successfully; stopAppShare reads its user id to report the stop.
     */
    private VncShareBean vncShareBean;

    private VncSendService.MyBinder myBinder;
    // 共享桌面成功或失败会回调给上层
    private final ArrayList<ScreenSharingCreateListener> listeners = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (VncSendService.MyBinder) service;

            // The same size goes to the binder and to the VNC config, so the captured frames match
            // the size the host expects.
            Size size = ScreenUtils.captureSize(context, options.sharpness);
            myBinder.setQuality(size, options.sharpness);
            myBinder.setScreenCaptureListener(ScreenShareModel.this);
            myBinder.setNotification(notification, notificationId, channelId);
            boolean started = myBinder.startScreenCapture(context, intent, resultCode);
            if (started) {
                long localUserId = userModel.getLocalUser().getUserId();
                VncViewMP.getInstance().setVncConfig(size.getWidth(), size.getHeight());
                VncViewMP.getInstance().startVncHost((int) localUserId, 0);
                // Reports state 2 to the conference when sharing starts; stopAppShare reports 0
                // for the same user.
                getConfState().userVNCState(localUserId, (byte) 2);

                vncShareBean = new VncShareBean(false);
                vncShareBean.setUserId(userModel.getLocalUser().getUserId());
                vncShareBean.setTitle(options.title);

                shareModel.addShareTab(vncShareBean);

                shareModel.switchShareTab(vncShareBean);

                // Set before success is reported, so a listener that calls isSharing during
                // onShareScreenSuccessfully gets true.
                sharing = true;
                onShareScreenResult(0);
            } else {
                // If capture does not start, the share right is released and the service unbound
                // before failure code 3 is reported.
                freeAppSharePermission();
                context.unbindService(connection);
                onShareScreenResult(3);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Capture is stopped only if sharing was active; the sharing flag itself is not
            // changed here.
            if (isSharing()) {
                myBinder.stopScreenCapture();
            }
            myBinder = null;
        }
    };

    public void setScreenShareOptions(ScreenShareOptions options) {
        // A null value is ignored and the current options stay in use.
        if (options == null) {
            return;
        }
        this.options = options;
    }

    public boolean isSharing() {
        return sharing;
    }

    @Override
    public void initRelatedModel() {
        userModel = (IUserModel) getProxy().queryInterface("USER_MODEL");
        shareModel = (ShareModel) getProxy().queryInterface("SHARE_MODEL");
        cameraModel = (ICameraModel) getProxy().queryInterface("CAMERA_MODEL");
    }

    @Override
    public void init() {
        // Default options used when setScreenShareOptions is never called: a fixed title and
        // sharpness 1.
        options = new ScreenShareOptions();
        options.title = "Shared desktop";
        options.sharpness = 1;
    }

    @Override
    public void release() {
        if (!sharing) {
            return;
        }

        if(context != null){
            stopAppShare(context);
        }

        listeners.clear();
    }

    @Override
    public void onReceiveData(byte[] data) {
        // Frames that arrive after stopAppShare has cleared sharing, and null frames, are dropped.
        if (data != null && sharing) {
            VncViewMP.getInstance().setData(data);
        }
    }

    @Override
    public void onConfigurationChanged(Size size) {
        // Keeps the VNC host size in step when the capture service reports a new size.
        VncViewMP.getInstance().setVncConfig(size.getWidth(), size.getHeight());
    }

    public void startAppShare(Context context, Intent intent, int resultCode,
                              Notification notification, int id, String channelId) {
        this.context = context;
        this.intent = intent;
        this.resultCode = resultCode;
        this.notification = notification;
        this.notificationId = id;
        this.channelId = channelId;
        // Returns right away; the result reaches listeners later, from the permission callback or
        // from onServiceConnected.
        requestAppSharePermission();
    }

    public int stopAppShare(Context context) {
        // Calling it again after sharing has stopped does nothing and still returns 0.
        if (!sharing) {
            return 0;
        }
        // Cleared first, so frames arriving while the steps below run are no longer passed to
        // VncViewMP.
        sharing = false;

        if (myBinder != null) {
            myBinder.stopScreenCapture();
        }
        getConfState().userVNCState(vncShareBean.getUserId(), (byte) 0);

        VncViewMP.getInstance().stopVncHost();
        freeAppSharePermission();
        context.unbindService(connection);
        return 0;
    }

    private void requestAppSharePermission() {
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {

            @Override
            public void onResult(int result, long userID, long operate, long requestType, long rightIndex) {
                // Only replies for operate 1 with request type 4 are handled; any other reply is
                // ignored.
                if (operate != 1L || requestType != 4L) {
                    return;
                }

                if (result != 0) {
                    // Failure code 1 carries the engine's result and the responding user id taken
                    // from the wrapper.
                    onShareScreenResult(1,
                            result, getRespondingUserId());
                    return;
                }

                Intent i = new Intent(context, VncSendService.class);
                // Binding runs asynchronously; on success the flow continues in
                // onServiceConnected.
                boolean isOk = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
                if (!isOk) {
                    // 绑定服务失败
                    onShareScreenResult(2);
                }
            }
        };

        wrapper.setOperate((byte) 1);
        wrapper.setRequestType((byte) 4);
        wrapper.setRightIndex(0);
        // Refreshes the userModel field from MeetingModule before the local user id is read.
        userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        wrapper.setUserId(userModel.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    private void freeAppSharePermission() {
        // Sent without waiting for a reply: onResult is empty, and operate 0 with request type 4
        // gives back the right requested earlier.
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {

            @Override
            public void onResult(int result, long userID, long operate, long requestType, long rightIndex) {
            }
        };

        wrapper.setOperate((byte) 0);
        wrapper.setRequestType((byte) 4);
        wrapper.setRightIndex(0);
        IUserModel proxy = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        wrapper.setUserId(proxy.getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    void addScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        // The same listener is not added twice; a null listener is not filtered out.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        listeners.remove(listener);
    }

    /**
     * A code of 0 calls the success method and any other code calls the failure method. For
     * example, a refused right with result 5 from user 1001 calls onShareScreenFailed(1, [5,
     * 1001]).
     */
    private void onShareScreenResult(int errorType, Object... params) {
        for (ScreenSharingCreateListener listener : listeners) {
            if (errorType == 0) {
                listener.onShareScreenSuccessfully();
            } else {
                listener.onShareScreenFailed(errorType, params);
            }
        }
    }
}
