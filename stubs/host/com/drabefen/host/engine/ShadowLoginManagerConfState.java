/*
 * Stand-in for the native login manager (LoginManagerConfState's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that runs a login or a room join as the native flow does,
 * one action after the other. Each action is announced to the notifies (onActionStart) and asked of
 * the registered LoginManagerAction; its answer through putActionResult moves the flow on. The PaaS
 * login (only with the PaaS auth info the app stored) and the room entry are done here against
 * Engine. All callbacks are posted to the main
 * looper. The notifies are kept under handles and dropped again on onDestroy(handle).
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.LoginManagerAction;
import com.drabefen.nativeapi.interfaces.LoginManagerConfState;
import com.drabefen.nativeapi.interfaces.LoginManagerConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@Implements(value = LoginManagerConfState.class, isInAndroidSdk = false)
public class ShadowLoginManagerConfState {

    // 动作键值，见 LoginManagerActionDef
    private static final long INIT_COMPONENT = 2;
    private static final long QUERY_ALL_ADDRESS = 3;
    private static final long QUERY_LOCAL_FEATURE = 4;
    private static final long QUERY_NET_FEATURE = 5;
    private static final long QUERY_PAAS_AUTH_INFO = 6;
    private static final long LOGIN_PAAS = 8;
    private static final long VERIFY_ROOM = 9;
    private static final long VERIFY_USER = 10;
    private static final long LOGIN_MEETING_ROOM = 14;
    private static final long UPGRADE = 15;
    // 结果：成功、取消、失败
    private static final long OK = 0;
    private static final long CANCEL = 1;
    private static final long FAILED = 2;

    private static int nextHandle = 1;
    private static final Map<Integer, LoginManagerConfStateNotify> notifies = new HashMap<>();
    private static final List<Integer> destroyedHandles = new ArrayList<>();
    private static LoginManagerAction action;

    // 正在进行的登录或入会：待执行的动作，和等待应答的动作
    private static final Deque<Long> steps = new ArrayDeque<>();
    private static boolean running;
    private static boolean joining;
    private static long waitTask;
    private static long waitKey;
    private static long nextTaskId = 1;
    private static boolean waitPassword;

    public static Map<Integer, LoginManagerConfStateNotify> getNotifies() {
        return notifies;
    }

    public static List<Integer> getDestroyedHandles() {
        return destroyedHandles;
    }

    static void reset() {
        nextHandle = 1;
        notifies.clear();
        destroyedHandles.clear();
        action = null;
        stop();
        nextTaskId = 1;
    }

    private static void stop() {
        steps.clear();
        running = false;
        joining = false;
        waitTask = 0;
        waitKey = 0;
        waitPassword = false;
    }

    private static void notifyAll(Consumer<LoginManagerConfStateNotify> call) {
        for (LoginManagerConfStateNotify notify : new ArrayList<>(notifies.values())) {
            Engine.post(() -> call.accept(notify));
        }
    }

    private static void act(Consumer<LoginManagerAction> call) {
        LoginManagerAction a = action;
        if (a != null) {
            Engine.post(() -> call.accept(a));
        }
    }

    @Implementation
    protected int setUICallBack(LoginManagerConfStateNotify notify) {
        synchronized (Engine.class) {
            int handle = nextHandle++;
            notifies.put(handle, notify);
            return handle;
        }
    }

    @Implementation
    protected int setActionCallBack(LoginManagerAction action) {
        synchronized (Engine.class) {
            ShadowLoginManagerConfState.action = action;
            return nextHandle++;
        }
    }

    @Implementation
    protected void onDestroy(int handle) {
        synchronized (Engine.class) {
            destroyedHandles.add(handle);
            notifies.remove(handle);
        }
    }

    /**
     * Reloads the server settings: the component step completes at once.
     */
    @Implementation
    protected boolean updateServer() {
        synchronized (Engine.class) {
            notifyAll(n -> n.onActionStart(INIT_COMPONENT));
            notifyAll(n -> n.onUpdateComplete(true));
            notifyAll(LoginManagerConfStateNotify::onUpdateAllComplete);
            notifyAll(n -> n.onActionComplete(INIT_COMPONENT, OK, 0));
            return true;
        }
    }

    /**
     * The account login after the app's own steps: addresses, local and net features, PaaS auth,
     * then the PaaS login, reported with loginComplete.
     */
    @Implementation
    protected void login() {
        synchronized (Engine.class) {
            stop();
            Engine.assignLocalUser(true);
            start(false, QUERY_ALL_ADDRESS, QUERY_LOCAL_FEATURE, QUERY_NET_FEATURE, QUERY_PAAS_AUTH_INFO, LOGIN_PAAS);
        }
    }

    /**
     * Joins the room set with ConfDataContainer.setCurrentRoomInfo. A visitor also gets the local
     * features, PaaS auth and a PaaS login; then the room and user are verified and the room
     * entered, reported with startupComplete.
     */
    @Implementation
    protected void joinMeeting(boolean unKnownCompany, boolean isLogin) {
        synchronized (Engine.class) {
            stop();
            Engine.assignLocalUser(isLogin);
            if (isLogin) {
                start(true, QUERY_ALL_ADDRESS, QUERY_NET_FEATURE, VERIFY_ROOM, VERIFY_USER, UPGRADE, LOGIN_MEETING_ROOM);
            } else {
                start(true, QUERY_ALL_ADDRESS, QUERY_LOCAL_FEATURE, QUERY_NET_FEATURE, QUERY_PAAS_AUTH_INFO, LOGIN_PAAS,
                        VERIFY_ROOM, VERIFY_USER, UPGRADE, LOGIN_MEETING_ROOM);
            }
        }
    }

    private static void start(boolean join, long... keys) {
        for (long key : keys) {
            steps.add(key);
        }
        running = true;
        joining = join;
        next();
    }

    private static void next() {
        Long key = steps.poll();
        if (key == null) {
            running = false;
            if (joining) {
                act(LoginManagerAction::startupComplete);
                notifyAll(n -> n.startupComplete(true));
            } else {
                // 登录后本地用户为该账号（或其 PaaS 用户）
                Engine.assignLocalUser(true);
                notifyAll(n -> n.loginComplete(true));
            }
            return;
        }
        if (key == LOGIN_PAAS && Engine.onlineParam == null) {
            // 未取得 PaaS 鉴权信息（未部署 PaaS）时不登录 PaaS
            next();
            return;
        }
        long task = nextTaskId++;
        waitTask = task;
        waitKey = key;
        notifyAll(n -> n.onActionStart(key));
        if (key == QUERY_ALL_ADDRESS) {
            act(a -> a.queryAllServiceAddress(task));
        } else if (key == QUERY_LOCAL_FEATURE) {
            act(a -> a.queryLocalFeature(task));
        } else if (key == QUERY_NET_FEATURE) {
            act(a -> a.queryNetFeature(task));
        } else if (key == QUERY_PAAS_AUTH_INFO) {
            act(a -> a.queryPassAuthInfo(task));
        } else if (key == LOGIN_PAAS) {
            act(LoginManagerAction::needLoginPaas);
        } else if (key == VERIFY_ROOM) {
            act(a -> a.verifyRoom(task));
        } else if (key == VERIFY_USER) {
            act(a -> a.verifyUser(task));
        } else if (key == UPGRADE) {
            act(a -> a.checkUpgrade(task));
        } else {
            Engine.post(ShadowLoginManagerConfState::enterRoom);
        }
    }

    private static void complete(long key) {
        notifyAll(n -> n.onActionComplete(key, OK, 0));
        next();
    }

    private static void fail(long key, long code) {
        stop();
        notifyAll(n -> n.onActionComplete(key, FAILED, code));
    }

    /**
     * The room entry: refused for an unknown room; waits while the room is locked and asks for the
     * password while the cached one doesn't match.
     */
    private static void enterRoom() {
        synchronized (Engine.class) {
            if (!running || waitKey != LOGIN_MEETING_ROOM || waitPassword) {
                return;
            }
            long roomId = Engine.currentRoom.dwRoomID;
            int err = Engine.checkRoom(roomId);
            if (err != 0) {
                fail(LOGIN_MEETING_ROOM, err);
            } else if (Engine.rooms.get(roomId).locked) {
                Engine.lockWaiters.add(ShadowLoginManagerConfState::enterRoom);
                act(LoginManagerAction::roomLockedWaiting);
            } else if (Engine.needsPassword(roomId)) {
                waitPassword = true;
                act(LoginManagerAction::inputPassword);
            } else {
                Engine.enterRoom(roomId);
                complete(LOGIN_MEETING_ROOM);
            }
        }
    }

    /**
     * The app's answer to inputPassword: true once the password is in the login cache, false when
     * none was given, which fails the entry as a wrong password.
     */
    static void passwordAnswered(boolean entered) {
        synchronized (Engine.class) {
            if (!running || !waitPassword) {
                return;
            }
            waitPassword = false;
            if (entered) {
                Engine.post(ShadowLoginManagerConfState::enterRoom);
            } else {
                fail(LOGIN_MEETING_ROOM, Engine.ROOM_PASSWORD_ERROR);
            }
        }
    }

    /**
     * Logs in to PaaS with the online parameters the app stored in ConfDataContainer.
     */
    @Implementation
    protected void loginPaas() {
        synchronized (Engine.class) {
            boolean online = ShadowOnlineManager.login(Engine.onlineParam);
            if (running && waitKey == LOGIN_PAAS) {
                if (online) {
                    complete(LOGIN_PAAS);
                } else {
                    fail(LOGIN_PAAS, -1);
                }
            }
        }
    }

    /**
     * @param taskId the id the action was asked with
     * @param key    the action's key
     * @param result 0 done, 1 cancelled, 2 failed (the app has reported the failure itself)
     */
    @Implementation
    protected void putActionResult(long taskId, long key, long result, long code, String data) {
        synchronized (Engine.class) {
            if (!running || taskId != waitTask) {
                return;
            }
            if (result == OK) {
                complete(key);
            } else {
                stop();
                if (result == CANCEL) {
                    notifyAll(n -> n.onActionComplete(key, CANCEL, code));
                }
            }
        }
    }

    @Implementation
    protected void cancelJoinMeeting() {
        synchronized (Engine.class) {
            stop();
        }
    }

    @Implementation
    protected void exitMeetingRoom() {
        synchronized (Engine.class) {
            stop();
            Engine.leaveRoom();
        }
    }
}
