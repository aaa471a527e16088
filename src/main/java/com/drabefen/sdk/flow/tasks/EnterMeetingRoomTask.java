/*
 * Drives the enter-meeting-room step. It starts a join through the shared StartupRoomManager and
 * follows that manager's callbacks until the task completes or fails. doWork picks one of three
 * join paths, by node id, by anonymous flag, or by name and password. On the anonymous path it may
 * first run a PaaS OAuth and login procedure when the room state reaches 11. A private
 * HandlerThread re-arms a 30-second watchdog on each state report and fails the task if it fires.
 * complete, failed and cancel each detach the callback and release that thread, and password
 * prompts go to the listener, which answers through inputPassword.
 */
package com.drabefen.sdk.flow.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.R;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ErrorUtil;
import com.drabefen.sdk.utils.JoinUtils;
import com.drabefen.sdk.utils.StartupRoomManager;

/**
 * 处理会模块逻辑
 * <p>
 * 输入参数：
 * roomId：会议号
 * userName：用户名
 * password：密码
 * nodeId：节点id
 * isAnonymous: 是否匿名加入
 * joinType：视频开启方式
 * 返回会议结果
 */
public class EnterMeetingRoomTask extends Task implements Task.Worker, InputPassword {
    private final String tag = "EnterMeetingRoomTask";
    private FlowListener flowListener;
    private StartupRoomManager startupRoomManager;
    private EnterMeetingRoomListener enterMeetingRoomListener;
    /**
     * Last component error reported through onComponentFail; onActionResult hands it to ErrorUtil
     * when it builds a failure message.
     */
    private String componentFailCode;
    private FlowResultListener resultListener;
    /**
     * True only on the anonymous PaaS branch, from verifyUser until state 11 arrives; it is
     * cleared there so loginPaas starts once.
     */
    private boolean isVerifyUser;
    /**
     * Non-null only while the PaaS procedure exists; cancel stops it and drops the reference.
     */
    private Procedure loginPaasProcedure;
    private String userName;
    private String password;
    private String nodeId;
    private long roomId;
    private int joinType;
    private boolean isAnonymous;
    /**
     * Last state seen by onState; it is reset to 0 when a result or timeout ends the join.
     */
    private int startupState;
    /**
     * Thread whose looper runs checkTimeoutAction. This field and checkTimeoutHandler become null
     * after quitCheckTimeoutThread, and from then on post and remove calls do nothing.
     */
    private HandlerThread checkTimeoutThread;
    private Handler checkTimeoutHandler;

    public EnterMeetingRoomTask(long roomId, String userName, String password, String nodeId, boolean isAnonymous,
                                int joinType, FlowListener flowListener,
                                FlowResultListener flowResultListener, EnterMeetingRoomListener enterMeetingRoomListener) {
        super("EnterMeetingRoomTask", true, null, null);
        // The task is its own worker, so the workflow calls doWork on this same object.
        this.worker = this;
        this.roomId = roomId;
        this.userName = userName;
        this.password = password;
        this.nodeId = nodeId;
        this.isAnonymous = isAnonymous;
        this.flowListener = flowListener;
        this.joinType = joinType;
        this.resultListener = flowResultListener;
        this.enterMeetingRoomListener = enterMeetingRoomListener;
        startupRoomManager = StartupRoomManager.getInstance();

        // The watchdog thread exists from construction on; only complete, failed and cancel quit
        // it.
        initCheckTimeoutThread();
    }

