/*
 * Checks a user's role permissions through native calls, and sends permission operations (try,
 * request, lock, unlock) whose answers arrive later through onResult. A caller builds an
 * ObserverWrapper and passes it to sendCmd. sendCmd fills in the local user id when none is set,
 * queues the wrapper and writes the query through the MeetingRoomConfState given to setProcessor.
 * onResult takes the earliest queued wrapper with the same operate and requestType, stores the
 * outcome in it, removes it and posts its callback to the main thread. release drops all of that
 * state together with the singleton.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 权限引擎
 * 功能 检查某一个用户有没有某一个权限
 */

public class RolePermissionEngine {

    /**
     * Result codes. PERMISSION_OCCUPIED is what onResult stores for a TRY_RIGHTS answer of 0 that
     * names an owner.
     */
    public static final int PERMISSION_DENIED = 4103;
    public static final int PERMISSION_OCCUPIED = 8478;
    public static final int PARAM_ERROR = 4104;

    /**
     * Operation codes. They are sent as operate through writeQueryOperateRight and compared with
     * the operate of each answer in onResult.
     */
    public static final byte TRY_RIGHTS = 0x04;         // 尝试获取权限
    public static final byte REQ_RIGHTS = 0x01;         // 请求权限
    public static final byte LOCK_RIGHTS = 0x02;        // 锁住权限
    public static final byte UNLOCK_RIGHTS = 0x03;      // 解锁权限

    // 发起投票返回结果使用
    public static final byte FREE_RIGHTS = 0x00;        // 投票失败，权限被占用
    public static final byte BROADCAST_LAYOUT = 0x01;   // 演讲者布局
    /**
     * 使用视频标识符，结合投票接口返回的是自由权限标识时，表示可以开启巡看
     */
    public static final byte BROADCAST_VIDEO_POLLING = 0x02;
    public static final byte MANUAL_ROLL_CALL = 0x03;   // 手动点名
    public static final byte APP_SHARE = 0x04;           //应用共享

    /**
     * 使用视频标识符，结合投票接口返回的是自由权限标识时，表示可以开启媒体共享
     */
    public static final byte MEDIA_SHARE = 0x05;
    /**
     * 进行白板绘制
     */
    public static final byte WHITEBOARD_SHARE = 0x06;

    /**
     * 共享数量限制
     */
    public static final int SHARE_LIMIT = 8486;

    private static final String TAG = "RolePermissionEngine";
    /**
     * Writer of permission queries. It is null until setProcessor runs and again after release;
     * while it is null, both sendCmd overloads return without sending.
     */
    private MeetingRoomConfState confState;

    /**
     * Requests sent through sendCmd(ObserverWrapper) that still await an answer, kept in send
     * order. The list is only touched inside synchronized methods.
     */
    private ArrayList<ObserverWrapper> observers;

    /**
     * Bound to the main looper, so every result callback runs on the main thread. clear removes
     * anything still waiting on it.
     */
    private Handler handler;

    private static volatile RolePermissionEngine instance;

    private RolePermissionEngine() {
        observers = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static RolePermissionEngine getInstance() {
        if (instance == null) {
            synchronized (RolePermissionEngine.class) {
                if (instance == null) {
                    instance = new RolePermissionEngine();
                }
            }
        }

        return instance;
    }

    /**
     * Clears queued callbacks, the processor and pending requests before nulling the instance, so
     * the next getInstance starts empty.
     */
    public static void release() {
        if (instance != null) {
            synchronized (RolePermissionEngine.class) {
                if (instance != null) {
                    instance.clear();
                    instance = null;
                }
            }
        }
    }

    public synchronized void setProcessor(MeetingRoomConfState confState) {
        this.confState = confState;
    }

    /**
     * 判断userId用户是否存在permissions的权限
     * 所有权限都存在时，才返回true
     *
     * @param userId      用户id
     * @param permissions 权限标识符
     * @return true  拥有权限
     */
    public boolean hasPermissions(long userId, RolePermission... permissions) {
        return hasPermissions(userId, true, permissions);
    }

    // queryAround为true时要求所有权限都存在，为false时只要其中一个权限存在即可
    public boolean hasPermissions(long userId, boolean queryAround, RolePermission... permissions) {
        if (permissions==null || permissions.length==0) {
            throw new IllegalArgumentException("permissions can not be empty");
        }

        boolean result;

        // With several permissions, the native batch check fills one byte per permission and
        // verifyResult combines them. A single permission uses the one-value check, where "all"
        // and "any" give the same answer.
        if (permissions != null && permissions.length > 1) {
            int[] ordinals = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                ordinals[i] = permissions[i].ordinal();
            }
            byte[] hasPermissions = new byte[permissions.length];
            checkUserPermissions(hasPermissions, ordinals, userId);
            result = verifyResult(hasPermissions, queryAround);
        } else {
            result = checkUserPermission(permissions[0].ordinal(), userId);
        }

        return result;
    }

    /**
     * The wrapper is queued before the query is written, so onResult can match the answer. A
     * userId of 0 is replaced by the local user's id, which is both sent and kept in the wrapper.
     */
    public synchronized void sendCmd(ObserverWrapper observerWrapper) {
        if (confState == null || observerWrapper == null) {
            return;
        }

        Log.d(TAG, "sendCmd, userId : " + observerWrapper.userId +
                ", operate : " + observerWrapper.operate +
                ", right : " + observerWrapper.requestType +
                ", index : " + observerWrapper.rightIndex);
        if (observerWrapper.userId == 0) {
            observerWrapper.userId = UserManager.getInstance().getLocalUserID();
        }

        observers.add(observerWrapper);
        confState.writeQueryOperateRight(
                observerWrapper.operate,
                observerWrapper.requestType,
                observerWrapper.userId,
                observerWrapper.rightIndex
        );
    }

