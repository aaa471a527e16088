/*
 * Runs the contact page. The constructor binds to the view and registers on the default EventBus.
 * start shows the cached root department. Browsing, loading and calling go through base-class
 * helpers, whose results come back to the view through the refresh, dialog and empty-view
 * callbacks. An online listener is attached by registerInstantListener and detached by
 * unRegisterInstantListener; it re-queries online state after coming online or reconnecting.
 * releaseAll undoes both the bus registration and the listener, so it must run when the page is
 * finished with.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IContactContract;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录页的 Presenter。处理呼叫事件：235（呼叫给定的人）和 242（呼叫已选的人）；
 * 页面可见时，云平台因账号在别处登录而掉线（36）则询问是否强制登录。
 */
public class ContactPresenterImpl extends BaseContactPresenterImpl implements IContactContract.IContactPresent {

    /**
     * 云平台登录冲突：账号已在别处登录
     */
    private static final int PAAS_LOGIN_CONFLICT = 36;

    private final Activity activity;
    private final IContactContract.IContactView view;

    /**
     * Kept in a field so the same instance is passed to both add and remove; only the online,
     * offline and reconnect-success callbacks have a body.
     */
    private final OnlineStateListener onlineStateListener = new OnlineStateListener() {
        @Override
        public void onOnline() {
            queryOnlineState();
        }

        @Override
        public void onOffline(int code) {
            // Any other offline code does nothing, and so does a conflict that arrives while a
            // meeting is in progress.
            if (code == PAAS_LOGIN_CONFLICT && !PaasOnlineManager.getInstance().isInMeeting()) {
                view.showForceDialog();
            }
        }

        @Override
        public void onReadyReconnect() {
        }

        @Override
        public void onReconnectStart() {
        }

        @Override
        public void onReconnectSuccess() {
            queryOnlineState();
        }

        @Override
        public void onReconnectFail(int code) {
        }

        @Override
        public void onStopReconnect() {
        }
    };

    public ContactPresenterImpl(Activity activity, IContactContract.IContactView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
        // Registering here means quick-call events are received from construction until
        // releaseAll, not only between start and stop.
        EventBus.getDefault().register(this);
    }

    /**
     * 已取到过通讯录时先显示它
     */
    @Override
    public void start() {
        DepartmentResultDto.SubDepartments root = operation.getDepartmentData();
        // Both the department tree and the company user list must already be cached; if either is
        // missing nothing is drawn here and loading is left to requestUserOnlineData.
        if (root != null && !operation.getCompanyUserData().isEmpty()) {
            // Shows the root's child departments next to the users who sit directly in the root
            // department.
            view.refreshContactsData(childDepartments(root), operation.queryUserByDepartmentID(root.getDepId()));
        }
    }

    @Override
    public void requestUserOnlineData() {
        loadCompanyContacts();
    }

    @Override
    public void getNextSubDepartments(DepartmentResultDto.SubDepartments subDepartments) {
        showDepartment(subDepartments);
    }

    @Override
    public void registerInstantListener() {
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(onlineStateListener);
    }

    @Override
    public void unRegisterInstantListener() {
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(onlineStateListener);
    }

    /**
     * 带强制登录标记重新登录云平台
     */
    @Override
    public void forceLoginPaas() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // The force flag stays set in the cached login parameters after this call; nothing here
        // clears it.
        loginParam.isForceLoginPaas = true;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        PaasOnlineManager.getInstance().resetPaasInfo();
    }

    @Override
    public void releaseAll() {
        // Stops base-class work and any call in progress, then detaches the listener; the
        // isRegistered check keeps unregister from running when this object is no longer on the
        // bus.
        onStop();
        cancelCall();
        unRegisterInstantListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseDto dto) {
        // Only the two quick-call types are handled; every other BaseDto posted on the bus is
        // ignored here.
        if (dto.getType() == BaseDto.ROOMLISTACTIVITY_QUICK_CALL || dto.getType() == BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL) {
            List<?> list = dto.getListValue();
            ArrayList<CompanyUserInfo> users = new ArrayList<>();
            if (list != null) {
                for (Object item : list) {
                    // Each item is cast to CompanyUserInfo; a null list leads to callUsers with an
                    // empty list.
                    users.add((CompanyUserInfo) item);
                }
            }
            if (dto.getType() == BaseDto.ROOMLISTACTIVITY_MORE_QUICK_CALL) {
                // The selection is cleared before callUsers runs; the users to call have already
                // been copied into the local list.
                operation.clearSelectUserData();
            }
            callUsers(activity, users);
        }
    }

    @Override
    public void refreshContactsData(ArrayList<DepartmentResultDto.SubDepartments> subDepartments, List<CompanyUserInfo> list) {
        view.refreshContactsData(subDepartments, list);
    }

    @Override
    public void showContactDialog(DepartmentResultDto.SubDepartments subDepartments, List<CompanyUserInfo> list) {
        view.showContactDialog(subDepartments, list);
    }

    @Override
    public void showEmptyView(int resultCode) {
        view.showEmptyView(resultCode);
    }

    @Override
    public void showInviteDialog(ArrayList<CompanyUserInfo> list) {
        view.showInviteDialog(list);
    }

    @Override
    protected void onCallFinished() {
        // Closes the invite dialog once the base class reports that the call has finished.
        view.dismissInviteDialog();
    }
}