    @Override
    public void doWork(Task task) {
        if (isCanceled()) {
            //交给cancel处理
            return;
        }

        flowListener.onProgress(FsProcessStep.ENTER_MEETING_ROOM);
        // The state is reset and the callback attached before any join call, so the manager's
        // first report reaches this task.
        startupState = 0;
        startupRoomManager.setStartupRoomCallback(startupRoomCallback);
        // A node id wins over the anonymous flag. A false return means the join could not start,
        // reported with code -1.
        if (!TextUtils.isEmpty(nodeId)) {
            if (!startupRoomManager.enterMeeting(roomId, nodeId)) {
                flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, -1, getString(R.string.room_list_fail_set_room_id));
                failed();
            }
        } else if (isAnonymous) {//paas匿名登录，即匿名入会
            boolean fspConfigState = ConfigChannelModel.getInstance().getFspConfigState();
            boolean loginStatus = PlatformConfig.getInstance().isLoginStatus();
            // The PaaS detour runs only when the config channel state is on and the platform is
            // not logged in; otherwise the anonymous join starts directly.
            if (fspConfigState && !loginStatus) {
                // The cached login parameters are patched for an unregistered login to this room
                // and password. They are written back and saved before verifyUser, so the
                // verification uses them.
                LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();

                param.userLoginType = 0;
                param.isLoginWithUnRegister = true;
                param.dwLoginRoomID = roomId;
                param.strRoomPassword = password;
                param.isForceLoginPaas = false;

                ConfDataContainer.getInstance().setLoginInfoToCache(param);
                ConfDataContainer.getInstance().saveLoginParamFromCache();

                // Set before verifyUser so the state-11 report that follows finds it.
                isVerifyUser = true;
                startupRoomManager.getStartupRoomConfState().verifyUser();
            } else {
                enterRoom();
            }
        } else {
            // Default path: a named join with password and join type, failing with code -1 if it
            // cannot start.
            if (!startupRoomManager.enterMeeting(roomId, userName, password, joinType)) {
                flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, -1, getString(R.string.room_list_fail_set_room_id));
                failed();
            }
        }
    }

    public void cancel() {
        // The watchdog goes first so it cannot call failed while cancel tears the join down.
        quitCheckTimeoutThread();

        if (loginPaasProcedure != null) {
            loginPaasProcedure.cancel(-1, "cancel login paas");
            loginPaasProcedure = null;
        }

        // Leaving the room and detaching the callback before the base cancel stops this task from
        // getting room callbacks; isInterfaceActive also turns false after cancel.
        startupRoomManager.exitRoom();
        startupRoomManager.setStartupRoomCallback(null);
        super.cancel();
    }

    /**
     * Unlike failed and cancel, complete does not exit the room, so the joined room stays open;
     * the watchdog is released after the base complete runs.
     */
    public void complete() {
        startupRoomManager.setStartupRoomCallback(null);
        super.complete();
        quitCheckTimeoutThread();
    }

    public void failed() {
        quitCheckTimeoutThread();
        // Exits the room before detaching the callback, so a failed join does not leave the room
        // entered.
        startupRoomManager.exitRoom();
        //移除房间各种监听
        startupRoomManager.setStartupRoomCallback(null);
        super.failed();
    }

    /**
     * Maps StartupRoomManager events onto this task. State reports re-arm the watchdog, result,
     * session and timeout events end the task, and password prompts go to the listener.
     */
    StartupRoomManager.StartupRoomCallback startupRoomCallback = new StartupRoomManager.StartupRoomCallback() {
        public void onUserCancel() {
            Log.debug(tag, "onUserCancel()");
            removeCheckTimeoutAction();
        }

        public void onSessionClosed() {
            Log.debug(tag, "onSessionClosed()");
            // Session loss and failed session creation are both reported with code 666 and its
            // ErrorUtil message, then end the task.
            flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, 666, ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), 666));
            failed();
        }

        public void onSessionCreateFailed() {
            Log.debug(tag, "onSessionCreateFailed()");
            flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, 666, ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), 666));
            failed();
        }


        public void onState(int state) {
            Log.debug(tag, "onState() state:" + state);
            // Each report pushes the deadline 30 s forward; state 4, and state 11 with
            // isVerifyUser set, remove it again. For example, states 1, 2 then 4 reset the timer
            // twice and then leave none pending.
            postCheckTimeoutAction();
            if (state == 4) {
                removeCheckTimeoutAction();
            }
            startupState = state;
            enterMeetingRoomListener.onState(state, JoinUtils.getEnterMeetingProgress(FastMeetingSDK.getInstance().getContext(), state), EnterMeetingRoomTask.this);
            // The flag is cleared before loginPaas, so a repeated state 11 cannot start a second
            // procedure.
            if (state == 11 && isVerifyUser) {
                removeCheckTimeoutAction();
                isVerifyUser = false;

                // paas登录
                loginPaas();
            }
        }

        public void inputRoomPassword(boolean isPrimary) {
            Log.debug(tag, "inputRoomPassword()");
            // The watchdog is off while the user is asked; nothing re-arms it until the next
            // onState call.
            removeCheckTimeoutAction();
            enterMeetingRoomListener.inputRoomPassword(isPrimary, password, EnterMeetingRoomTask.this);
        }

        public void onNeedUpdate(boolean isMustUpdate, String updateMessage, String[] urlGroup) {
            Log.debug(tag, "onNeedUpdate() isMustUpdate:" + isMustUpdate + " version:" + updateMessage);

            // A forced update fails the task only when the current server is not the default FM
            // server. In every other case the watchdog thread is released, and the task stays open
            // with no timeout.
            if (!ServerManager.getInstance().isCurFMServer() && isMustUpdate) {
                flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, -1, getString(R.string.login_utils_must_update));
                failed();
            } else {
                quitCheckTimeoutThread();
            }
        }

        public void onActionResult(int ret) {
            Log.info(tag, "onActionResult() result:" + ret);
            // Result 0 completes the join. Any other code becomes a blocking failure whose message
            // ErrorUtil builds from the code and the last component error.
            if (ret == 0) {
                startupState = 0;
                complete();
            } else {
                String errMsg = ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), ret, componentFailCode);
                Log.debug(tag, "onActionResult() result:" + errMsg);

                startupState = 0;
                flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, ret, errMsg);
                failed();
            }
        }

        // Timeout reported by the manager, apart from the local watchdog; it uses code 666 with
        // the connect-timeout text.
        public void onTimeout() {
            Log.debug(tag, "onTimeout()");
            startupState = 0;
            flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, 666, EnterMeetingRoomTask.this.getString(R.string.global_connect_timeout));
            failed();
        }


        public boolean isInterfaceActive() {
            // False once cancelled, so the manager can tell whether this callback is still live.
            return !isCanceled();
        }

        @Override
        public void onComponentFail(String errCode) {
            Log.info(tag, "onComponentFail errCode:" + errCode);
            componentFailCode = errCode;
        }
    };

    /**
     * Implemented by the caller. onState gets each raw state with a progress text from JoinUtils,
     * and inputRoomPassword gets this task as the InputPassword to answer through.
     */
    public interface EnterMeetingRoomListener {
        /**
         * 输入房间密码。
         *
         * @param isChairmanPassword 密码是否为主持人密码。
         */
        void inputRoomPassword(boolean isChairmanPassword, String name, InputPassword inputPassword);

        void onState(int state, String msg, Task task);
    }

    /**
     * 输入房间密码
     *
     * @param isChairmanPassword 是否是主持人密码。
     * @param password           输入的房间密码。
     */
    public void inputPassword(boolean isChairmanPassword, String password) {
        // Hands the user's answer to the manager, which goes on with the startup using it.
        startupRoomManager.startupWhenInputRoomPassword(isChairmanPassword, password);
    }


    private String getString(int strId) {
        return FastMeetingSDK.getInstance().getContext().getString(strId);
    }

    private void loginPaas() {
        // Takes the first PreRoomInfo found among the task's input values, whatever its key. It
        // stays null if none was given and is still passed to the login task.
        PreRoomInfo preRoomInfo = null;
        for (String key : inputParam.keySet()) {
            Object obj = inputParam.get(key);
            if (obj instanceof PreRoomInfo) {
                preRoomInfo = (PreRoomInfo) obj;
                break;
            }
        }

        // Builds a procedure from an OAuth task and a login task. Its completion starts the
        // anonymous join, and its failure ends this task under the PAAS_LOGIN step.
        loginPaasProcedure = new Procedure();
        PaasOauthTask paasOauthTask = new PaasOauthTask(true, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(false, flowListener, resultListener, null);
        paasLoginTask.addInputParam("PreRoomInfo", preRoomInfo);
        loginPaasProcedure.addTask(paasOauthTask);
        loginPaasProcedure.addTask(paasOauthTask, paasLoginTask);
        loginPaasProcedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                enterRoom();
            }

            @Override
            public void onFailed(Task task) {
                flowListener.onBlockFailed(FsProcessStep.PAAS_LOGIN, -1, "登录在线失败");
                failed();
            }
        });
    }

    private void enterRoom() {
        // Shared by both anonymous branches; a false return means the anonymous join could not
        // start and ends the task with code -1.
        if (startupRoomManager.enterMeetingByAnon(roomId, userName, password)) {
            if (password != null && !password.isEmpty()) {
            }
        } else {
            flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, -1, getString(R.string.room_list_fail_set_room_id));
            failed();
        }
    }

    /**
     * Runs on the watchdog thread 30 s after the last re-arm unless removed first; it reports code
     * 666 and fails the task.
     */
    private Runnable checkTimeoutAction = () -> {
        Log.error(tag, "Enter meeting room time out!");
        if (flowListener != null) {
            flowListener.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, 666,
                    ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), 666));
        }
        failed();
    };

    /**
     * 初始化超时检测线程
     */
    private void initCheckTimeoutThread() {
        // If creating the thread throws, the error is printed and checkTimeoutHandler stays null,
        // so later post and remove calls do nothing.
        try {
            checkTimeoutThread = new HandlerThread("enter-room-check-timeout");
            checkTimeoutThread.start();
            checkTimeoutHandler = new Handler(checkTimeoutThread.getLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送延迟超时检测的任务
     */
    private void postCheckTimeoutAction() {
        Handler handler = checkTimeoutHandler;
        if (null == handler) {
            return;
        }

        // 移除上个检测的任务
        handler.removeCallbacks(checkTimeoutAction);

        // Removing before posting keeps at most one pending check, so the deadline is always 30 s
        // after the latest call.
        handler.postDelayed(checkTimeoutAction, 30 * 1000);

        Log.debug(tag, "post check time out action delay 30s");
    }

    /**
     * 移除延迟检测的任务
     */
    private void removeCheckTimeoutAction() {
        Handler handler = checkTimeoutHandler;
        if (null == handler) {
            return;
        }

        handler.removeCallbacks(checkTimeoutAction);
        Log.debug(tag, "remove check time out action");
    }

    /**
     * 释放超时检测线程
     */
    private synchronized void quitCheckTimeoutThread() {
        if (null == checkTimeoutThread) {
            return;
        }

        removeCheckTimeoutAction();
        try {
            // quit drops any pending watchdog message, and clearing both references turns later
            // post and remove calls into no-ops.
            checkTimeoutThread.quit();
            checkTimeoutThread = null;
            checkTimeoutHandler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.debug(tag, "release check time out thread");
    }

}
