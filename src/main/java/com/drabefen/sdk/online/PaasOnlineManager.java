/*
 * Bridges a native online-presence service to app code: one OnlineManager is created with this
 * object as its HTTP proxy, and its connection, media-session, invite and user-state events are
 * passed on to listener sets held here. For connection, session and invite events, the shared
 * onlineState field and the listener loops run in tasks posted to the main looper, while
 * PlatformConfig's online flag is set at once on the calling thread. A reconnect counter, shared
 * by the connection callbacks, needReconnect and logoutPaas, caps automatic reconnect attempts.
 * User-state query results update a lazily built map of users whose state is non-zero, and are
 * then forwarded to the query listeners.
 */
package com.drabefen.sdk.online;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerNotify;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.drabefen.nativeapi.interfaces.PassNotify;
import com.drabefen.nativeapi.interfaces.QueryUserStateNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.sdk.utils.NetUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PaasOnlineManager implements OnlineManagerRequest.HttpRequestProxy {

    private static final String TAG = PaasOnlineManager.class.getSimpleName();
    /**
     * Written by posted main-thread tasks and by logoutPaas on the caller's thread; read by
     * isOnline and reportMeetingState.
     */
    private volatile OnlineStatus onlineState = OnlineStatus.OFFLINE;
    /**
     * Connection-state listeners; add, remove and clear are all posted to the main thread, so the
     * set only changes on the thread where the dispatch loops iterate it.
     */
    private final Set<OnlineStateListener> passNotifies = new HashSet<>();

    private final Set<InviteStateListener> onlineStateCallbacks = new HashSet<>();
    private final Set<DeviceCommandListener> deviceCommandListeners = new HashSet<>();

    private final Set<DataUpdateCallBack> dataUpdateListeners = new HashSet<>();
    private final Set<IConnectStateListener> sessionListeners = new HashSet<>();

    private static final int MAX_RECONNECT_COUNT = 100;
    /**
     * Starts at 1; onOnline, onOffline and logoutPaas set it to 0, onReadyReconnect sets it back
     * to 1, and needReconnect increments it for each retry it allows.
     */
    private final AtomicInteger reconnectCount = new AtomicInteger(1);

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept apart from handler so that removeCallbacksAndMessages(null) in setBusy clears only the
     * pending busy reset, not queued listener dispatches.
     */
    private final Handler busyHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds -1 until setInviteId is called; it is only stored and returned here.
     */
    private long inviteId = -1;

    private final Runnable busyRestTask = () -> setBusy(false);


    /**
     * Stays null until the first user-state result arrives, so getOnlineMap can return null.
     */
    private HashMap<Long, OnlineUserInfo> onlineMap;
    private boolean busy;

    /**
     * Guarded by its own monitor in add, remove and the forwarding loop.
     */
    private final ArrayList<QueryUserStateNotify> queryUserStateNotifys = new ArrayList<>();
    private PassNotify passNotify = new PassNotify() {
        /**
         * Online
         */
        @Override
        public void onOnline() {
            Log.info("Online", "PaasOnline status ：onOnline");
            // With the counter at 0, the next needReconnect call returns 2 at once, with no retry,
            // until onReadyReconnect sets it to 1 again.
            reconnectCount.set(0);
            PlatformConfig.getInstance().setOnlineStatus(true);
            // The PlatformConfig flag above is already set, while onlineState changes only when
            // this task runs, so isOnline can briefly lag behind it.
            handler.post(() -> {
                onlineState = OnlineStatus.ONLINE;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onOnline();
                }
            });
        }

        @Override
        public void onOffline(int errCode) {
            Log.info("Online", "PaasOnline status ：onOffline-->" + errCode);
            reconnectCount.set(0);
            PlatformConfig.getInstance().setOnlineStatus(false);
            handler.post(() -> {
                onlineState = OnlineStatus.OFFLINE;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onOffline(errCode);
                }
            });
        }

        @Override
        public void onReadyReconnect() {
            Log.info("Online", "PaasOnline status ：onReadyReconnect");
            // Re-arms the counter so that needReconnect allows retries again.
            reconnectCount.set(1);
            PlatformConfig.getInstance().setOnlineStatus(false);
            handler.post(() -> {
                onlineState = OnlineStatus.RECONNECTING_READY;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onReadyReconnect();
                }
            });
        }

        @Override
        public void onReconnectStart() {
            Log.info("Online", "PaasOnline status ：onReconnectStart");
            PlatformConfig.getInstance().setOnlineStatus(false);
            handler.post(() -> {
                onlineState = OnlineStatus.CONNECTING;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onReconnectStart();
                }
            });
        }

        @Override
        public void onReconnectSuccess() {
            Log.info("Online", "PaasOnline status ：onReconnectSuccess");
            PlatformConfig.getInstance().setOnlineStatus(true);
            handler.post(() -> {
                onlineState = OnlineStatus.ONLINE;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onReconnectSuccess();
                }
            });
        }

        @Override
        public void onReconnectFail(int type) {
            Log.info("Online", "PaasOnline status ：onReconnectFail");
            PlatformConfig.getInstance().setOnlineStatus(false);
            handler.post(() -> {
                onlineState = OnlineStatus.RECONNECT_FAILED;
                for (OnlineStateListener listener : passNotifies) {
                    listener.onReconnectFail(type);
                }
            });
        }

        /**
         * 返回是否需要重连
         *
         * @return int
         */
        @Override
        public int needReconnect() {
            // Result codes: 1 when a retry is allowed, 0 when there is no network, and 2 when the
            // counter is 0 or the limit is reached.
            int needReconnect = 2;
            int count = reconnectCount.get();
            // A count of 0 means the link was just reported online or offline, or a logout ran, so
            // listeners are told reconnecting stops.
            if (count == 0) {
                handler.post(() -> {
                    for (OnlineStateListener listener : passNotifies) {
                        listener.onStopReconnect();
                    }
                });
                return needReconnect;
            }
            if (NetUtils.isNetworkAvailable(FastMeetingSDK.getInstance().getContext())) {
                // Example: after onReadyReconnect sets 1, the calls that raise the count to 2
                // through 99 return 1, which makes 98 retries, and the call that reaches 100
                // returns 2.
                count = reconnectCount.incrementAndGet();
                if (count < MAX_RECONNECT_COUNT) {
                    android.util.Log.i(TAG, "Reconnect paas , count = " + count);
                    needReconnect = 1;
                } else {
                    handler.post(() -> {
                        for (OnlineStateListener listener : passNotifies) {
                            listener.onStopReconnect();
                        }
                    });
                }
            } else {
                handler.post(() -> {
                    for (OnlineStateListener listener : passNotifies) {
                        listener.onStopReconnect();
                    }
                });
                // The counter is not advanced here, so time spent without a network does not use
                // up the retry limit.
                needReconnect = 0;
            }
            return needReconnect;
        }

        @Override
        public void onMediaSessionStateChanged(int type) {
            Log.info("Online", "onMediaSessionStateChanged status ：" + type);
            handler.post(() -> {
                // Codes with no matching SessionState are dropped; listeners always get 0 as the
                // second argument.
                SessionState state = SessionState.setValue(type);
                if (state == null) {
                    return;
                }
                for (IConnectStateListener listener : sessionListeners) {
                    listener.onSessionStateChanged(state, 0);
                }
            });
        }
    };

    private OnlineManagerNotify onlineManagerNotify = new OnlineManagerNotify() {
        @Override
        public void onUserStatusChanged(long[] userIds) {
            // Re-queries only the changed ids; the answers arrive through onlineUserStateNotify.
            PaasOnlineManager.this.queryUserState(userIds);
        }

        @Override
        public void onRefreshUserStatusFinished(long reqId, int errCode) {

        }

        @Override
        public void onInviteIncome(long ownerId, long inviteId, InviteData inviteData) {
            handler.post(() -> {
                for (InviteStateListener listener : onlineStateCallbacks) {
                    listener.onInviteIncome(ownerId, inviteId, inviteData);
                }
            });
        }

        @Override
        public void onInviteAccepted(long inviteId, long userId) {
            handler.post(() -> {
                for (InviteStateListener listener : onlineStateCallbacks) {
                    listener.onInviteAccepted(inviteId, userId);
                }
            });
        }

        @Override
        public void onInviteRejected(long inviteId, long userId, int type) {
            handler.post(() -> {
                for (InviteStateListener listener : onlineStateCallbacks) {
                    listener.onInviteRejected(inviteId, userId, type);
                }
            });
        }

        @Override
        public void onInviteCanceled(long inviteId, long userId, int type) {
            handler.post(() -> {
                for (InviteStateListener listener : onlineStateCallbacks) {
                    listener.onInviteCanceled(inviteId, userId, type);
                }
            });
        }
    };

    private final QueryUserStateNotify onlineUserStateNotify = new QueryUserStateNotify() {
        @Override
        public void onQueryUserStateCallBack(OnlineUserInfo userInfo) {
            if (userInfo == null) {
                return;
            }
            if (null == onlineMap) {
                onlineMap = new HashMap<Long, OnlineUserInfo>();
            }
            // A state of 0 removes the user from the map; any other state adds or replaces the
            // entry keyed by user id.
            if (userInfo.getUserState() != 0) {
                onlineMap.put(userInfo.getUserId(), userInfo);
            } else {
                onlineMap.remove(userInfo.getUserId());
            }
            // The company user list is updated before the registered query listeners are called.
            InstantMeetingOperation.getInstance().updateCompanyUserState(userInfo);
            // Listeners run while the lock is held, so add and remove calls from other threads
            // wait until this loop ends.
            synchronized (queryUserStateNotifys) {
                for (QueryUserStateNotify notify : queryUserStateNotifys) {
                    notify.onQueryUserStateCallBack(userInfo);
                }
            }
        }
    };

    private final OnlineManager onlineManager;


    public static PaasOnlineManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Private; the single instance comes from the Singleton holder below.
     */
    private PaasOnlineManager() {
        onlineManager = new OnlineManager();
        // The notify is registered before init, and this object is handed to the native side as
        // its HTTP proxy.
        onlineManager.addNotify(onlineManagerNotify);
        onlineManager.init(new OnlineManagerRequest(this),
                passNotify
        );
    }

    public HashMap<Long, OnlineUserInfo> getOnlineMap() {
        return onlineMap;
    }


    public boolean isBusy() {
        return busy;
    }

    public void addOnlineNotify() {
        onlineManager.addOnlineNotify();
    }

    @Override
    public void doHttpRequest(boolean isPost, String url, String param, OnlineManagerRequest.HttpResultCallback callback) {
        Log.debug(TAG, "OnlineManager Http request:\n" +
                "isPost=" + isPost + "\n" +
                "url=" + url + "\n" +
                "param=" + param + "\n");
        try {
            Request.Builder builder = new Request.Builder();
            if (isPost) {
                // An empty or null param sends an empty form.
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                // POST sends param as a form field, under the name the GET query uses.
                FormBody.Builder form = new FormBody.Builder();
                if (!TextUtils.isEmpty(param)) {
                    form.add("param", param);
                }
                builder.post(form.build());
            } else {
                builder.addHeader("Content-Type", "plain/text; charset=UTF-8");
                builder.get();
                if (!TextUtils.isEmpty(param)) {
                    // Joined with '&', so url must already carry a query string; the value is
                    // URL-encoded as UTF-8.
                    url += "&param=" + URLEncoder.encode(param, "UTF-8");
                }
            }

            builder.addHeader("accept", "*/*");
            builder.url(url);

            Call call = RetrofitRxApiClient.getInstance().getOkHttpClient().newCall(builder.build());
            Response response = call.execute();
            if (response.code() == 200) {
                ResponseBody responseBody = response.body();
                if (null != responseBody) {
                    // OkHttp's string() reads the whole body and closes it, so no separate close
                    // is needed on this path.
                    String bodyStr = responseBody.string();
                    // The length passed is the decoded string's char count, not its byte count.
                    int length = TextUtils.isEmpty(bodyStr) ? 0 : bodyStr.length();
                    callback.onHttpResult(response.code(), bodyStr, length);
                    Log.debug(TAG, "http result=" + bodyStr);
                } else {
                    callback.onHttpResult(response.code(), "", 0);
                    Log.debug(TAG, "code=200, but data=null");
                }
            } else {
                // Closing releases the connection, because the body of a non-200 reply is never
                // read.
                response.close();
                callback.onHttpResult(response.code(), "", 0);
            }
        } catch (Exception e) {
            Log.error(TAG, "do http request Exception:" + e.getMessage());
            callback.onHttpResult(-1, "", 0);
        }
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * 添加邀请状态回调
     */
    public void addInviteStateCallback(InviteStateListener inviteStateCallback) {
        onlineStateCallbacks.add(inviteStateCallback);
    }

    /**
     * 移除邀请状态回调
     */
    public void removeInviteStateCallback(InviteStateListener inviteStateCallback) {
        onlineStateCallbacks.remove(inviteStateCallback);
    }

    /**
     * 添加数据更新回调
     */
    public void addDataUpdateCallBack(DataUpdateCallBack dataUpdateCallBack) {
        dataUpdateListeners.add(dataUpdateCallBack);
    }

    /**
     * 移除数据更新回调
     */
    public void removeDataUpdateCallBack(DataUpdateCallBack dataUpdateCallBack) {
        dataUpdateListeners.remove(dataUpdateCallBack);
    }


    /**
     * 添加连接状态回调
     */
    public void addConnectStateCallBack(IConnectStateListener iConnectStateListener) {
        sessionListeners.add(iConnectStateListener);
    }

    /**
     * 移除连接状态回调
     */
    public void removeConnectStateCallBack(IConnectStateListener iConnectStateListener) {
        sessionListeners.remove(iConnectStateListener);
    }

    /**
     * 添加设备指令回调
     */
    public void addDeviceCommandCallback(DeviceCommandListener callback) {
        deviceCommandListeners.add(callback);
    }

    /**
     * 移除设备指令回调
     */
    public void removeDeviceCommandCallback(DeviceCommandListener callback) {
        deviceCommandListeners.remove(callback);
    }

    public void addOnlineUserStateNotify(OnlineStateListener listener) {
        // Posted so the change happens on the main thread, after any dispatch already queued
        // there.
        handler.post(() -> passNotifies.add(listener));
    }

    public void removeOnlineUserStateNotify(OnlineStateListener listener) {
        handler.post(() -> passNotifies.remove(listener));
    }

    public void removeAllOnlineUserStateNotify() {
        handler.post(() -> passNotifies.clear());
    }

    /**
     * Login paas
     */
    public boolean loginPaas(PaasOnlineParam paasOnlineParam, boolean isVisitor) {
        // Always logs out first, which also zeroes the reconnect counter, so each login starts
        // from a fresh session.
        logoutPaas();
        return onlineManager.loginOnlinePaas(paasOnlineParam, isVisitor);
    }

    public boolean reLogin(boolean isVisitor) {
        return onlineManager.reLogin(isVisitor);
    }

    /**
     * Logout paas
     */
    public void logoutPaas() {
        // onlineState is reset only when the native logout reports true, but the counter is reset
        // either way.
        if (onlineManager.logoutOnlinePaas()) {
            onlineState = OnlineStatus.OFFLINE;
        }
        reconnectCount.set(0);
    }

    public void resetPaasInfo() {
        // Stores the platform login parameters in the shared container, then logs in again with
        // them as a non-visitor.
        ConfDataContainer.getInstance().setOnlineLoginParam(
                PlatformConfig.getInstance().getPaasOnlineParam());
        loginPaas(PlatformConfig.getInstance().getPaasOnlineParam(), false);
    }

    /**
     * @apiNote 查询用户状态
     */
    public void queryUserState(long[] userIds) {
        // The success and fail callbacks only report whether queryUserStatus returned true;
        // per-user results arrive later through onlineUserStateNotify.
        boolean status = onlineManager.queryUserStatus(userIds, onlineUserStateNotify);
        if (status) {
            for (DataUpdateCallBack dataUpdateCallBack : dataUpdateListeners) {
                dataUpdateCallBack.onUpdateStateSuccess();
            }
        } else {
            for (DataUpdateCallBack dataUpdateCallBack : dataUpdateListeners) {
                dataUpdateCallBack.onUpdateStateFail();
            }
        }
    }

    /**
     * 上报会议状态
     */
    public void reportMeetingState(boolean isInMeeting) {
        // The report is silently dropped unless the state is ONLINE and PlatformConfig says the
        // user is logged in.
        if (onlineState != OnlineStatus.ONLINE) {
            return;
        }
        if (PlatformConfig.getInstance().isLoginStatus()) {
            onlineManager.setOnlineState(isInMeeting);
        }
    }

    public synchronized void setBusy(boolean mBusy) {
        // Each call cancels the pending reset; true schedules a new one 90 seconds out, e.g. true
        // at 0s and again at 60s clears busy at 150s.
        this.busy = mBusy;
        busyHandler.removeCallbacksAndMessages(null);
        if (mBusy) {
            busyHandler.postDelayed(busyRestTask, 1000 * 90);
        }
    }

    public boolean isInMeeting() {
        return onlineManager.isInMeeting();
    }

    public boolean isOnline() {
        return this.onlineState == OnlineStatus.ONLINE;
    }

    public void addQueryUserStateNotify(QueryUserStateNotify queryUserStateNotify) {
        if (queryUserStateNotify == null) {
            return;
        }
        synchronized (queryUserStateNotifys) {
            queryUserStateNotifys.add(queryUserStateNotify);
        }
    }

    public void removeQueryUserStateNotify(QueryUserStateNotify queryUserStateNotify) {
        if (queryUserStateNotify == null) {
            return;
        }
        synchronized (queryUserStateNotifys) {
            queryUserStateNotifys.remove(queryUserStateNotify);
        }
    }

    /**
     * 邀请特定用户
     */
    public int inviteUsers(ArrayList<CompanyUserInfo> users, InviteData inviteData) {
        // Ids keep the list's order; the three overloads all end in the same native inviteUsers
        // call.
        long[] ids = new long[users.size()];
        for (int index = 0; index < users.size(); index++) {
            ids[index] = users.get(index).getUserId();
        }
        return onlineManager.inviteUsers(ids, inviteData);
    }

    /**
     * 邀请特定用户
     */
    public int inviteUsers(List<Long> usersN, InviteData inviteData) {
        long[] ids = new long[usersN.size()];
        for (int index = 0; index < usersN.size(); index++) {
            // Unboxing a null element throws NullPointerException.
            ids[index] = usersN.get(index);
        }
        return onlineManager.inviteUsers(ids, inviteData);
    }

    public int inviteUsers(long[] ids, InviteData inviteData) {
        return onlineManager.inviteUsers(ids, inviteData);
    }


    public void acceptInvite(long ownerId, long inviteId, boolean isAccept) {
        onlineManager.acceptInvite(ownerId, inviteId, isAccept);
    }


    public void rejectAllInvite(int type, ArrayList<Long> inviteListInfos) {
        // Copies the boxed ids into the primitive array the native API takes.
        long[] ids = new long[inviteListInfos.size()];
        for (int index = 0; index < inviteListInfos.size(); index++) {
            ids[index] = inviteListInfos.get(index);
        }
        onlineManager.rejectAllInvite(type, ids);
    }

    public void abandonInvite(int type, ArrayList<CompanyUserInfo> inviteListInfos) {
        Log.verbose("secondOnline", "abandonInvite :" + inviteListInfos.size());
        long[] ids = new long[inviteListInfos.size()];
        for (int index = 0; index < inviteListInfos.size(); index++) {
            ids[index] = inviteListInfos.get(index).getUserId();
        }
        onlineManager.abandonInvite(type, ids);
    }

    public void abandonInvite(int type, List<Long> inviteListInfos) {
        Log.verbose("secondOnline", "abandonInvite :" + inviteListInfos.size());
        long[] ids = new long[inviteListInfos.size()];
        for (int index = 0; index < inviteListInfos.size(); index++) {
            ids[index] = inviteListInfos.get(index);
        }
        onlineManager.abandonInvite(type, ids);
    }

    private static class Singleton {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialization ensures it is built once.
         */
        private static final PaasOnlineManager INSTANCE = new PaasOnlineManager();
    }

}
