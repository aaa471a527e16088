/*
 * Stand-in for the native PaaS online manager (OnlineManager's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow. Logging in with online parameters puts the session
 * online (PassNotify.onOnline); user-state queries are answered from the states kept in Engine;
 * invitations sent and answers to incoming ones are kept; incoming invitations, the invitees'
 * answers and presence changes come from Engine's control surface. Callbacks are posted to the main looper.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.OnlineUserInfo;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerNotify;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.drabefen.nativeapi.interfaces.PassNotify;
import com.drabefen.nativeapi.interfaces.QueryUserStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@Implements(value = OnlineManager.class, isInAndroidSdk = false)
public class ShadowOnlineManager {

    private static PassNotify passNotify;
    private static OnlineManagerNotify notify;
    private static PaasOnlineParam loginParam;
    private static final List<long[]> invites = new ArrayList<>();
    private static final List<long[]> answers = new ArrayList<>();
    private static long nextInviteId = 1;

    /**
     * Keeps passNotify and notify: the app's PaasOnlineManager registers them once per process,
     * and Robolectric keeps that singleton for every test of one sandbox.
     */
    static void reset() {
        loginParam = null;
        invites.clear();
        answers.clear();
        nextInviteId = 1;
    }

    /**
     * Invitations sent, as {inviteId, userId}.
     */
    public static List<long[]> getInvites() {
        synchronized (Engine.class) {
            return new ArrayList<>(invites);
        }
    }

    /**
     * Answers given to incoming invitations, as {ownerId, inviteId, 1 accepted / 0 rejected}.
     */
    public static List<long[]> getInviteAnswers() {
        synchronized (Engine.class) {
            return new ArrayList<>(answers);
        }
    }

    static boolean login(PaasOnlineParam param) {
        Engine.paasOnline = param != null;
        if (param != null) {
            loginParam = Engine.copy(param);
            PassNotify n = passNotify;
            if (n != null) {
                Engine.post(n::onOnline);
            }
        }
        return Engine.paasOnline;
    }

    static void offline(int errCode) {
        PassNotify n = passNotify;
        if (n != null) {
            Engine.post(() -> n.onOffline(errCode));
        }
    }

    static void userStatusChanged(long userId) {
        OnlineManagerNotify n = notify;
        if (n != null) {
            Engine.post(() -> n.onUserStatusChanged(new long[]{userId}));
        }
    }

    static void inviteIncome(long ownerId, long inviteId, long inviteCode, long inviterUserId, String inviterName) {
        InviteData data = new InviteData();
        InviteData.Inviter inviter = new InviteData.Inviter();
        ReflectionHelpers.setField(inviter, "userId", inviterUserId);
        ReflectionHelpers.setField(inviter, "userName", inviterName);
        ReflectionHelpers.setField(data, "inviteCode", inviteCode);
        ReflectionHelpers.setField(data, "inviter", inviter);
        OnlineManagerNotify n = notify;
        if (n != null) {
            Engine.post(() -> n.onInviteIncome(ownerId, inviteId, data));
        }
    }

    static void inviteAnswered(long inviteId, long userId, boolean accepted, int type) {
        OnlineManagerNotify n = notify;
        if (n != null) {
            Engine.post(() -> {
                if (accepted) {
                    n.onInviteAccepted(inviteId, userId);
                } else {
                    n.onInviteRejected(inviteId, userId, type);
                }
            });
        }
    }

    @Implementation
    protected void init(OnlineManagerRequest request, PassNotify passNotify) {
        synchronized (Engine.class) {
            ShadowOnlineManager.passNotify = passNotify;
        }
    }

    @Implementation
    protected void addNotify(OnlineManagerNotify notify) {
        synchronized (Engine.class) {
            ShadowOnlineManager.notify = notify;
        }
    }

    @Implementation
    protected boolean loginOnlinePaas(PaasOnlineParam param, boolean isVisitor) {
        synchronized (Engine.class) {
            return login(param);
        }
    }

    @Implementation
    protected boolean reLogin(boolean isVisitor) {
        synchronized (Engine.class) {
            return login(loginParam);
        }
    }

    @Implementation
    protected boolean logoutOnlinePaas() {
        synchronized (Engine.class) {
            Engine.paasOnline = false;
            Engine.onlineInMeeting = false;
            return true;
        }
    }

    /**
     * Answers each user with its online state: the local PaaS user is online while logged in,
     * the others as set through Engine.setOnlineState (offline when never set).
     */
    @Implementation
    protected boolean queryUserStatus(long[] userIds, QueryUserStateNotify notify) {
        synchronized (Engine.class) {
            if (!Engine.paasOnline || userIds == null || notify == null) {
                return false;
            }
            for (long id : userIds) {
                int state = loginParam != null && loginParam.userId == id ? 1 : Engine.onlineStates.getOrDefault(id, 0);
                OnlineUserInfo info = new OnlineUserInfo();
                ReflectionHelpers.setField(info, "userId", id);
                ReflectionHelpers.setField(info, "userState", state);
                Engine.post(() -> notify.onQueryUserStateCallBack(info));
            }
            return true;
        }
    }

    @Implementation
    protected void setOnlineState(boolean isInMeeting) {
        synchronized (Engine.class) {
            Engine.onlineInMeeting = isInMeeting;
        }
    }

    @Implementation
    protected boolean isInMeeting() {
        synchronized (Engine.class) {
            return Engine.onlineInMeeting;
        }
    }

    /**
     * @return 0 when the invitations went out, -1 when offline
     */
    @Implementation
    protected int inviteUsers(long[] userIds, InviteData inviteData) {
        synchronized (Engine.class) {
            if (!Engine.paasOnline) {
                return -1;
            }
            long inviteId = nextInviteId++;
            for (long id : userIds) {
                invites.add(new long[]{inviteId, id});
            }
            return 0;
        }
    }

    @Implementation
    protected void acceptInvite(long ownerId, long inviteId, boolean isAccept) {
        synchronized (Engine.class) {
            answers.add(new long[]{ownerId, inviteId, isAccept ? 1 : 0});
        }
    }
}