    /**
     * Sends without queuing a wrapper, so no callback is tied to this request.
     */
    public synchronized void sendCmd(byte operate, byte requestType, long userId, long rightIndex) {
        if (confState == null) {
            return;
        }

        confState.writeQueryOperateRight(operate, requestType, userId, rightIndex);
    }

    /**
     * Matching uses operate and requestType only; userId and rightIndex are taken from the answer,
     * not compared.
     */
    public synchronized void onResult(long result, long userId, long operate, long requestType, long rightIndex) {
        Log.d(TAG, "onResult," + "userId : " + userId + ", operate : " + operate + ", right : " + requestType + ", index : " + rightIndex
                + ", result : " + result);
        if (observers.size() <= 0) {
            return;
        }

        ObserverWrapper observerWrapper = null;
        Iterator<ObserverWrapper> iterator = observers.iterator();
        while (iterator.hasNext()) {
            ObserverWrapper observer = iterator.next();

            if (observer.operate == operate && observer.requestType == requestType) {
                observer.rightIndex = rightIndex;
                // For TRY_RIGHTS, a result of 0 is split by owner: owner id 0 keeps 0, and any
                // other owner gives PERMISSION_OCCUPIED. For example, result 0 with userId 12345
                // stores 8478, while result 0 with userId 0 stores 0; non-zero results pass
                // through unchanged.
                if (operate == TRY_RIGHTS) {
                    if (result == 0) {
                        observer.result = userId == 0 ? 0 : PERMISSION_OCCUPIED;
                    } else {
                        observer.result = (int) result;
                    }
                } else {
                    observer.result = (int) result;
                }

                observer.setRespondingUserId(userId);

                observerWrapper = observer;
                iterator.remove();
                break;
            }
        }

        if (observerWrapper != null) {
            observerWrapper.onResult();
        }
    }

    /**
     * "All" mode starts true and ANDs each byte == 1; "any" mode starts false and ORs them. With
     * {1, 0, 1}, "all" gives false and "any" gives true; only the value 1 counts as granted.
     */
    private boolean verifyResult(byte[] bytes, boolean queryAround) {
        int length = bytes.length;
        boolean result = queryAround;
        for (int i = 0; i < length; i++) {
            byte temp = bytes[i];
            if (queryAround) {
                result = result && 1 == temp;
            } else {
                result = result || 1 == temp;
            }
        }
        return result;
    }

    /**
     * Implemented in native code. checkUserPermissions writes into the byte array it is given,
     * which hasPermissions then reads as the per-permission results.
     */
    public native boolean isRolePermissionEngineCompleted();

    public native boolean checkRolePermission(int roleIndex, String permissionData);

    public native boolean checkUserPermission(int roleIndex, long userId);

    public native boolean checkUserPermissionByUser(int permissionIndex, RoomUserInfo userId);

    public native boolean checkUserPermissionsByUser(byte[] rtnValue, int[] permissionIndex, RoomUserInfo user);

    public native boolean checkUserPermissions(byte[] rtnValues, int[] permissionIndex, long userId);

    public native boolean checkRolePermissions(byte[] rtnValues, int[] permissionIndex, String roleStr);

    public native String getRolePermissionString(int nRole);

    public native String[] getMeetingRoleSet();

    public native String[] getSystemRoleSet();

    private synchronized void clear() {
        handler.removeCallbacksAndMessages(null);
        confState = null;
        observers.clear();
    }

    /**
     * Carries one request out and its answer back. The caller sets the request fields, and
     * onResult overwrites result, rightIndex and respondingUserId. Two pending wrappers with the
     * same operate and requestType are answered in the order they were sent.
     */
    public static class ObserverWrapper {
        /**
         * 操作类型
         */
        private byte operate;
        /**
         * 具体权限字段
         */
        private byte requestType;
        /**
         * 用户id，为0时使用本地用户id
         */
        private long userId;
        /**
         * 网络标识
         */
        private long rightIndex;

        /**
         * 权限结果
         */
        private int result;

        /**
         * 权限所有者id
         */
        private long respondingUserId;

        public byte getOperate() {
            return operate;
        }

        public void setOperate(byte operate) {
            this.operate = operate;
        }

        public byte getRequestType() {
            return requestType;
        }

        public void setRequestType(byte requestType) {
            this.requestType = requestType;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getRightIndex() {
            return rightIndex;
        }

        public void setRightIndex(long rightIndex) {
            this.rightIndex = rightIndex;
        }

        public long getRespondingUserId() {
            return respondingUserId;
        }

        public void setRespondingUserId(long respondingUserId) {
            this.respondingUserId = respondingUserId;
        }

        /**
         * Hands delivery to the engine singleton's main-thread handler. The lambda reads this
         * wrapper's fields when it runs there. The public overload's body is empty, so a caller
         * gets the result by overriding it.
         */
        private void onResult() {
            getInstance().handler.post(() -> onResult(result, respondingUserId, operate, requestType, rightIndex));
        }

        /**
         * rightIndex 和 userId 容易混淆，此处是返回的投票结果
         *
         * @param result      权限的结果
         * @param userId      权限状态  拥有者 处于未被占用状态时，值为 0
         * @param operate     操作状态  1为申请  3为解锁权限
         * @param requestType 具体权限
         * @param rightIndex  网络标识
         */
        public void onResult(int result, long userId, long operate, long requestType, long rightIndex) {

        }
    }
}
